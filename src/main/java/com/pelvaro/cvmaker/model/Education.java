/*
 * Models one education entry and maps it to and from a JSON object with fixed keys. fromJsonArray
 * turns a JSON array into a list by running the JSON constructor on each element. toJson writes
 * exactly the keys that constructor reads, which lets Resume store and restore its education list.
 */
package com.pelvaro.cvmaker.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Education implements JsonConvertible {
	private String qualification = "";
	private String institute = "";
	private String board = "";
	/**
	 * Stored under the key "percentage_cgpa"; starts false, as does isCompleted.
	 */
	private boolean percentageCgpa;
	private String marks = "";
	private boolean isCompleted;
	private String passing = "";

	public Education() {
		qualification = "";
		institute = "";
		board = "";
		marks = "";
		passing = "";

	}

	/**
	 * Keys are read in order with getString and getBoolean, which throw on a missing key; the
	 * catch then stops parsing. Fields read before the failure hold parsed values and the rest
	 * keep their defaults. For example, an object without "board" sets qualification and
	 * institute, leaves board, marks and passing empty, and leaves both flags false.
	 */
	public Education(JSONObject json) {
		try {
			qualification = json.getString("qualification");
			institute = json.getString("institute");
			board = json.getString("board");
			percentageCgpa = json.getBoolean("percentage_cgpa");
			marks = json.getString("marks");
			isCompleted = json.getBoolean("isCompleted");
			passing = json.getString("passing");
		} catch (JSONException e) {

		}
	}

	/**
	 * The array must not be null. Each element must be a JSON object: the first one that is not
	 * makes getJSONObject throw, and the list built so far is returned, so [object, 5, object]
	 * gives one entry.
	 */
	public static ArrayList<Education> fromJsonArray(JSONArray array) {
		ArrayList<Education> list = new ArrayList<Education>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.getJSONObject(i);
				list.add(new Education(jsonObj));
			}
		} catch (JSONException e) {

		}
		return list;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("qualification", qualification);
			json.put("institute", institute);
			json.put("board", board);
			json.put("percentage_cgpa", percentageCgpa);
			json.put("marks", marks);
			json.put("isCompleted", isCompleted);
			json.put("passing", passing);

		} catch (JSONException e) {
		}
		return json;
	}

	public void setBoard(String board) {
		this.board = board;
	}

	public void setIsCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public String getBoard() {
		return board;
	}

	public void setInstitute(String institute) {
		this.institute = institute;
	}

	public void setPercentageCgpa(boolean percentageCgpa) {
		this.percentageCgpa = percentageCgpa;
	}

	public String getInstitute() {
		return institute;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}

	public String getMarks() {
		return marks;
	}

	public void setPassing(String passing) {
		this.passing = passing;
	}

	public String getPassing() {
		return passing;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public String getQualification() {
		return qualification;
	}

	public boolean isIsCompleted() {
		return isCompleted;
	}

	public boolean isPercentageCgpa() {
		return percentageCgpa;
	}
}
