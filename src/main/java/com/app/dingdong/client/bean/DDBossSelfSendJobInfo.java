/*
 * Holds the full detail of a job a boss has posted, read from one JSON object in the constructor.
 * Most values are stored as the strings the server sent, including counts such as hits, so callers
 * must parse them to get numbers. The skill requirements and team highlights are built from JSON
 * arrays into DDValue lists. Getters return the stored fields and lists directly, so a caller that
 * changes a returned list changes this bean.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Boss查看自己发布的职位详情
 */
public class DDBossSelfSendJobInfo implements Serializable {
	private String jobid;
	private String jobtitle;
	/**
	 * Several values come as a display text and an id under paired keys, for example category and
	 * categoryid. Both are kept unchanged, so the text and its id always come from the same
	 * response.
	 */
	private String category;
	private String categoryid;
	private String salary;
	private String salaryid;
	private String experience;
	private String experienceid;
	private String edu;
	private String eduid;
	private String city;
	private String cityid;
	private String jobdesc;
	private String jobattraction;
	/**
	 * Flags and counters are also kept as strings, so they must be compared with equals or parsed,
	 * not compared with == against another string.
	 */
	private String ishidden;
	private String isverified;
	private String hits;
	private String hitsh5;
	private String jobinterestedcount;
	private String logo;
	private String employername;
	private String position;
	private String companyshortname;
	private String companyfullname;
	private String companysize;
	private String companywebsite;
	private String companyaddress;
	private String teamintro;
	/**
	 * The sharing fields hold one link, one logo and one description, plus a separate title for
	 * each channel: weixin, weibo and sms.
	 */
	private String shareh5;
	private String sharelogo;
	private String sharedesc;
	private String sharetitle_weixin;
	private String sharetitle_weibo;
	private String sharetitle_sms;
	/**
	 * Both lists are always created by the constructor; when the JSON array has no elements, they
	 * stay empty.
	 */
	private List<DDValue> jobskillrequirements;
	private List<DDValue> teamhighlights;

	public DDBossSelfSendJobInfo(BaseJSONObject datas) {
		jobid = datas.optString("jobid");
		jobtitle = datas.optString("jobtitle");
		category = datas.optString("category");
		categoryid = datas.optString("categoryid");
		salary = datas.optString("salary");
		salaryid = datas.optString("salaryid");
		experience = datas.optString("experience");
		experienceid = datas.optString("experienceid");
		edu = datas.optString("edu");
		eduid = datas.optString("eduid");
		city = datas.optString("city");
		cityid = datas.optString("cityid");
		jobdesc = datas.optString("jobdesc");
		jobattraction = datas.optString("jobattraction");
		ishidden = datas.optString("ishidden");
		isverified = datas.optString("isverified");
		hits = datas.optString("hits");
		hitsh5 = datas.optString("hitsh5");
		jobinterestedcount = datas.optString("jobinterestedcount");
		logo = datas.optString("logo");
		employername = datas.optString("employername");
		position = datas.optString("position");
		companyshortname = datas.optString("companyshortname");
		companyfullname = datas.optString("companyfullname");
		companysize = datas.optString("companysize");
		companywebsite = datas.optString("companywebsite");
		companyaddress = datas.optString("companyaddress");
		teamintro = datas.optString("teamintro");
		shareh5 = datas.optString("shareh5");
		sharelogo = datas.optString("sharelogo");
		sharedesc = datas.optString("sharedesc");
		sharetitle_weixin = datas.optString("sharetitle_weixin");
		sharetitle_weibo = datas.optString("sharetitle_weibo");
		sharetitle_sms = datas.optString("sharetitle_sms");
		BaseJSONArray jobskillrequirementsArr = datas.optBaseJSONArray("jobskillrequirements");
		jobskillrequirements = new ArrayList<>();
		for (int i = 0; i < jobskillrequirementsArr.length(); i++) {
			// Each element becomes a DDValue built with the same leading argument, 5, that is used
			// for teamhighlights below and in DDPersonInfo.
			jobskillrequirements.add(new DDValue(5, jobskillrequirementsArr.getJSONObject(i)));
		}
		BaseJSONArray teamhighlightsArr = datas.optBaseJSONArray("teamhighlights");
		teamhighlights = new ArrayList<>();
		// Same loop as above; the order of the JSON array is kept.
		for (int i = 0; i < teamhighlightsArr.length(); i++) {
			teamhighlights.add(new DDValue(5, teamhighlightsArr.getJSONObject(i)));
		}
	}

	public String getJobid() { return jobid; }
	public String getJobtitle() { return jobtitle; }
	public String getCategory() { return category; }
	public String getCategoryid() { return categoryid; }
	public String getSalary() { return salary; }
	public String getSalaryid() { return salaryid; }
	public String getExperience() { return experience; }
	public String getExperienceid() { return experienceid; }
	public String getEdu() { return edu; }
	public String getEduid() { return eduid; }
	public String getCity() { return city; }
	public String getCityid() { return cityid; }
	public String getJobdesc() { return jobdesc; }
	public String getJobattraction() { return jobattraction; }
	public String getIshidden() { return ishidden; }
	public String getIsverified() { return isverified; }
	public String getHits() { return hits; }
	public String getHitsh5() { return hitsh5; }
	public String getJobinterestedcount() { return jobinterestedcount; }
	public String getLogo() { return logo; }
	public String getEmployername() { return employername; }
	public String getPosition() { return position; }
	public String getCompanyshortname() { return companyshortname; }
	public String getCompanyfullname() { return companyfullname; }
	public String getCompanysize() { return companysize; }
	public String getCompanywebsite() { return companywebsite; }
	public String getCompanyaddress() { return companyaddress; }
	public String getTeamintro() { return teamintro; }
	public String getShareh5() { return shareh5; }
	public String getSharelogo() { return sharelogo; }
	public String getSharedesc() { return sharedesc; }
	public String getSharetitle_weixin() { return sharetitle_weixin; }
	public String getSharetitle_weibo() { return sharetitle_weibo; }
	public String getSharetitle_sms() { return sharetitle_sms; }
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<DDValue> getJobskillrequirements() { return jobskillrequirements; }
	public List<DDValue> getTeamhighlights() { return teamhighlights; }
}
