/*
 * Builds a Toast from the app's own layout holding the given text and returns it without showing
 * it, so the caller must call show().
 */
package com.app.dingdong.client.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dingdong.client.R;

/**
 * 自定义样式的Toast
 */
public class DingdongToast {

    public static Toast makeText(Context context, String text, int duration) {
        // A Toast created with new has no view until setView supplies one below; the duration is
        // passed straight through, as Toast.LENGTH_SHORT or LENGTH_LONG.
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.dd_toast, null);
        ((TextView) view.findViewById(R.id.tv_toast)).setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
