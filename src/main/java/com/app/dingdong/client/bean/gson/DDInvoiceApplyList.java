/*
 * Wraps a paged DDInvoiceApplyListData list of applications in a DDBaseBean subclass.
 */
package com.app.dingdong.client.bean.gson;

public class DDInvoiceApplyList extends DDBaseBean {
    DDInvoiceApplyListData data;

    public DDInvoiceApplyListData getData() {
        return data;
    }

    public void setData(DDInvoiceApplyListData data) {
        this.data = data;
    }
}
