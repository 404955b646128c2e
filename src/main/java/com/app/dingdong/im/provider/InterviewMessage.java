/*
 * Carries a JSON string as the content of a RongIM message; the string is set once and read back
 * unchanged.
 */
package com.app.dingdong.im.provider;

import io.rong.imlib.model.MessageContent;

/**
 * 面试邀请消息，content 为 DDInterviewBean 的 json
 */
public class InterviewMessage extends MessageContent {
    private String content;

    public InterviewMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
