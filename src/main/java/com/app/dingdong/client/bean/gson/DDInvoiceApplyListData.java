/*
 * Holds one page of application items and an int flag for further pages.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDInvoiceApplyListData implements Serializable {
    /**
     * Spelled hase_nextpage as in DDInterviewListData. It stays 0 if never set.
     */
    int hase_nextpage;
    List<DDInvoiceApplyListItem> list;

    public int getHase_nextpage() {
        return hase_nextpage;
    }

    public void setHase_nextpage(int hase_nextpage) {
        this.hase_nextpage = hase_nextpage;
    }

    public List<DDInvoiceApplyListItem> getList() {
        return list;
    }

    public void setList(List<DDInvoiceApplyListItem> list) {
        this.list = list;
    }
}
