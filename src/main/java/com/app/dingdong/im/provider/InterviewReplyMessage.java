/*
 * Holds a JSON string as RongIM message content. The constructor and the static obtain factory
 * build it the same way, and the content is only read afterwards.
 */
package com.app.dingdong.im.provider;

import io.rong.imlib.model.MessageContent;

/**
 * 面试回复消息，content 为 DDInterviewReplyBean 的 json
 */
public class InterviewReplyMessage extends MessageContent {
    private String content;

    public InterviewReplyMessage(String content) {
        this.content = content;
    }

    public static InterviewReplyMessage obtain(String content) {
        return new InterviewReplyMessage(content);
    }

    public String getContent() {
        return content;
    }
}
