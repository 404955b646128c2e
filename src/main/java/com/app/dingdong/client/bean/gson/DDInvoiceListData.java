/*
 * Holds a bare list of DDInvoiceListItem records. This is the same item type DDInvoiceData
 * carries, but without an amount beside it.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDInvoiceListData implements Serializable {
    List<DDInvoiceListItem> list;

    public List<DDInvoiceListItem> getList() {
        return list;
    }

    public void setList(List<DDInvoiceListItem> list) {
        this.list = list;
    }
}
