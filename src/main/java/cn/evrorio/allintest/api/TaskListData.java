/*
 * Describes one page of a task list query, with count, page, tasktm and type, and serialises them
 * alongside the inherited apikey, sid and timestamp.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskListData extends BaseAppRequestData {
	private int count;
	private int page;
	private long tasktm;
	private int type;
	
	public int getCount() {
		return count;
	}
	public int getPage() {
		return page;
	}
	public long getTasktm() {
		return tasktm;
	}
	public int getType() {
		return type;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setTasktm(long tasktm) {
		this.tasktm = tasktm;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * All four own fields are primitives, so unset values are sent as 0 rather than left out. Only
	 * the inherited timestamp must be set, since it is unboxed with longValue.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("apikey", getApikey());
			jsonObject.put("count", getCount());
			jsonObject.put("sid", getSid());
			jsonObject.put("tasktm", getTasktm());
			jsonObject.put("page", getPage());
			jsonObject.put("timestamp", getTimestamp().longValue());
			jsonObject.put("type", getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
}
