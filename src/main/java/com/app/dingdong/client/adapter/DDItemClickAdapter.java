/*
 * Base for lists whose rows report taps, and optionally long presses, to one listener; subclasses
 * call bindClick from getView for each row they bind.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 带点击/长按回调的列表适配器
 */
public abstract class DDItemClickAdapter<T> extends DDListAdapter<T> {

    private DDOnClickSelectItemListener listener;

    public DDItemClickAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    public void setDDOnClickSelectItemListener(DDOnClickSelectItemListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called on every bind so a recycled row reports its current position. The listener is
     * read when the event happens, so it may be set after binding.
     */
    protected void bindClick(View convertView, final int position, boolean longClickable) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickItem(position);
            }
        });
        if (longClickable) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onLongClickItem(position);
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
            });
        }
    }

    public interface DDOnClickSelectItemListener {
        void onClickItem(int position);

        void onLongClickItem(int position);
    }
}
