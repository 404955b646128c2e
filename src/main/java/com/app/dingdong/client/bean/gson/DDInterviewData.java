/*
 * Pairs one interview with the job it concerns. Each part is stored on its own, either may be null
 * if never set, and no link between the two is checked.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

/**
 * 我的约面详情
 */
public class DDInterviewData implements Serializable {
    DDInterviewDataInterview interview;
    DDInterviewDataJob job;

    public DDInterviewDataInterview getInterview() {
        return interview;
    }

    public void setInterview(DDInterviewDataInterview interview) {
        this.interview = interview;
    }

    public DDInterviewDataJob getJob() {
        return job;
    }

    public void setJob(DDInterviewDataJob job) {
        this.job = job;
    }
}
