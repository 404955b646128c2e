/*
 * Holds one interview invitation carried in a chat message, built from the message JSON by the
 * JSONObject constructor and read by the interview message provider to fill its card. It is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.app.dingdong.im.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class DDInterviewBean implements Serializable
{
    private String interviewId;     //面试ID
    private int interviewType;      //面试类型
    private String interviewTime;   //面试时间
    private String interviewAddress;//面试地点
    private String sendTime;        //发送时间
    private String interViewPhone;  //联系方式

    public String getInterviewId()
    {
        return interviewId;
    }

    public void setInterviewId(String interviewId)
    {
        this.interviewId = interviewId;
    }

    public int getInterviewType()
    {
        return interviewType;
    }

    public void setInterviewType(int interviewType)
    {
        this.interviewType = interviewType;
    }

    public String getInterviewTime()
    {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime)
    {
        this.interviewTime = interviewTime;
    }

    public String getInterviewAddress()
    {
        return interviewAddress;
    }

    public void setInterviewAddress(String interviewAddress)
    {
        this.interviewAddress = interviewAddress;
    }

    public String getSendTime()
    {
        return sendTime;
    }

    public void setSendTime(String sendTime)
    {
        this.sendTime = sendTime;
    }

    public String getInterViewPhone()
    {
        return interViewPhone;
    }

    public void setInterViewPhone(String interViewPhone)
    {
        this.interViewPhone = interViewPhone;
    }

    public DDInterviewBean(){

    }

    /**
     * No field is left null: missing string keys become "0" and a missing interviewType becomes
     * -1, which the provider treats like any non-zero type, as a video interview.
     */
    public DDInterviewBean(JSONObject object){
        // The id also keys the reply status preference ("interview_" + id), so cards whose id is
        // missing all share the key "interview_0".
        this.interviewId = object.optString("interviewId","0");
        this.interviewType = object.optInt("interviewType",-1);
        this.interviewTime = object.optString("interviewTime","0");
        this.interviewAddress = object.optString("interviewAddress","0");
        this.sendTime = object.optString("sendTime","0");
        this.interViewPhone = object.optString("interViewPhone","0");
    }
}
