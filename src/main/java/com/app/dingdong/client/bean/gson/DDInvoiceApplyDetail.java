/*
 * Wraps a DDInvoiceApplyDetailData list of detail items in a DDBaseBean subclass, exposed through
 * getData and setData.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 顶顶拿现金申请详情接口
 */
public class DDInvoiceApplyDetail extends DDBaseBean {
    DDInvoiceApplyDetailData data;

    public DDInvoiceApplyDetailData getData() {
        return data;
    }

    public void setData(DDInvoiceApplyDetailData data) {
        this.data = data;
    }
}
