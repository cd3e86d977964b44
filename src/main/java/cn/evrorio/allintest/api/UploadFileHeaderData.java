/*
 * Assembles the header for a file upload: setDefaultValues fills most fields, toJsonObject
 * flattens them, and headerString adds a signature and returns the JSON text. Callers set suffix
 * themselves, since the defaults leave it null, and a null suffix is left out of the JSON.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileHeaderData extends BaseRequestData {

	private String op;
	private String apikey;
	private Integer uid;
	private String tag;
	private String suffix;
	private Integer shortUrlFlag;
	public int md5sig;
	private Long timestamp;
	
	
	public String getApikey() {
		return apikey;
	}
	

	public int getMd5sig() {
		return md5sig;
	}
	
	public String getOp() {
		return op;
	}
	
	

	public Integer getShortUrlFlag() {
		return shortUrlFlag;
	}
	public String getSuffix() {
		return suffix;
	}
	
	public String getTag() {
		return tag;
	}
		
	public Long getTimestamp() {
		return timestamp;
	}
	public Integer getUid() {
		return uid;
	}
	
	
	/**
	 * The JSON is built before generateSig(key) runs, so it holds no sig until the value from
	 * getSig() is added under "sig". The result is that object as a string.
	 */
	public String headerString(String key){
		JSONObject headerStringObject = this.toJsonObject();
		this.generateSig(key);
		try {
			headerStringObject.put("sig", getSig());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headerStringObject.toString();
	}
	public void setApikey(String apikey){
		this.apikey = apikey;
	}
	
	/**
	 * The timestamp is taken here, at the moment of this call, not when the header is built.
	 */
	public void setDefaultValues(){
		setApikey("YOUR_UPLOAD_API_KEY");
		setOp("Ctfile.upload");
		setTimestamp(System.currentTimeMillis());
		setUid(60);
		setTag("testinZcApp");
		setShortUrlFlag(1);
		setMd5sig(1);
	}
	
	public void setMd5sig(int md5sig) {
		this.md5sig = md5sig;
	}
	
	public void setOp(String op){
		this.op = op;
	}
	
	public void setShortUrlFlag(Integer shortUrlFlag) {
		this.shortUrlFlag = shortUrlFlag;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	
	/**
	 * uid and timestamp are unboxed, so both must be set, as setDefaultValues does, or
	 * NullPointerException is thrown.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("op", getOp());
			jsonObject.put("apikey", getApikey());
			jsonObject.put("uid", getUid().intValue());
			jsonObject.put("tag", getTag());
			jsonObject.put("suffix", getSuffix());
			jsonObject.put("shortUrlFlag", getShortUrlFlag());
			jsonObject.put("md5sig", getMd5sig());
			jsonObject.put("timestamp", getTimestamp().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	

}
