// Stand-in for Android-PickerView's OptionsPickerView: a bottom dialog with one to three linked columns
// (NumberPicker wheels); "确定" calls back the chosen indexes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
	private final Builder builder;
	private final Dialog dialog;
	private final NumberPicker[] wheels = new NumberPicker[3];
	private List<T> options1;
	private List<List<T>> options2;
	private List<List<List<T>>> options3;

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	public static class Builder {
		private final Context context;
		private final OnOptionsSelectListener listener;
		private String title;
		private int textSize = 18;
		private boolean[] cyclic = new boolean[3];
		private int select1, select2;

		public Builder(Context context, OnOptionsSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setTitleText(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentTextSize(int textSize) {
			this.textSize = textSize;
			return this;
		}

		public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
			cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
			return this;
		}

		public Builder setSelectOptions(int option1, int option2) {
			select1 = option1;
			select2 = option2;
			return this;
		}

		public OptionsPickerView build() {
			return new OptionsPickerView(this);
		}
	}

	private OptionsPickerView(final Builder builder) {
		this.builder = builder;
		Context context = builder.context;
		dialog = new Dialog(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		TextView title = new TextView(context);
		title.setText(builder.title);
		title.setGravity(Gravity.CENTER);
		final Button submit = new Button(context);
		submit.setText("确定");
		bar.addView(cancel);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submit);
		root.addView(bar);
		LinearLayout columns = new LinearLayout(context);
		for (int i = 0; i < 3; i++) {
			wheels[i] = new NumberPicker(context);
			wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize, context.getResources().getDisplayMetrics()));
			columns.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(columns);
		dialog.setContentView(root);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(1, options2 == null ? null : options2.get(newVal), 0);
				fill(2, options3 == null ? null : options3.get(newVal).get(0), 0);
			}
		});
		wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(2, options3 == null ? null : options3.get(wheels[0].getValue()).get(newVal), 0);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// In this stub the view passed back is always the submit button; in
				// Android-PickerView it is the view given to show(View), which is null after plain
				// show().
				builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), submit);
			}
		});
	}

	public void setPicker(List<T> options1) {
		setPicker(options1, null, null);
	}

	public void setPicker(List<T> options1, List<List<T>> options2) {
		setPicker(options1, options2, null);
	}

	public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
		this.options1 = options1;
		this.options2 = options2;
		this.options3 = options3;
		int s1 = builder.select1 < options1.size() ? builder.select1 : 0;
		fill(0, options1, s1);
		List<T> second = options2 == null ? null : options2.get(s1);
		int s2 = second != null && builder.select2 < second.size() ? builder.select2 : 0;
		fill(1, second, s2);
		fill(2, options3 == null ? null : options3.get(s1).get(s2), 0);
	}

	private void fill(int column, List<T> items, int selected) {
		NumberPicker wheel = wheels[column];
		wheel.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(0);
		wheel.setValue(0);
		if (items == null || items.isEmpty()) return;
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			T item = items.get(i);
			texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
		}
		wheel.setMaxValue(texts.length - 1);
		wheel.setDisplayedValues(texts);
		wheel.setWrapSelectorWheel(builder.cyclic[column]);
		wheel.setValue(selected);
	}

	public void show() {
		dialog.show();
	}
}
