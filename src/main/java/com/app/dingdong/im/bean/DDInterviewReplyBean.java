/*
 * Carries an interview invitation or reply between chat users: type 0 is an invitation, type 1 a
 * reply, and result 1 accepts while -1 refuses. The invitation provider fills it and serialises it
 * with Gson; the reply provider parses it back from JSON.
 */
package com.app.dingdong.im.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class DDInterviewReplyBean implements Serializable
{
    private int type;
    private String bossName;
    private String cattleName;
    private int result;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getBossName()
    {
        return bossName;
    }

    public void setBossName(String bossName)
    {
        this.bossName = bossName;
    }

    public String getCattleName()
    {
        return cattleName;
    }

    public void setCattleName(String cattleName)
    {
        this.cattleName = cattleName;
    }

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public DDInterviewReplyBean(){

    }

    /**
     * Missing keys give type -1 and result 0, values the reply provider maps to no text.
     */
    public DDInterviewReplyBean(JSONObject object){
        this.type = object.optInt("type", -1);
        this.bossName = object.optString("bossName", "0");
        this.cattleName = object.optString("cattleName", "0");
        this.result = object.optInt("result", 0);
    }
}
