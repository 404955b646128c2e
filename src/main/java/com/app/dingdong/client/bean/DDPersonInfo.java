/*
 * Holds a boss's own profile, company details, balance, VIP status and team highlights, read from
 * one JSON object. Most values stay strings, while vip_level, activeness and is_signined are read
 * as ints, so their getters give numbers directly. Only positioncustomized and is_signined have
 * setters, letting a screen update them locally after the object is built.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Boss个人信息
 */
public class DDPersonInfo implements Serializable {
	private String name;
	private String logo;
	private String positioncustomized;
	private String positionname;
	private String companyshortname;
	private String companyfullname;
	private String companysize;
	private String companywebsite;
	private String companyaddress;
	private String industry;
	private String teamintro;
	/**
	 * Taken from JSON as given, not computed from the teamhighlights list, so the two are separate
	 * values.
	 */
	private String teamhighlightscount;
	/**
	 * The balance and VIP end time are kept as strings, with no number or date parsing.
	 */
	private String moneybalance;
	private String vip_end_time;
	/**
	 * Read with optInt, unlike the string fields above.
	 */
	private int vip_level;
	private int activeness;
	private int is_signined;
	private List<DDValue> teamhighlights;

	public DDPersonInfo(BaseJSONObject datas) {
		name = datas.optString("name");
		logo = datas.optString("logo");
		positioncustomized = datas.optString("positioncustomized");
		positionname = datas.optString("positionname");
		companyshortname = datas.optString("companyshortname");
		companyfullname = datas.optString("companyfullname");
		companysize = datas.optString("companysize");
		companywebsite = datas.optString("companywebsite");
		companyaddress = datas.optString("companyaddress");
		industry = datas.optString("industry");
		teamintro = datas.optString("teamintro");
		teamhighlightscount = datas.optString("teamhighlightscount");
		moneybalance = datas.optString("moneybalance");
		vip_end_time = datas.optString("vip_end_time");
		vip_level = datas.optInt("vip_level");
		activeness = datas.optInt("activeness");
		is_signined = datas.optInt("is_signined");
		BaseJSONArray teamhighlightsArr = datas.optBaseJSONArray("teamhighlights");
		teamhighlights = new ArrayList<>();
		for (int i = 0; i < teamhighlightsArr.length(); i++) {
			// Built the same way as the team highlights in DDBossSelfSendJobInfo, with the leading
			// argument 5.
			teamhighlights.add(new DDValue(5, teamhighlightsArr.getJSONObject(i)));
		}
	}

	public String getName() { return name; }
	public String getLogo() { return logo; }
	public String getPositioncustomized() { return positioncustomized; }
	public void setPositioncustomized(String positioncustomized) { this.positioncustomized = positioncustomized; }
	public String getPositionname() { return positionname; }
	public String getCompanyshortname() { return companyshortname; }
	public String getCompanyfullname() { return companyfullname; }
	public String getCompanysize() { return companysize; }
	public String getCompanywebsite() { return companywebsite; }
	public String getCompanyaddress() { return companyaddress; }
	public String getIndustry() { return industry; }
	public String getTeamintro() { return teamintro; }
	public String getTeamhighlightscount() { return teamhighlightscount; }
	public String getMoneybalance() { return moneybalance; }
	public String getVip_end_time() { return vip_end_time; }
	public int getVip_level() { return vip_level; }
	public int getActiveness() { return activeness; }
	/**
	 * Returns the stored list itself, so a caller's changes show up in this bean.
	 */
	public List<DDValue> getTeamhighlights() { return teamhighlights; }
	public void setIs_signined(int is_signined) { this.is_signined = is_signined; }
	/**
	 * This accessor keeps the field's name instead of a get prefix.
	 */
	public int is_signined() { return is_signined; }
}
