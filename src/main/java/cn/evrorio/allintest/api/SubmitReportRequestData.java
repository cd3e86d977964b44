/*
 * Builds a report submission from the inherited apikey, sid, tid, timestamp, type and op fields
 * plus a list of answers. Each answer is serialised by ReportAnswer and gathered into a JSON array
 * in list order.
 */
package cn.evrorio.allintest.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitReportRequestData extends ReportRequestData {

	private List<ReportAnswer> answers;
	
	public List<ReportAnswer> getAnswers() {
		return answers;
	}
	public void setAnswers(List<ReportAnswer> answers) {
		this.answers = answers;
	}
	/**
	 * answers must be non-null because the loop calls size() on it. With no answers, the key still
	 * appears as an empty array.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("apikey", getApikey());
			jsonObject.put("sid", getSid());
			jsonObject.put("tid", getTid());
			jsonObject.put("timestamp", getTimestamp());
			jsonObject.put("type", getType());
			jsonObject.put("op", getOp());
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < getAnswers().size(); i ++)
				jsonArray.put(getAnswers().get(i).toJsonObject());
			jsonObject.put("answers", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
	
	public static class ReportAnswer {
		private Integer id;
		private String content;
		/**
		 * Starts as an empty list, so an answer with no choices serialises as "choices":[].
		 * getChoices returns this same list, so callers may add to it directly.
		 */
		private List<Integer> choices = new ArrayList<Integer>();
		public List<Integer> getChoices() {
			return choices;
		}
		private String fmd5;
		public String getFmd5() {
			return fmd5;
		}
		public void setFmd5(String fmd5) {
			this.fmd5 = fmd5;
		}
		public String getContent() {
			return content;
		}
		public Integer getId() {
			return id;
		}
		public void setChoices(List<Integer> choices) {
			this.choices = choices;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		
		/**
		 * Each boxed choice is unboxed with intValue, so a null element throws
		 * NullPointerException. For choices [1, 3] the output holds "choices":[1,3]. A null id,
		 * content or fmd5 is left out.
		 */
		public JSONObject toJsonObject() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", getId());
				jsonObject.put("content", getContent());
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < getChoices().size(); i ++)
					jsonArray.put(getChoices().get(i).intValue());
				jsonObject.put("choices", jsonArray);
				jsonObject.put("fmd5", getFmd5());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}
	}
}
