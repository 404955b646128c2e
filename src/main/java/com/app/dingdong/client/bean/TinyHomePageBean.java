/*
 * Read-only model of a home page combining personal and company details, share texts for several
 * channels, a showcase image list, and jobs grouped by category. No constructor or setter assigns
 * any field, and the class does not implement Serializable, unlike the HomepageCompanyshow and
 * HomepageJobData it holds.
 */
package com.app.dingdong.client.bean;

import java.util.List;

/**
 * 微主页
 */
public class TinyHomePageBean {
	private String logo;
	private String name;
	private String position_name;
	private String position_customized_text;
	private String company_fullname;
	private String company_industry;
	private String company_size;
	private String company_address;
	private String company_website;
	private String company_intro;
	/**
	 * One share link and one description serve every channel, while the title differs per channel
	 * through the three sharetitle fields.
	 */
	private String shareh5;
	private String sharedesc;
	private String sharetitle_weixin;
	private String sharetitle_weibo;
	private String sharetitle_sms;
	/**
	 * Both lists stay null, not empty, until populated from outside, so check for null before
	 * iterating.
	 */
	private List<HomepageCompanyshow> companyshow; //公司风采
	private List<HomepageJobData> jobs; //在招职位

	public String getLogo() { return logo; }
	public String getName() { return name; }
	public String getPosition_name() { return position_name; }
	public String getPosition_customized_text() { return position_customized_text; }
	public String getCompany_fullname() { return company_fullname; }
	public String getCompany_industry() { return company_industry; }
	public String getCompany_size() { return company_size; }
	public String getCompany_address() { return company_address; }
	public String getCompany_website() { return company_website; }
	public String getCompany_intro() { return company_intro; }
	public String getShareh5() { return shareh5; }
	public String getSharedesc() { return sharedesc; }
	public String getSharetitle_weixin() { return sharetitle_weixin; }
	public String getSharetitle_weibo() { return sharetitle_weibo; }
	public String getSharetitle_sms() { return sharetitle_sms; }
	public List<HomepageCompanyshow> getCompanyshow() { return companyshow; }
	public List<HomepageJobData> getJobs() { return jobs; }
}
