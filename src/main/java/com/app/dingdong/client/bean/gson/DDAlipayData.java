/*
 * Holds an order number and a signed parameter string for an Alipay payment. Both are stored and
 * returned unchanged, and same-package code can reach the package-private fields directly.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDAlipayData implements Serializable {

    String out_trade_no;//订单号
    String sign_parameter;//支付宝签名返回值

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSign_parameter() {
        return sign_parameter;
    }

    public void setSign_parameter(String sign_parameter) {
        this.sign_parameter = sign_parameter;
    }
}
