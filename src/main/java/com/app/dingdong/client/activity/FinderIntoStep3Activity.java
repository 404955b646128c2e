/*
 * Runs the third step of a job seeker's profile flow, where the user picks an education level, an
 * expected job category and an expected salary. The choices are written into the StepUserInfoBean
 * that arrives in the "USER_INFO" extra. Picker data loads on the first tap: education and salary
 * lists come back through getDDValueList with tags 20 and 1, and job categories come from
 * query_job_categories.php through callback with tag 0. Every picker reports through the shared
 * onSingleClickListener, which updates the bean and its label; checkInput then refreshes the icons
 * and the continue button, which forwards the bean to CommonInfoStepActivity once all three values
 * are set.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.StepUserInfoBean;
import com.app.dingdong.client.dialog.OnSingleClickListener;
import com.app.dingdong.client.dialog.PositionSelectDialog;
import com.app.dingdong.client.dialog.SpinnerPopuwindow;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职资料3 - 选择期望行业
 * 页面主要功能
 * 1、选择期望行业
 * 2、选择学历
 * 3、选择薪资
 */
public class FinderIntoStep3Activity extends BaseActivity{

	private StepUserInfoBean userInfo;					//user信息

	private View v_lineEdu,v_lineExpectMoney,view_width;	//分界线
	private TextView tv_eduVal,tv_expectJobVal,tv_expectMoneyVal;	//内容
	private ImageView iv_eduComplete,iv_expectJobComplete,iv_expectMoneyComplete;//左侧完成提示：箭头/绿色√
	private TextView tv_step3Complete;			//页面完成箭头

	private SpinnerPopuwindow eduSpinner,moneySpinner;		//popuwindow
	private PositionSelectDialog positionSelectDialog;

