/*
 * Models a titled item with a free-text description; Resume uses it for both skills and
 * achievements. It converts to and from a two-key JSON object, and fromJsonArray turns an array of
 * those objects into a list.
 */
package com.pelvaro.cvmaker.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitledEntry implements JsonConvertible {
	private String title = "";
	private String description = "";

	public TitledEntry() {
		title = "";
		description = "";
	}

	/**
	 * A missing "title" throws before description is read, leaving both empty; a missing
	 * "description" keeps the parsed title.
	 */
	public TitledEntry(JSONObject json) {
		try {
			title = json.getString("title");
			description = json.getString("description");
		} catch (JSONException e) {

		}
	}

	/**
	 * The array must not be null; the first non-object element ends the loop and returns the
	 * entries built before it.
	 */
	public static ArrayList<TitledEntry> fromJsonArray(JSONArray array) {
		ArrayList<TitledEntry> list = new ArrayList<TitledEntry>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.getJSONObject(i);
				list.add(new TitledEntry(jsonObj));
			}
		} catch (JSONException e) {

		}
		return list;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("title", title);
			json.put("description", description);

		} catch (JSONException e) {
		}
		return json;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
