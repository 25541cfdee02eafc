/*
 * Models one work-experience entry and maps it to and from a JSON object with fixed keys.
 * fromJsonArray builds a list by running the JSON constructor on each array element. toJson writes
 * the keys that constructor reads, so Resume can save and restore its experience list.
 */
package com.pelvaro.cvmaker.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Experience implements JsonConvertible {
	private String jobTitle = "";
	private String description = "";
	private String companyName = "";
	private boolean stillWorking;
	private String from = "";
	private String to = "";

	public Experience() {
		jobTitle = "";
		description = "";
		companyName = "";
		from = "";
		to = "";
	}

	/**
	 * Keys are read in order and the first missing one throws and ends parsing. An object lacking
	 * "stillWorking" keeps the job title, description and company name, while stillWorking stays
	 * false and from and to stay empty.
	 */
	public Experience(JSONObject json) {
		try {
			// The key is "jobTiltle" both here and in toJson; the two must stay identical, or
			// saved job titles read back as empty.
			jobTitle = json.getString("jobTiltle");
			description = json.getString("description");
			companyName = json.getString("companyName");
			stillWorking = json.getBoolean("stillWorking");
			from = json.getString("from");
			to = json.getString("to");
		} catch (JSONException e) {

		}
	}

	/**
	 * The array must not be null; a non-object element ends the loop and returns the entries built
	 * before it.
	 */
	public static ArrayList<Experience> fromJsonArray(JSONArray array) {
		ArrayList<Experience> list = new ArrayList<Experience>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.getJSONObject(i);
				list.add(new Experience(jsonObj));
			}
		} catch (JSONException e) {

		}
		return list;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("jobTiltle", jobTitle);
			json.put("description", description);
			json.put("companyName", companyName);
			json.put("stillWorking", stillWorking);
			json.put("from", from);
			json.put("to", to);

		} catch (JSONException e) {
		}
		return json;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setStillWorking(boolean stillWorking) {
		this.stillWorking = stillWorking;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public boolean isStillWorking() {
		return stillWorking;
	}
}
