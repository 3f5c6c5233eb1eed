/*
 * Holds lecturer profile values as strings, filled from a JSON object by parse or set one at a
 * time through the setters. parse copies each key that is present into its field and leaves fields
 * for absent keys untouched, so a second call with a partial object merges into the earlier
 * values. No value is converted or checked: textPrice, callPrice, is_call_on and miniTextTime stay
 * exactly as the strings sent.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LecturerEntity {
	private String workAge;
	private String projects;
	private String ins;
	private String title;
	private String normalPic;
	private String tag;
	private String topic;
	private String textPrice;
	private String callPrice;
	private String is_call_on;
	private String miniTextTime;
	public String getMiniTextTime() {
		return miniTextTime;
	}

	public void setMiniTextTime(String miniTextTime) {
		this.miniTextTime = miniTextTime;
	}

	/**
	 * Keys are read in a fixed order inside one try block. If any read throws JSONException, the
	 * exception is dropped and every key after it is skipped. Fields for earlier keys are then
	 * set, and later ones keep their old values, with no error reaching the caller.
	 */
	public void parse(JSONObject jso) {
		try {
			// Only the nested "normal" entry of the "pic" object is kept. A "pic" that is not an
			// object, or one that lacks "normal", throws and ends the parse as described above.
			if(jso.has("pic")){
				normalPic = jso.getJSONObject("pic").getString("normal");
			}
			if (jso.has("tag")) {
				tag = jso.getString("tag");
			}
			if (jso.has("topic")) {
				topic = jso.getString("topic");
			}
			if(jso.has("textPrice")){
				textPrice = jso.getString("textPrice");
			}
			if(jso.has("callPrice")){
				callPrice = jso.getString("callPrice");
			}
			if(jso.has("is_call_on")){
				is_call_on = jso.getString("is_call_on");
			}
			if(jso.has("workAge")){
				workAge = jso.getString("workAge");
			}
			if(jso.has("projects")){
				projects = jso.getString("projects");
			}
			if(jso.has("ins")){
				ins = jso.getString("ins");
			}
			if(jso.has("title")){
				title = jso.getString("title");
			}
			if(jso.has("miniTextTime")){
			    miniTextTime=jso.getString("miniTextTime");
			}
		} catch (JSONException e) {
		}
	}

	public String getNormalPic() {
		return normalPic;
	}

	public void setNormalPic(String normalPic) {
		this.normalPic = normalPic;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTextPrice() {
		return textPrice;
	}

	public void setTextPrice(String textPrice) {
		this.textPrice = textPrice;
	}

	public String getCallPrice() {
		return callPrice;
	}

	public void setCallPrice(String callPrice) {
		this.callPrice = callPrice;
	}

	public String getIs_call_on() {
		return is_call_on;
	}

	public void setIs_call_on(String is_call_on) {
		this.is_call_on = is_call_on;
	}

	public String getWorkAge() {
		return workAge;
	}

	public void setWorkAge(String workAge) {
		this.workAge = workAge;
	}

	public String getProjects() {
		return projects;
	}

	public void setProjects(String projects) {
		this.projects = projects;
	}

	public String getIns() {
		return ins;
	}

	public void setIns(String ins) {
		this.ins = ins;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
