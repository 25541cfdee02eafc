/*
 * Models one referee as five strings and maps it to and from a JSON object. fromJsonArray builds a
 * list by passing each array element to the JSON constructor. toJson writes the same five keys
 * that constructor reads, so Resume can store and restore its reference list.
 */
package com.pelvaro.cvmaker.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reference  implements JsonConvertible{
	
	private String name = "";
	private String designation = "";
	private String organization = "";
	private String email = "";
	private String phone = "";
	
	public Reference(){
		name = "";
		designation = "";
		organization = "";
		email = "";
		phone = "";
	}

	/**
	 * getString throws on the first missing key and the catch ends parsing there. Without
	 * "organization", name and designation are set while organization, email and phone stay empty.
	 */
	public Reference(JSONObject json) {
		try {
			name = json.getString("name");
			designation = json.getString("designation");
			organization = json.getString("organization");
			email = json.getString("email");
			phone = json.getString("phone");
		} catch (JSONException e) {

		}
	}

	/**
	 * The array must not be null; a non-object element ends the loop and the list built so far is
	 * returned.
	 */
	public static ArrayList<Reference> fromJsonArray(JSONArray array) {
		ArrayList<Reference> list = new ArrayList<Reference>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.getJSONObject(i);
				list.add(new Reference(jsonObj));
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
			json.put("designation", designation);
			json.put("organization", organization);
			json.put("email", email);
			json.put("phone", phone);

		} catch (JSONException e) {
		}
		return json;
	}
	
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	
	public String getDesignation() {
		return designation;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}
	
	public String getOrganization() {
		return organization;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getPhone() {
		return phone;
	}
}
