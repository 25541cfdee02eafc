/*
 * Models one project entry as six strings and maps it to and from a JSON object. fromJsonArray
 * turns an array into a list through the JSON constructor. toJson writes the same six keys that
 * constructor reads.
 */
package com.pelvaro.cvmaker.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Project implements JsonConvertible {
	/**
	 * These fields have no initializers; both constructors assign all six, so each starts as a
	 * non-null string.
	 */
	private String name;
	private String details;
	private String company;
	private String role;
	private String duration;
	private String memberCount;

	public Project() {
		name = "";
		details = "";
		company = "";
		role = "";
		duration = "";
		memberCount = "";
	}

	/**
	 * Uses optString with an empty fallback instead of getString, so a missing key empties only
	 * that field and the remaining keys are still read. There is no catch because optString does
	 * not throw for a missing key.
	 */
	public Project(JSONObject json) {
		name = json.optString("name", "");
		details = json.optString("details", "");
		company = json.optString("company", "");
		role = json.optString("role", "");
		duration = json.optString("duration", "");
		memberCount = json.optString("memberCount", "");
	}

	/**
	 * The array must not be null; the first element that is not a JSON object stops the loop, and
	 * the entries built before it are returned.
	 */
	public static ArrayList<Project> fromJsonArray(JSONArray array) {
		ArrayList<Project> list = new ArrayList<Project>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.getJSONObject(i);
				list.add(new Project(jsonObj));
			}
		} catch (JSONException e) {

		}
		return list;
	}

    @Override
    public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("details", details);
			json.put("company", company);
			json.put("role", role);
			json.put("duration", duration);
			json.put("memberCount", memberCount);
		} catch (JSONException e) {
		}
		return json;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return company;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDetails() {
		return details;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}
}
