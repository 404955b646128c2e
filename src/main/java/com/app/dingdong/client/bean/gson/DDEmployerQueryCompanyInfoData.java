/*
 * Holds one company's profile in four groups: company details, a product, the CEO, and share
 * settings. It also holds two lists, company show entries and job entries. Every value is stored
 * exactly as set. The two int counts are separate fields, and nothing here keeps them equal to the
 * list sizes. The list getters return the stored list objects themselves, so a change made through
 * a returned list shows up in this object too.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 查询公司信息的内容
 */
 
public class DDEmployerQueryCompanyInfoData implements Serializable {
	/**
	 * Declared apart from the other fields, which sit below the accessors. All fields are
	 * package-private, so same-package code can change them without going through the setters.
	 */
	String company_logo;//	string	公司LOGO
	public String getCompany_logo() {
		return company_logo;
	}
	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
	public String getCompany_shortname() {
		return company_shortname;
	}
	public void setCompany_shortname(String company_shortname) {
		this.company_shortname = company_shortname;
	}
	public String getCompany_website() {
		return company_website;
	}
	public void setCompany_website(String company_website) {
		this.company_website = company_website;
	}
	public String getCompany_industry() {
		return company_industry;
	}
	public void setCompany_industry(String company_industry) {
		this.company_industry = company_industry;
	}
	public String getCompany_financing() {
		return company_financing;
	}
	public void setCompany_financing(String company_financing) {
		this.company_financing = company_financing;
	}
	public String getCompany_size() {
		return company_size;
	}
	public void setCompany_size(String company_size) {
		this.company_size = company_size;
	}
	public String getCompany_fullname() {
		return company_fullname;
	}
	public void setCompany_fullname(String company_fullname) {
		this.company_fullname = company_fullname;
	}
	public String getCompany_address() {
		return company_address;
	}
	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}
	public String getCompany_intro() {
		return company_intro;
	}
	public void setCompany_intro(String company_intro) {
		this.company_intro = company_intro;
	}
	public String getProduct_logo() {
		return product_logo;
	}
	public void setProduct_logo(String product_logo) {
		this.product_logo = product_logo;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_strengths() {
		return product_strengths;
	}
	public void setProduct_strengths(String product_strengths) {
		this.product_strengths = product_strengths;
	}
	public String getProduct_highlights() {
		return product_highlights;
	}
	public void setProduct_highlights(String product_highlights) {
		this.product_highlights = product_highlights;
	}
	public String getCeo_logo() {
		return ceo_logo;
	}
	public void setCeo_logo(String ceo_logo) {
		this.ceo_logo = ceo_logo;
	}
	public String getCeo_name() {
		return ceo_name;
	}
	public void setCeo_name(String ceo_name) {
		this.ceo_name = ceo_name;
	}
	public String getCeo_position_id() {
		return ceo_position_id;
	}
	public void setCeo_position_id(String ceo_position_id) {
		this.ceo_position_id = ceo_position_id;
	}
	public String getCeo_position_name() {
		return ceo_position_name;
	}
	public void setCeo_position_name(String ceo_position_name) {
		this.ceo_position_name = ceo_position_name;
	}
	public String getCeo_position_customized() {
		return ceo_position_customized;
	}
	public void setCeo_position_customized(String ceo_position_customized) {
		this.ceo_position_customized = ceo_position_customized;
	}
	public String getCeo_intro() {
		return ceo_intro;
	}
	public void setCeo_intro(String ceo_intro) {
		this.ceo_intro = ceo_intro;
	}
	public String getShareh5() {
		return shareh5;
	}
	public void setShareh5(String shareh5) {
		this.shareh5 = shareh5;
	}
	public String getSharelogo() {
		return sharelogo;
	}
	public void setSharelogo(String sharelogo) {
		this.sharelogo = sharelogo;
	}
	public String getSharetitle_weixin() {
		return sharetitle_weixin;
	}
	public void setSharetitle_weixin(String sharetitle_weixin) {
		this.sharetitle_weixin = sharetitle_weixin;
	}
	public String getSharetitle_weibo() {
		return sharetitle_weibo;
	}
	public void setSharetitle_weibo(String sharetitle_weibo) {
		this.sharetitle_weibo = sharetitle_weibo;
	}
	public String getSharetitle_sms() {
		return sharetitle_sms;
	}
	public void setSharetitle_sms(String sharetitle_sms) {
		this.sharetitle_sms = sharetitle_sms;
	}
	public String getSharedesc() {
		return sharedesc;
	}
	public void setSharedesc(String sharedesc) {
		this.sharedesc = sharedesc;
	}
	
	/**
	 * Returns 0 when never set, because an int field defaults to 0. That value cannot be told
	 * apart from a company that has no shows.
	 */
	public int getCompanyshowcount() {
		return companyshowcount;
	}
	public void setCompanyshowcount(int companyshowcount) {
		this.companyshowcount = companyshowcount;
	}
	/**
	 * Returns null when never set, so code that iterates should check for null first.
	 * companyshowcount is not computed from this list's size.
	 */
	public List<DDEmployerQueryCompanyInfoDataCompanyShow> getCompanyshow() {
		return companyshow;
	}
	public void setCompanyshow(
			List<DDEmployerQueryCompanyInfoDataCompanyShow> companyshow) {
		this.companyshow = companyshow;
	}

	/**
	 * Like companyshowcount, this is 0 when unset and is kept independently of the jobs list.
	 */
	public int getJobscount() {
		return jobscount;
	}
	public void setJobscount(int jobscount) {
		this.jobscount = jobscount;
	}
	/**
	 * Returns null until a list is set. The returned list is the stored one, not a copy.
	 */
	public List<DDEmployerQueryCompanyInfoDataJob> getJobs() {
		return jobs;
	}
	public void setJobs(List<DDEmployerQueryCompanyInfoDataJob> jobs) {
		this.jobs = jobs;
	}
	/**
	 * No serialVersionUID is declared, so the serialized form's version is computed from the class
	 * members. Adding or removing a field therefore stops older serialized copies from being read
	 * back.
	 */
	String company_shortname;//	string	公司名称
	String company_website;//	string	公司网址
	String company_industry;//	string	公司行业
	String company_financing;//	string	融资情况
	String company_size;//	string	公司规模
	String company_fullname;//	string	公司全称
	String company_address;//	string	公司地址
	String company_intro;//	string	公司介绍
	
	String product_logo;//	string	图标
	String product_name;//	string	产品名称
	String product_strengths;//	string	产品优势
	String product_highlights;//	string	技术亮点
	
	String ceo_logo;//	string	图标
	String ceo_name;//	string	姓名
	/**
	 * The CEO's position is kept in three forms: an ID, a standard name and a customized name.
	 * Nothing in this class chooses between the standard and the customized name.
	 */
	String ceo_position_id;//	string	职位ID
	String ceo_position_name;//	string	职位名称
	String ceo_position_customized;//	string	自定义职位名称
	String ceo_intro;//	string	自我介绍
	/**
	 * Unlike DDAdsQueryInfoData, this group has no generic sharetitle and no full-link field, only
	 * the per-channel titles.
	 */
	String shareh5;//	string	公司H5分享链接地址
	String sharelogo;//	string	分享LOGO地址
	String sharetitle_weixin;//	string	微信分享标题
	String sharetitle_weibo;//	string	微博分享标题
	String sharetitle_sms;//	string	短信分享标题
	String sharedesc;//	string	分享描述
	/**
	 * The two counts are ints while every other scalar here is a String, so the counts default to
	 * 0 rather than null.
	 */
	int companyshowcount;//	int	公司风采数量
	/**
	 * Serializing this object also serializes both lists. That works only if the list objects and
	 * their elements are serializable themselves.
	 */
	List<DDEmployerQueryCompanyInfoDataCompanyShow> companyshow;//	array	公司风采（返回字段：show_id、show_logo）
	int jobscount;//	int	职位数量
	List<DDEmployerQueryCompanyInfoDataJob> jobs;//	array	职位信息
}
