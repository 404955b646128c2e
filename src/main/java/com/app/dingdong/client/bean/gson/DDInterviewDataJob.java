/*
 * Holds one job posting with its company details as flat strings, shown beside an interview
 * through DDInterviewData. Values are kept exactly as set. IDs, the verification flag and the
 * requirement texts are all strings, so no parsing, range check or default applies here. Any field
 * never set returns null.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDInterviewDataJob implements Serializable {
    /**
     * All fields are package-private, so same-package code can read or write them without the
     * accessors.
     */
    String city_name;//	string	城市名称
    String company_address;//	string	公司地址
    String company_fullname;//	string	公司名称
    String company_industry;//	string	公司行业
    String company_shortname;//	string	公司缩写
    String company_website;//	string	公司网址
    /**
     * companysize_text, edu_text, experience_text and salary_text have no numeric form here.
     * Sorting or comparing them by number would need parsing somewhere else.
     */
    String companysize_text;//	string	公司规模
    String edu_text;//	string	学历要求
    String employer_id;//	string	公司ID
    String employer_logo;//	string	公司图标
    /**
     * employer_name is kept alongside company_fullname and company_shortname, and nothing in this
     * class keeps the three in step.
     */
    String employer_name;//	string	公司名称
    String experience_text;//	string	工作经验
    /**
     * Held as a string, so it is tested by text comparison, for example "1".equals(is_verified). A
     * null value fails that test and so reads as not verified.
     */
    String is_verified;//	string	老板认证(0:未通过，1:已通过)
    String job_attraction;//	string	职位吸引力
    String job_desc;//	string	职位描述
    /**
     * job_id and employer_id are strings, so an ID with leading zeros, such as "007", comes back
     * unchanged.
     */
    String job_id;//	string	职位ID
    String job_title;//	string	职位标题
    /**
     * Three position labels sit side by side. A display that shows one must choose between the
     * customized name and the standard one, because this class does not.
     */
    String level3_name;//	string	三级职位名称
    String position_customized;//	string	自定义职位名称
    String position_name;//	string	职位名称
    String salary_text;//	string	薪资描述
    String team_intro;//	string	老板说
    public String getCity_name() {
        return city_name;
    }
    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
    public String getCompany_address() {
        return company_address;
    }
    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }
    public String getCompany_fullname() {
        return company_fullname;
    }
    public void setCompany_fullname(String company_fullname) {
        this.company_fullname = company_fullname;
    }
    public String getCompany_industry() {
        return company_industry;
    }
    public void setCompany_industry(String company_industry) {
        this.company_industry = company_industry;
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
    public String getCompanysize_text() {
        return companysize_text;
    }
    public void setCompanysize_text(String companysize_text) {
        this.companysize_text = companysize_text;
    }
    public String getEdu_text() {
        return edu_text;
    }
    public void setEdu_text(String edu_text) {
        this.edu_text = edu_text;
    }
    public String getEmployer_id() {
        return employer_id;
    }
    public void setEmployer_id(String employer_id) {
        this.employer_id = employer_id;
    }
    public String getEmployer_logo() {
        return employer_logo;
    }
    public void setEmployer_logo(String employer_logo) {
        this.employer_logo = employer_logo;
    }
    public String getEmployer_name() {
        return employer_name;
    }
    public void setEmployer_name(String employer_name) {
        this.employer_name = employer_name;
    }
    public String getExperience_text() {
        return experience_text;
    }
    public void setExperience_text(String experience_text) {
        this.experience_text = experience_text;
    }
    /**
     * Returns the raw string, for example "0" or "1", or null when unset. Nothing here converts it
     * to a boolean.
     */
    public String getIs_verified() {
        return is_verified;
    }
    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }
    public String getJob_attraction() {
        return job_attraction;
    }
    public void setJob_attraction(String job_attraction) {
        this.job_attraction = job_attraction;
    }
    public String getJob_desc() {
        return job_desc;
    }
    public void setJob_desc(String job_desc) {
        this.job_desc = job_desc;
    }
    public String getJob_id() {
        return job_id;
    }
    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }
    public String getJob_title() {
        return job_title;
    }
    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }
    public String getLevel3_name() {
        return level3_name;
    }
    public void setLevel3_name(String level3_name) {
        this.level3_name = level3_name;
    }
    public String getPosition_customized() {
        return position_customized;
    }
    public void setPosition_customized(String position_customized) {
        this.position_customized = position_customized;
    }
    public String getPosition_name() {
        return position_name;
    }
    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }
    public String getSalary_text() {
        return salary_text;
    }
    public void setSalary_text(String salary_text) {
        this.salary_text = salary_text;
    }
    public String getTeam_intro() {
        return team_intro;
    }
    public void setTeam_intro(String team_intro) {
        this.team_intro = team_intro;
    }


}
