/*
 * Holds only a list of detail items, with no paging flag and no count. getList returns null until
 * a list is set.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDInvoiceApplyDetailData implements Serializable {
    List<DDInvoiceApplyDetailDataItem> list;

    public List<DDInvoiceApplyDetailDataItem> getList() {
        return list;
    }

    public void setList(List<DDInvoiceApplyDetailDataItem> list) {
        this.list = list;
    }
}
