/*
 * Callback pair for a two-button dialog, with one method per button, each given the clicked view.
 */
package com.app.dingdong.client.dialog;

import android.view.View;

public interface DialogBtnClickListener {

    void leftOnClick(View v);

    void rightOnClick(View v);
}
