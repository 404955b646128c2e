/*
 * Wraps a DDInvoiceListData list of records in a DDBaseBean subclass.
 */
package com.app.dingdong.client.bean.gson;

public class DDInvoiceList extends DDBaseBean {
    DDInvoiceListData data;

    public DDInvoiceListData getData() {
        return data;
    }

    public void setData(DDInvoiceListData data) {
        this.data = data;
    }
}
