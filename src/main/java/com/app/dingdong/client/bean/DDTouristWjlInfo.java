/*
 * Builds a résumé view model from one JSON object in a single constructor pass: ten plain strings,
 * two string lists, four voice entries, and lists of work and education records. Nested objects go
 * to DDTwesumeVoiceBean, DDWorkExperienceWJL and DDEduExperience, which parse their own keys. The
 * class has no setters, but the getters return the stored lists themselves, so changes made
 * through them alter this object.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微简历
 */
public class DDTouristWjlInfo implements Serializable {
	private String name;
	private String sex;
	private String logo;
	private String experience;
	private String edu;
	private String status;
	private String expectjobcategory;
	private String expectcity;
	private String expectsalary;
	private String mystrengthstext;
	private List<String> expectjobindustries;
	private List<String> highlights;
	private DDTwesumeVoiceBean strengthsVoice;
	private DDTwesumeVoiceBean advantageVoice;
	private DDTwesumeVoiceBean workVoice;
	private DDTwesumeVoiceBean eduVoice;
	private List<DDWorkExperienceWJL> workexperienceArray;
	private List<DDEduExperience> eduexperienceArray;

	/**
	 * Each step reads a distinct key from datas, so the order of the assignments does not matter;
	 * datas is only read and is not kept in any field.
	 */
	public DDTouristWjlInfo(BaseJSONObject datas) {
		name = datas.optString("name");
		sex = datas.optString("sex");
		logo = datas.optString("logo");
		experience = datas.optString("experience");
		edu = datas.optString("edu");
		status = datas.optString("status");
		expectjobcategory = datas.optString("expectjobcategory");
		expectcity = datas.optString("expectcity");
		expectsalary = datas.optString("expectsalary");
		mystrengthstext = datas.optString("mystrengthstext");
		// Copies each element as a string with optString(i) in array order; the list is created
		// before the loop, so it is empty rather than null when the array has zero elements.
		BaseJSONArray expectjobindustriesArr = datas.optBaseJSONArray("expectjobindustries");
		expectjobindustries = new ArrayList<>();
		for (int i = 0; i < expectjobindustriesArr.length(); i++) {
			expectjobindustries.add(expectjobindustriesArr.optString(i));
		}
		BaseJSONArray highlightsArr = datas.optBaseJSONArray("highlights");
		highlights = new ArrayList<>();
		for (int i = 0; i < highlightsArr.length(); i++) {
			highlights.add(highlightsArr.optString(i));
		}
		// Each voice field is built from its own nested object, so all four are non-null after
		// construction; whether their values are filled depends on what optBaseJSONObject returns
		// for a missing key.
		strengthsVoice = new DDTwesumeVoiceBean(datas.optBaseJSONObject("strengthsVoice"));
		advantageVoice = new DDTwesumeVoiceBean(datas.optBaseJSONObject("advantageVoice"));
		workVoice = new DDTwesumeVoiceBean(datas.optBaseJSONObject("workVoice"));
		eduVoice = new DDTwesumeVoiceBean(datas.optBaseJSONObject("eduVoice"));
		// Elements are read with getJSONObject, unlike the optString reads above, so each array
		// item is expected to be an object that DDWorkExperienceWJL then parses.
		BaseJSONArray workexperienceArrayArr = datas.optBaseJSONArray("workexperienceArray");
		workexperienceArray = new ArrayList<>();
		for (int i = 0; i < workexperienceArrayArr.length(); i++) {
			workexperienceArray.add(new DDWorkExperienceWJL(workexperienceArrayArr.getJSONObject(i)));
		}
		// Same pattern for education entries, each parsed by DDEduExperience in array order.
		BaseJSONArray eduexperienceArrayArr = datas.optBaseJSONArray("eduexperienceArray");
		eduexperienceArray = new ArrayList<>();
		for (int i = 0; i < eduexperienceArrayArr.length(); i++) {
			eduexperienceArray.add(new DDEduExperience(eduexperienceArrayArr.getJSONObject(i)));
		}
	}

	public String getName() { return name; }
	public String getSex() { return sex; }
	public String getLogo() { return logo; }
	public String getExperience() { return experience; }
	public String getEdu() { return edu; }
	public String getStatus() { return status; }
	public String getExpectjobcategory() { return expectjobcategory; }
	public String getExpectcity() { return expectcity; }
	public String getExpectsalary() { return expectsalary; }
	public String getMystrengthstext() { return mystrengthstext; }
	public List<String> getExpectjobindustries() { return expectjobindustries; }
	public List<String> getHighlights() { return highlights; }
	public DDTwesumeVoiceBean getStrengthsVoice() { return strengthsVoice; }
	public DDTwesumeVoiceBean getAdvantageVoice() { return advantageVoice; }
	public DDTwesumeVoiceBean getWorkVoice() { return workVoice; }
	public DDTwesumeVoiceBean getEduVoice() { return eduVoice; }
	public List<DDWorkExperienceWJL> getWorkexperienceArray() { return workexperienceArray; }
	public List<DDEduExperience> getEduexperienceArray() { return eduexperienceArray; }
}
