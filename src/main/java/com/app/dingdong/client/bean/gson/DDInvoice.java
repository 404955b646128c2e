/*
 * Wraps a DDInvoiceData payload, an amount plus its record list, in a DDBaseBean subclass.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 得到顶顶拿钱的记录列表
 */
public class DDInvoice extends DDBaseBean {
    DDInvoiceData data;

    public DDInvoiceData getData() {
        return data;
    }

    public void setData(DDInvoiceData data) {
        this.data = data;
    }
}
