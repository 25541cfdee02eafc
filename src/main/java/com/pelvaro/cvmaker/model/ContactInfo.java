/*
 * Holds a person's contact and personal details as strings and converts them to and from a flat
 * JSON object. The JSON constructor reads each key with an empty-string fallback, and toJson
 * writes the same thirteen keys. A ContactInfo written by toJson and read back therefore restores
 * those thirteen fields. Resume creates one by default, rebuilds one from the "contactInfo" object
 * in its stored JSON, and reads address, city and state from it to build a display address.
 */
package com.pelvaro.cvmaker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfo implements JsonConvertible {
	/**
	 * Every field starts as an empty string, so a getter returns null only after its setter was
	 * given null.
	 */
	private String name = "";
	private String email = "";
	private String phone = "";
	private String address = "";
	private String dob = "";
	private String maritalStatus = "";
	private String gender = "";
	private String city = "";
	private String state = "";
	private String country = "";
	private String pincode = "";
	private String signaturePath = "";
	private String passport = "";
	private String website = "";

	public ContactInfo() {
		name = "";
		email = "";
		phone = "";
		address = "";
		dob = "";
		maritalStatus = "";
		gender = "";
		city = "";
		state = "";
		country = "";
		pincode = "";
		signaturePath = "";
		passport = "";
	}

	/**
	 * A missing key leaves its field empty instead of failing. If json itself is null, the first
	 * call throws NullPointerException and the catch absorbs it, so every field keeps its empty
	 * initial value. Resume.populateFromJson hits this case when its stored JSON has no
	 * "contactInfo" object.
	 */
	public ContactInfo(JSONObject json) {
		try {
			name = json.optString("name", "");
			email = json.optString("email", "");
			phone = json.optString("phone", "");
			passport = json.optString("passport", "");
			address = json.optString("address", "");
			dob = json.optString("dob", "");
			// The key is "marital_status", unlike the field name; toJson writes the same spelling,
			// and the two must change together for a round trip to keep this value.
			maritalStatus = json.optString("marital_status", "");
			gender = json.optString("gender", "");
			city = json.optString("city", "");
			state = json.optString("state", "");
			country = json.optString("country", "");
			pincode = json.optString("pincode", "");
			signaturePath = json.optString("signaturePath", "");

		} catch (Exception e) {
		}
	}

	/**
	 * Writes the same keys the JSON constructor reads. A field set to null through its setter is
	 * left out, because put with a null value removes the key, and the JSON constructor then reads
	 * it back as an empty string.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("email", email);
			json.put("phone", phone);
			json.put("address", address);
			json.put("passport", passport);
			json.put("dob", dob);
			json.put("marital_status", maritalStatus);
			json.put("gender", gender);
			json.put("city", city);
			json.put("state", state);
			json.put("country", country);
			json.put("pincode", pincode);
			json.put("signaturePath", signaturePath);

		} catch (JSONException e) {

		}
		return json;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getDob() {
		return dob;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender() {
		return gender;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getPassport() {
		return passport;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getPincode() {
		return pincode;
	}

	public void setSignaturePath(String signaturePath) {
		this.signaturePath = signaturePath;
	}

	public String getState() {
		return state;
	}

	public String getWebsite() {
		return website;
	}

	public void setState(String state) {
		this.state = state;
	}
}
