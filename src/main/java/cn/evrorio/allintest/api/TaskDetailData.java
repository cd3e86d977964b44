/*
 * Carries a task id and a recharge option and serialises them with the inherited apikey, sid and
 * timestamp.
 */
package cn.evrorio.allintest.api;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailData extends BaseAppRequestData{
	private int tid;
	public int reChargeOpt;

	public int getReChargeOpt() {
		return reChargeOpt;
	}

	public int getTid() {
		return tid;
	}
	
	public void setReChargeOpt(int reChargeOpt) {
		this.reChargeOpt = reChargeOpt;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	/**
	 * Unset int fields go out as 0. The inherited timestamp is unboxed, so it must be set first.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("apikey", getApikey());
			jsonObject.put("tid", getTid());
			jsonObject.put("sid", getSid());
			jsonObject.put("reChargeOpt", getReChargeOpt());
			jsonObject.put("timestamp", getTimestamp().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
}
