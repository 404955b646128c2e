/*
 * A callback taking any number of strings; the popups here send either one or three.
 */
package com.app.dingdong.client.dialog;

public interface OnSingleClickListener {
    public void onClick(String ...type);
}