	/**
	 * Filled from the tag-0 response; only its first entry's level-2 list feeds the position
	 * dialog.
	 */
	private List<DDAllJobType> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_finder_into_step3);		//layout

		// The previous step must supply a bean under "USER_INFO", because bindView and checkInput
		// read it without a null check.
		userInfo = (StepUserInfoBean) getIntent().getSerializableExtra("USER_INFO");

		//初始化view
		view_width = findViewById(R.id.view_width);

		tv_eduVal = (TextView) findViewById(R.id.tv_eduVal);
		iv_eduComplete = (ImageView) findViewById(R.id.iv_eduComplete);
		v_lineEdu = findViewById(R.id.v_lineEdu);

		tv_expectJobVal = (TextView) findViewById(R.id.tv_expectJobVal);
		iv_expectJobComplete = (ImageView) findViewById(R.id.iv_expectJobComplete);

		tv_expectMoneyVal = (TextView) findViewById(R.id.tv_expectMoneyVal);
		iv_expectMoneyComplete = (ImageView) findViewById(R.id.iv_expectMoneyComplete);
		v_lineExpectMoney = findViewById(R.id.v_lineExpectMoney);
		tv_step3Complete = (TextView) findViewById(R.id.tv_step3Complete);

		//添加事件
		tv_eduVal.setOnClickListener(this);
		tv_expectJobVal.setOnClickListener(this);
		tv_expectMoneyVal.setOnClickListener(this);
		tv_step3Complete.setOnClickListener(this);
		mList = new ArrayList<>();

		//数据绑定
		bindView();
	}

	//数据绑定
	private void bindView(){
		if(!DDStringUtils.isNull(userInfo.getEdu_text())){
			tv_eduVal.setText(userInfo.getEdu_text());
		}
		if(!DDStringUtils.isNull(userInfo.getLevel3_name())){
			tv_expectJobVal.setText(userInfo.getLevel3_name());
		}
		if(!DDStringUtils.isNull(userInfo.getSalary_text())){
			tv_expectMoneyVal.setText(userInfo.getSalary_text());
		}
		// Called for its effect on the icons and the button background; the boolean result is not
		// needed here.
		checkInput();
	}

	/**
	 * 检查是否完善信息
	 * return true完善；false没完成
	 */
	private boolean checkInput(){
		// Each empty field sets the result to false and shows the down arrow, while a filled field
		// gets the check icon and primary text color. For example, with education and salary
		// filled but no job, the result is false and the button stays gray.
		boolean result = true;

		if(DDStringUtils.isNull(userInfo.getEdu_text())){
			result = false;
			iv_eduComplete.setImageResource(R.drawable.icon_step_arrow_bottom);
		}else{
			iv_eduComplete.setImageResource(R.drawable.icon_step_complete);
			tv_eduVal.setTextColor(getMyColor(R.color.colorPrimary));
		}

		if(DDStringUtils.isNull(userInfo.getLevel3_name())){
			result = false;
			iv_expectJobComplete.setImageResource(R.drawable.icon_step_arrow_bottom);
		}else{
			iv_expectJobComplete.setImageResource(R.drawable.icon_step_complete);
			tv_expectJobVal.setTextColor(getMyColor(R.color.colorPrimary));
		}

		if(DDStringUtils.isNull(userInfo.getSalary_text())){
			result = false;
			iv_expectMoneyComplete.setImageResource(R.drawable.icon_step_arrow_bottom);
		}else{
			iv_expectMoneyComplete.setImageResource(R.drawable.icon_step_complete);
			tv_expectMoneyVal.setTextColor(getMyColor(R.color.colorPrimary));
		}

		if(result){
			tv_step3Complete.setBackgroundResource(R.drawable.shape_round_green_fill);
		}else{
			tv_step3Complete.setBackgroundResource(R.drawable.shape_round_gray_fill1);
		}

		return result;
	}

	private void getHttpData(){
		if(!DDUtils.isNetworkAvailable(this, true)){
			showToast("无网络连接");
		}else{
			startProgressDialog();
			// Request tag 0 routes the reply to case 0 in callback, which builds and shows the
			// position dialog.
			DDHttpUtils.postHttp("query_job_categories.php", new RequestParams(), 0, false, this);
		}

	}

	@Override
	public void callback(ResponseData rd, int requestTag) {
		super.callback(rd, requestTag);
		if(rd.isErrorCaught()){
			showToast(rd.getErrorMessage());
		}else{
			switch (requestTag){
				case 0://获取全部行业工种
					// Assumes at least one category with at least one level-2 entry, because
					// get(0) is called on both lists.
					BaseJSONArray baseJSONArray = rd.getJsonResult().optBaseJSONArray("data");
					for(int i = 0;i<baseJSONArray.length();i++){
						mList.add(new DDAllJobType(baseJSONArray.getJSONObject(i)));
					}
					DDAllJobType ddalljobtype = mList.get(0);
					List<DDAllJobType2> ddalljobtype2List = ddalljobtype.getLevel2();
					// Preselects the first level-2 entry so the dialog opens with a highlighted
					// item.
					ddalljobtype2List.get(0).setIsselect(true);
					positionSelectDialog = new PositionSelectDialog(this,ddalljobtype2List,onSingleClickListener);
					positionSelectDialog.show();
					break;
			}
		}
	}

	/**
	 * 重写点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_eduVal:
				// The spinner is built lazily: the first tap only requests the values, and
				// getDDValueList creates and shows it; later taps reuse it.
				if(eduSpinner == null){
					getSelectData(20);
				}else{
					eduSpinner.showAsDropDown(v_lineEdu,0,0);
					iv_eduComplete.setImageResource(R.drawable.icon_step_arrow_top);
				}
				break;
			case R.id.tv_expectJobVal:
				// A null dialog means the categories have not loaded yet, so this tap fetches them
				// and callback shows the dialog.
				if(positionSelectDialog == null) {
					getHttpData();
				}else{
					positionSelectDialog.show();
					iv_expectJobComplete.setImageResource(R.drawable.icon_step_arrow_top);
				}
				break;
			case R.id.tv_expectMoneyVal:
				if(moneySpinner == null) {
					getSelectData(1);
				}else{
					moneySpinner.showAsDropDown(v_lineExpectMoney,0,0);
					iv_expectMoneyComplete.setImageResource(R.drawable.icon_step_arrow_top);
				}
				break;
			case R.id.tv_step3Complete:
				// If any field is empty, the tap does nothing beyond refreshing the icons.
				if(checkInput()){
					// Reuses the incoming intent so its other extras carry forward, and replaces
					// USER_INFO with the updated bean.
					Intent intent = getIntent();
					intent.setClass(this,CommonInfoStepActivity.class);
					intent.putExtra("USER_INFO", userInfo);
					startActivity(intent);
				}//信未完善
				break;
		}
	}

	/**
	 是否选择完成
	 */
	private final OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {

		@Override
		public void onClick(String... arg) {
			// An empty value stores nothing, but checkInput still runs and turns any up arrow back
			// into a down arrow or a check.
			if(!DDStringUtils.isNull(arg[0])){
				String valText = arg[0];//str_val
				String valId = arg[1];//val_id
				// The pickers pass value text, id and type as three strings, and the third must
				// parse as an int; only type 2 dismisses its own dialog here.
				int type = Integer.parseInt(arg[2]);// 当前类型：0学历，1期望工资。2期望工作

				switch (type)
				{
					case  0:
						userInfo.setEdu_id(valId);
						userInfo.setEdu_text(valText);
						tv_eduVal.setText(valText);
						break;
					case 1:
						userInfo.setSalary_id(valId);
						userInfo.setSalary_text(valText);
						tv_expectMoneyVal.setText(valText);
						break;
					case 2:
						positionSelectDialog.dismiss();
						userInfo.setLevel3_name(valText);
						userInfo.setExpectjob_category_level3_id(valId);
						tv_expectJobVal.setText(valText);
						break;
				}
			}
			checkInput();
		}
	};

	@Override
	public void getDDValueList(int tag, List<DDValue> list) {
		super.getDDValueList(tag, list);
		// The popups take the width of this reference view.
		final int width = view_width.getWidth();
		int[] location = new int[2];

		switch (tag)
		{
			case 20:
				tv_eduVal.getLocationOnScreen(location);
				// Fits the list between the label and the screen bottom with a 70 px margin. For a
				// 1920 px screen, a label top at 600 and a height of 100, the list gets 1920 - 100
				// - 600 - 70 = 1150 px.
				int listHeight = DisplayUtil.getDisplayPxHeight(this) - tv_eduVal.getHeight() - location[1] - 70;
				eduSpinner = new SpinnerPopuwindow(this,list,onSingleClickListener,width,listHeight,0);
				eduSpinner.showAsDropDown(v_lineEdu,0,0);
				iv_eduComplete.setImageResource(R.drawable.icon_step_arrow_top);
				break;
			case 1:
				tv_expectMoneyVal.getLocationOnScreen(location);
				listHeight = DisplayUtil.getDisplayPxHeight(this) - tv_expectMoneyVal.getHeight() - location[1] - 70;
				moneySpinner = new SpinnerPopuwindow(this,list,onSingleClickListener,width,listHeight,1);
				moneySpinner.showAsDropDown(v_lineExpectMoney,0,0);
				iv_expectMoneyComplete.setImageResource(R.drawable.icon_step_arrow_top);
				break;
		}
	}
}
