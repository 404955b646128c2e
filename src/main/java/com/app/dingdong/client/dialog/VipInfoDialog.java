/*
 * Builds a dialog promoting the VIP service, whose picture and text depend on the type passed in.
 * Type 0 shows the job-posting limit message and any other value shows the daily contact-limit
 * message. Both buttons close the dialog, and only the right one then opens VipServiceInfoActivity
 * with IS_VIP set to false.
 */
package com.app.dingdong.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.VipServiceInfoActivity;
import com.app.dingdong.client.util.DisplayUtil;

public class VipInfoDialog implements View.OnClickListener {

	private Dialog dialog;
	private View view;
	private Context context;

	private int type; // 0 普通用户

	/**
	 * 
	 * @param context 
	 * @param type 0 普通用户
	 */
	public VipInfoDialog( Context context, int type)
	{
			dialog = new Dialog(context, R.style.PositionSelectDialog);
			// A tap outside the dialog also closes it.
			dialog.setCanceledOnTouchOutside(true);
			this.context = context;
			this.type = type;
			initDialog();
	}

	/**
	 * 初始化自定义对话框布局
	 */
	public void initDialog()
	{
		view = View.inflate(context, R.layout.vip_info_dialog, null);
		int width = DisplayUtil.getDisplayPxWidth(context) * 4 /5;
		// The cast truncates: a 1920 px tall screen gives 1920*0.7 = 1344 px.
		int height = (int) (DisplayUtil.getDisplayPxHeight(context) * 0.7);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);

		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


		ImageView iv_vipInfo = (ImageView) view.findViewById(R.id.iv_vipInfo);
		// The picture takes the dialog width and a height of width*672/930 with integer division,
		// so 864 px wide gives 624 px high.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, width * 672 / 930);
		iv_vipInfo.setLayoutParams(params1);

		TextView tv_vipInfo = (TextView) view.findViewById(R.id.tv_vipInfo);
		TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_left.setText("取消");

		// Any non-zero type takes the else branch.
		if(type == 0 ){
			iv_vipInfo.setImageResource(R.drawable.vip_info_dialog_top2);
			tv_vipInfo.setText("您目前为普通用户 , 仅能发布2个招聘职位," +
					"购买VIP服务科享受最多30个招聘职位。快去看看吧 ! ");
		}else{
			iv_vipInfo.setImageResource(R.drawable.vip_info_dialog_top1);
			tv_vipInfo.setText("今日主动沟通次数已用完, 购买Vip服务可享受每日无线沟通次数。快去看看吧 ! ");
		}

		dialog.setContentView(view, params);
	}



	/**
	 * 显示对话框
	 */
	public void show()
	{
		if( !dialog.isShowing() )
		{
			dialog.show();
		}
	}

	public void dismiss()
	{
		if(dialog != null )
		{
			dialog.dismiss();
		}
	}


	public boolean isShowing() {
		return dialog.isShowing();
	}


	@Override
	public void onClick(View v) {
		// Every clicked view dismisses the dialog before the switch checks which one it was.
		dismiss();
		switch (v.getId()) {
		case R.id.tv_right:
			Intent intent = new Intent(context, VipServiceInfoActivity.class);
			intent.putExtra("IS_VIP", false);
			context.startActivity(intent);
			break;
		default:
			break;
		}

	}
}
