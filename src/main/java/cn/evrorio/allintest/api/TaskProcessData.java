/*
 * Holds the paging values count and page and serialises them with the inherited apikey, sid and
 * timestamp into one JSON object.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskProcessData extends BaseAppRequestData {

	
	private int count;
	private int page;
		
	
	public int getCount() {
		return count;
	}




	public int getPage() {
		return page;
	}




	public void setCount(int count) {
		this.count = count;
	}




	public void setPage(int page) {
		this.page = page;
	}




	/**
	 * count and page default to 0 when unset. A null inherited timestamp throws from longValue.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("apikey", getApikey());
			jsonObject.put("count", getCount());
			jsonObject.put("page", getPage());
			jsonObject.put("sid", getSid());
			jsonObject.put("timestamp", getTimestamp().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	

}
