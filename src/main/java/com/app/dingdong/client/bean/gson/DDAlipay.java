/*
 * Pairs DDBaseBean with a package-private DDAlipayData field, reachable through getData and
 * setData.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 调起支付宝获取的实体类
 */
public class DDAlipay  extends  DDBaseBean{
    DDAlipayData data;

    public DDAlipayData getData() {
        return data;
    }

    public void setData(DDAlipayData data) {
        this.data = data;
    }
}
