/*
 * Holds an invoice money amount with its list of DDInvoiceListItem records.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDInvoiceData implements Serializable {

    /**
     * A float keeps about seven significant digits, so an amount such as 12345.67 may not be held
     * exactly. Rounding happens when it is formatted.
     */
    float invoice_money;
    List<DDInvoiceListItem> list;

    public float getInvoice_money() {
        return invoice_money;
    }

    public void setInvoice_money(float invoice_money) {
        this.invoice_money = invoice_money;
    }

    public List<DDInvoiceListItem> getList() {
        return list;
    }

    public void setList(List<DDInvoiceListItem> list) {
        this.list = list;
    }
}
