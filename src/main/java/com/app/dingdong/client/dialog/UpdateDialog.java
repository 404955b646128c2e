/*
 * Wraps a styled Dialog holding a title, a progress bar, a progress label and one right-hand
 * button, all looked up once during construction. Callers update the bar and the label through the
 * getters. Tapping the button dismisses the dialog before the listener is notified.
 */
package com.app.dingdong.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DisplayUtil;

public class UpdateDialog implements View.OnClickListener {

	private Dialog dialog;
	private View view;
	private Context context;
	private TextView titleTextView,tv_progress,tv_right;
	private ProgressBar progressBar;
	private DialogBtnClickListener clickListener;

	public UpdateDialog(Context context, final DialogBtnClickListener clickListener)
	{
		dialog = new Dialog(context, R.style.dialog_remind);
		this.context = context;
		this.clickListener = clickListener;
		initDialog();
	}

	/**
	 * 初始化自定义对话框布局
	 */
	public void initDialog()
	{
		view = View.inflate(context, R.layout.dowloadlayout, null);
		// Divides before multiplying, so a 1082 px screen gives 1082/5*4 = 216*4 = 864 px, not
		// 865.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DisplayUtil.getDisplayPxWidth(context) / 5 * 4,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		titleTextView = (TextView) view.findViewById(R.id.titleTextView);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

		dialog.setContentView(view, params);

		dialog.getWindow().setWindowAnimations(R.style.AlertDialogAnimation);
	}


	public void setBtnRightText(String text)
	{
		tv_right.setText(text);
	}


	public ProgressBar getProgressBar()
	{

		return progressBar;
	}


	public TextView getTv_progress()
	{

		return tv_progress;
	}


	public void setTitle(String text)
	{
		titleTextView.setText(text);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_right:
			// The dialog closes first, so the listener runs after dismissal; with a null listener
			// the tap only closes it.
			dialog.dismiss();
			if (clickListener != null)
			{
				clickListener.rightOnClick(v);
			}
			break;
		default:
			break;
		}
	}


	public void dismiss()
	{
		dialog.dismiss();
	}

	/**
	 * 显示对话框
	 */
	public void show()
	{
		// Skips show when the dialog is already visible, so repeated calls do nothing.
		if( ! dialog.isShowing() )
		{
			dialog.show();
		}
	}
	
	
	
	
}
