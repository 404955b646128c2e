/*
 * Wraps a DDInterviewListData page of pending items in a DDBaseBean subclass, through a
 * package-private data field.
 */
package com.app.dingdong.client.bean.gson;

/**
 *
 待办记录
 */
public class DDInterviewList extends DDBaseBean  {
    DDInterviewListData data;

    public DDInterviewListData getData() {
        return data;
    }

    public void setData(DDInterviewListData data) {
        this.data = data;
    }
}
