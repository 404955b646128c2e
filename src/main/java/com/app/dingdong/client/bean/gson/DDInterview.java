/*
 * Wraps a DDInterviewData record, one interview with its job, in a DDBaseBean subclass.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 得到应聘记录
 */
public class DDInterview extends DDBaseBean {
    DDInterviewData data;

    public DDInterviewData getData() {
        return data;
    }

    public void setData(DDInterviewData data) {
        this.data = data;
    }
}
