/*
 * Holds one page of pending items, together with a message count and a next-page flag.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDInterviewListData implements Serializable {
    /**
     * Set on its own, so it is not computed from the size of list.
     */
    int count;//	int	代办消息数量
    /**
     * Stays 0 when never set, and that value does not equal 1, so a missing flag reads as no next
     * page.
     */
    int hase_nextpage;//为1代表有下一页
    List<DDInterviewListItem> list;//	array	消息列表

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DDInterviewListItem> getList() {
        return list;
    }

    public void setList(List<DDInterviewListItem> list) {
        this.list = list;
    }

    public int getHase_nextpage() {
        return hase_nextpage;
    }

    public void setHase_nextpage(int hase_nextpage) {
        this.hase_nextpage = hase_nextpage;
    }
}
