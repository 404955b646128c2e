/*
 * Holds a user's wallet figures as four strings. They are filled either by the setters after the
 * no-argument constructor, or all at once from a BaseJSONObject.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;

/**
 * 我的钱包的实体类
 */
public class WalletBean {

    private String money; //钱包余额
    private String share_money; //分享红包
    private String share_num; //分享数量
    private String invoice_num; //要开票的金额


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShare_money() {
        return share_money;
    }

    public void setShare_money(String share_money) {
        this.share_money = share_money;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getInvoice_num() {
        return invoice_num;
    }

    public void setInvoice_num(String invoice_num) {
        this.invoice_num = invoice_num;
    }


    public WalletBean() {

    }
    /**
     * Reads each field from the key with the same name in datas. A null datas throws
     * NullPointerException on the first read. What an absent key yields depends on optString.
     */
    public WalletBean(BaseJSONObject datas) {
        money = datas.optString("money");
        share_money = datas.optString("share_money");
        share_num = datas.optString("share_num");
        invoice_num = datas.optString("invoice_num");
    }
}
