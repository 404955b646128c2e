/*
 * Links a text field to a clear button. The holder registers itself as the field's text watcher
 * and as the button's click listener. It shows the button only while the field has text and passes
 * every text event on to an optional outer watcher.
 */
package com.app.dingdong.im.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框与清除按钮：有内容时显示清除按钮，点击清空
 */
public class EditTextHolder implements TextWatcher, View.OnClickListener {

    private final EditText editText;
    private final View deleteView;
    private final TextWatcher listener;

    public EditTextHolder(EditText editText, View deleteView, TextWatcher listener) {
        this.editText = editText;
        this.deleteView = deleteView;
        this.listener = listener;
        editText.addTextChangedListener(this);
        deleteView.setOnClickListener(this);
        // Sets the starting visibility, because afterTextChanged runs only on later edits.
        deleteView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updates the button before calling the outer watcher, so that watcher sees the new
        // visibility.
        deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (listener != null) listener.afterTextChanged(s);
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires afterTextChanged, which hides the button and notifies the outer
        // watcher.
        editText.setText("");
    }
}
