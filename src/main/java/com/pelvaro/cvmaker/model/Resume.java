/*
 * Aggregates a whole CV: a contact block, several text sections, and lists of education,
 * experience, projects, references, skills, achievements, hobbies and languages. toJson nests each
 * part's own JSON under fixed keys, and populateFromJson parses that text back through each
 * model's constructor or fromJsonArray. The pairing only round-trips because both sides use the
 * same key strings. Several helpers flatten lists or contact fields into display text. resumeId
 * and name are not restored by populateFromJson; only a setter changes them.
 */
package com.pelvaro.cvmaker.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelvaro.cvmaker.util.ImageUtils;

public class Resume implements JsonConvertible {

    /**
     * Starts at -1. No JSON method shown here reads or writes it, so only setResumeId changes it.
     */
    private int resumeId;
    private String name;
    private ContactInfo contactInfo;

    private String careerObjective;
    private String declaration;
    private String resumeHeading;
    private String resumeSummary;
    /**
     * Initialized to an empty string and only returned; no method here sets it or writes it to
     * JSON.
     */
    private String otherPersonalDetails = "";

    private ArrayList<Education> educationList;
    private ArrayList<Experience> experienceList;
    private ArrayList<Project> projectList;
    private ArrayList<Reference> referenceList;
    private ArrayList<String> hobbyList;
    private ArrayList<String> languageList;
    private ArrayList<TitledEntry> skillList;
    private ArrayList<TitledEntry> achievementList;

    public Resume() {
        resumeId = -1;
        name = "";
        contactInfo = new ContactInfo();
        careerObjective = "";
        declaration = "";
        resumeHeading = "";
        resumeSummary = "";
        educationList = new ArrayList<>();
        experienceList = new ArrayList<>();
        projectList = new ArrayList<>();
        referenceList = new ArrayList<>();
        hobbyList = new ArrayList<>();
        languageList = new ArrayList<>();
        skillList = new ArrayList<>();
        achievementList = new ArrayList<>();
    }

    /**
     * contactInfo must be non-null, because its toJson is called directly and a
     * NullPointerException would not be caught here. Model lists go through
     * ImageUtils.toJsonArrayOfModels and string lists through ImageUtils.toJsonArray. The key
     * "carrerObjective" must match the one populateFromJson reads.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("contactInfo", contactInfo.toJson());
            json.put("resumeHeading", resumeHeading);
            json.put("resumeSummary", resumeSummary);
            json.put("carrerObjective", careerObjective);
            json.put("declaration", declaration);
            json.put("education", ImageUtils.toJsonArrayOfModels(educationList));
            json.put("experience", ImageUtils.toJsonArrayOfModels(experienceList));
            json.put("project", ImageUtils.toJsonArrayOfModels(projectList));
            json.put("reference", ImageUtils.toJsonArrayOfModels(referenceList));
            json.put("hobby", ImageUtils.toJsonArray(hobbyList));
            json.put("language", ImageUtils.toJsonArray(languageList));
            json.put("skill", ImageUtils.toJsonArrayOfModels(skillList));
            json.put("achievement", ImageUtils.toJsonArrayOfModels(achievementList));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setCareerObjective(String careerObjective) {
        this.careerObjective = careerObjective;
    }

    public void setAchievementList(ArrayList<TitledEntry> achievementList) {
        this.achievementList = achievementList;
    }

    public ArrayList<TitledEntry> getAchievementList() {
        return achievementList;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public void setEducationList(ArrayList<Education> educationList) {
        this.educationList = educationList;
    }

    /**
     * Joins the titles with ", " and no trailing separator: titles A, B, C give "A, B, C", one
     * title gives just that title, and an empty list gives "".
     */
    public String getAchievementTitles() {
        String titles = "";
        for (int i = 0; i < achievementList.size(); i++) {
            titles += achievementList.get(i).getTitle();
            if (i < achievementList.size() - 1) {

                titles += ", ";
            }
        }
        return titles;
    }

    public void setExperienceList(ArrayList<Experience> experienceList) {
        this.experienceList = experienceList;
    }

