/*
 * Builds a compatibility-result submission: a list of image entries plus log and performance-log
 * URLs, serialised with the inherited apikey, sid, tid and timestamp into one JSON object. Each
 * CompatibleImgs entry serialises itself, and the outer toJsonObject nests those objects, in list
 * order, under imgs.
 */
package cn.evrorio.allintest.api;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCompatibleReqData extends BaseTaskRequestData{

	private List<CompatibleImgs> imgs;
	private String logUrl;
	private String perfLogUrl;
	public List<CompatibleImgs> getImgs() {
		return imgs;
	}
	public String getLogUrl() {
		return logUrl;
	}
	public String getPerfLogUrl() {
		return perfLogUrl;
	}
	public void setImgs(List<CompatibleImgs> imgs) {
		this.imgs = imgs;
	}
	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
	}
	public void setPerfLogUrl(String perfLogUrl) {
		this.perfLogUrl = perfLogUrl;
	}
	
	/**
	 * imgs must be set, since the loop calls size() on it; an empty list gives "imgs":[]. A
	 * JSONException stops filling the object, and the partly filled object is still returned.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("apikey", getApikey());
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < getImgs().size(); i ++)
				jsonArray.put(getImgs().get(i).toJsonObject());
			jsonObject.put("imgs", jsonArray);
			jsonObject.put("logUrl", getLogUrl());
			jsonObject.put("perfLogUrl", getPerfLogUrl());
			jsonObject.put("sid", getSid());
			jsonObject.put("tid", getTid());
			jsonObject.put("timestamp", getTimestamp());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public static class CompatibleImgs {
		private Long imgTime;
		private String imgUrl;
		public Long getImgTime() {
			return imgTime;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgTime(Long imgTime) {
			this.imgTime = imgTime;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		
		/**
		 * A null imgUrl or imgTime leaves its key out, as org.json's put removes a key given null.
		 */
		public JSONObject toJsonObject() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("imgUrl", getImgUrl());
				jsonObject.put("imgTime", getImgTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}
	}
}
