/*
 * Holds the fields of a short-message request and turns them into a flat JSON object through
 * toJsonObject, one key per field. Setters fill the values, and serialisation reads them back
 * through the getters.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortMsgRequestData extends BaseRequestData{

	private String op;
	private String apiKey;
	/**
	 * Boxed so it can be left unset, but toJsonObject unboxes it, so it must be set before
	 * serialising.
	 */
	private Long ts;
	private String templateId;
	private String phone;
	private String content;
	private String taskId;
	private String extNum;
	
	public String getApiKey() {
		return apiKey;
	}
	public String getContent() {
		return content;
	}
	public String getExtNum() {
		return extNum;
	}
	
	public String getOp() {
		return op;
	}
	
	public String getPhone() {
		return phone;
	}
	public String getTaskId() {
		return taskId;
	}
	public String getTemplateId() {
		return templateId;
	}
	public Long getTs() {
		return ts;
	}
	
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setExtNum(String extNum) {
		this.extNum = extNum;
	}
	public void setOp(String op) {
		this.op = op;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public void setTs(Long ts) {
		this.ts = ts;
	}
	/**
	 * Null string fields drop out of the result, because org.json's put removes a key given null.
	 * A null ts instead throws NullPointerException, which the JSONException catch does not stop.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("op", getOp());
			jsonObject.put("apiKey", getApiKey());
			jsonObject.put("ts", getTs().longValue());
			jsonObject.put("templateId", getTemplateId());
			jsonObject.put("phone", getPhone());
			jsonObject.put("content", getContent());
			jsonObject.put("taskId", getTaskId());
			jsonObject.put("extNum", getExtNum());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
}