    /**
     * Malformed text makes the JSONObject constructor throw before any field changes, so the
     * Resume stays as it was. Assignments otherwise run in order, and any exception stops the
     * rest: fields already assigned keep their new values and later ones keep their old values.
     * Each fromJsonArray expects a non-null array, so a missing list key throws at that step. A
     * missing "contactInfo" object gives an all-empty ContactInfo.
     */
    public void populateFromJson(String jsonText) {
        try {
            JSONObject json = new JSONObject(jsonText);
            careerObjective = json.optString("carrerObjective", "");
            resumeHeading = json.optString("resumeHeading", "");
            resumeSummary = json.optString("resumeSummary", "");
            declaration = json.optString("declaration", "");
            contactInfo = new ContactInfo(json.optJSONObject("contactInfo"));
            educationList = Education.fromJsonArray(json.optJSONArray("education"));
            experienceList = Experience.fromJsonArray(json.optJSONArray("experience"));
            projectList = Project.fromJsonArray(json.optJSONArray("project"));
            referenceList = Reference.fromJsonArray(json.optJSONArray("reference"));
            skillList = TitledEntry.fromJsonArray(json.optJSONArray("skill"));
            achievementList = TitledEntry.fromJsonArray(json.optJSONArray("achievement"));
            hobbyList = ImageUtils.toStringList(json.optJSONArray("hobby"));
            languageList = ImageUtils.toStringList(json.optJSONArray("language"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds up to two lines from the contact info. Address "1 Rue X", city "Lyon" and state
     * "Rhone" give "1 Rue X\nLyon, Rhone". The city alone gives "Lyon", and the state alone gives
     * "Rhone". An address with no city or state keeps its trailing newline, giving "1 Rue X\n".
     */
    public String getFormattedAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(getContactInfo().getAddress())) {
            addressBuilder.append(getContactInfo().getAddress()).append("\n");
        }
        if (!TextUtils.isEmpty(getContactInfo().getCity())) {
            // The comma is added only when a state follows, so a city with no state does not end
            // in ", ".
            addressBuilder.append(getContactInfo().getCity())
                    .append(TextUtils.isEmpty(getContactInfo().getState()) ? "" : ", ");
        }
        if (!TextUtils.isEmpty(getContactInfo().getState())) {
            addressBuilder.append(getContactInfo().getState());
        }
        return addressBuilder.toString();
    }

    public void setHobbyList(ArrayList<String> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCareerObjective() {
        return careerObjective;
    }

    public void setLanguageList(ArrayList<String> languageList) {
        this.languageList = languageList;
    }

    public void setResumeHeading(String resumeHeading) {
        this.resumeHeading = resumeHeading;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setProjectList(ArrayList<Project> projectList) {
        this.projectList = projectList;
    }

    public void setResumeSummary(String resumeSummary) {
        this.resumeSummary = resumeSummary;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setReferenceList(ArrayList<Reference> referenceList) {
        this.referenceList = referenceList;
    }

    public ArrayList<Education> getEducationList() {
        return educationList;
    }

    public void setSkillList(ArrayList<TitledEntry> skillList) {
        this.skillList = skillList;
    }

    public ArrayList<Experience> getExperienceList() {
        return experienceList;
    }

    /**
     * Same joining as getAchievementTitles: hobbies Chess and Music give "Chess, Music", and an
     * empty list gives "".
     */
    public String getHobbiesText() {
        String hobbies = "";
        for (int i = 0; i < hobbyList.size(); i++) {
            hobbies += hobbyList.get(i);
            if (i < hobbyList.size() - 1) {

                hobbies += ", ";
            }
        }
        return hobbies;
    }

    public ArrayList<String> getHobbyList() {
        return hobbyList;
    }

    public int getResumeId() {
        return resumeId;
    }

    /**
     * Languages English and French give "English, French", with no trailing comma; an empty list
     * gives "".
     */
    public String getLanguagesText() {
        String languages = "";
        for (int i = 0; i < languageList.size(); i++) {
            languages += languageList.get(i);
            if (i < languageList.size() - 1) {
                languages += ", ";
            }
        }
        return languages;
    }

    public ArrayList<String> getLanguageList() {
        return languageList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Project> getProjectList() {
        return projectList;
    }

    public ArrayList<Reference> getReferenceList() {
        return referenceList;
    }

    public String getResumeHeading() {
        return resumeHeading;
    }

    public String getResumeSummary() {
        return resumeSummary;
    }

    public String getOtherPersonalDetails() {
        return otherPersonalDetails;
    }

    public ArrayList<TitledEntry> getSkillList() {
        return skillList;
    }


    /**
     * Unlike the other joiners, ends with a period: titles Java and SQL give "Java, SQL.", one
     * title T gives "T.", and an empty list gives "" with no period.
     */
    public String getSkillsSentence() {
        String skills = "";
        for (int i = 0; i < skillList.size(); i++) {
            TitledEntry titledEntry = skillList.get(i);
            if (i == skillList.size() - 1) {
                skills += (titledEntry.getTitle() + ".");
            } else {
                skills += (titledEntry.getTitle() + ", ");
            }
        }
        return skills;
    }

    /**
     * ContactInfo and the list element types define no toString here, so they print as
     * Object.toString output (class name and hash code), not as their field values.
     */
    @Override
    public String toString() {
        return "ID " + resumeId + ", " +
               "name " + name + ", " +
               "contactInfo " + contactInfo + ", " +
               "carrerObjective " + careerObjective + ", " +
               "declaration " + declaration + ", " +
               "resumeHeading " + resumeHeading + ", " +
               "resumeSummary " + resumeSummary + ", " +
               "educationList " + educationList + ", " +
               "experienceList " + experienceList + ", " +
               "projectList " + projectList + ", " +
               "referenceList " + referenceList + ", " +
               "hobbyList " + hobbyList + ", " +
               "languageList " + languageList + ", " +
               "skillList " + skillList + ", " +
               "achievementList " + achievementList;
    }


}
