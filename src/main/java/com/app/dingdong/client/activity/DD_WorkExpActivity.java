/*
 * Screen for adding a new work-experience entry or editing an existing one, chosen by whether an
 * entry was left in the transfer cache under "data". Each row opens a picker or text-editor
 * screen, and onActivityResult copies the result into both a string field and its TextView. Saving
 * checks dates and required fields, then posts the fields with request tag 2; deleting asks for
 * confirmation and posts with tag 1. callback dispatches on that tag, and on success it returns
 * RESULT_OK and closes.
 */
package com.app.dingdong.client.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.bean.DDAllJobType3;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.DDWorkExperienceWJL;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/*
 * 工作经历(add添加/edit编辑)
 */
public class DD_WorkExpActivity extends BaseActivity {
	private TextView tvJobType,tvJobName,tvJobRequest,tvRange,tvJobLearn,tvJobLearnEnd,tvJobCity,tvJobInfo,tvJobYj,tvJobSkill;
	/**
	 * Values sent on save; they are kept apart from the TextViews because IDs and timestamps
	 * differ from the text shown. startdate and endTime hold timestamp strings, and level2_id is
	 * passed to the skill picker.
	 */
	private String category_id,jobtitle,company_name,industry_id,startdate,endTime,department,jobdesc,jobperformance,level2_id;
	/**
	 * Selected skills. It is replaced, not merged, when the skill picker returns or when an entry
	 * is loaded for editing.
	 */
	private List<DDValue> selectDDValueList;		// 能力特长列表
	private DDWorkExperienceWJL data;				// 工作经历对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_workexp);
		
		initView();
	}
	
	private void initView(){
		getTopView();
		
		tvJobType = (TextView)findViewById(R.id.tv_job_type);
		tvJobName = (TextView)findViewById(R.id.tv_job_name);
		tvJobRequest = (TextView)findViewById(R.id.tv_job_request);
		tvRange = (TextView)findViewById(R.id.tv_range);
		tvJobLearn = (TextView)findViewById(R.id.tv_job_learn);
		tvJobLearnEnd = (TextView)findViewById(R.id.tv_job_learn_end);
		tvJobCity = (TextView)findViewById(R.id.tv_job_city);
		tvJobInfo = (TextView)findViewById(R.id.tv_job_info);
		tvJobYj = (TextView)findViewById(R.id.tv_job_yj);
		tvJobSkill = (TextView)findViewById(R.id.tv_job_skill);

		@SuppressWarnings("unused")
		ToggleButton tb = (ToggleButton) findViewById(R.id.ic_wz_yc);
		
		Button appSignInBt = (Button) findViewById(R.id.submitButton);
		Button appSignInDel = (Button) findViewById(R.id.app_sign_in_del);
		appSignInBt.setOnClickListener(this);
		appSignInDel.setOnClickListener(this);
		
		//职位种类
		findViewById(R.id.job_type).setOnClickListener(this);
		//职位名称
		findViewById(R.id.rel_job_name).setOnClickListener(this);
		//公司名称
		findViewById(R.id.rel_job_request).setOnClickListener(this);
		//公司行业
		findViewById(R.id.rel_price_range).setOnClickListener(this);
		//开始时间
		findViewById(R.id.rel_job_learn).setOnClickListener(this);
		//结束时间
		findViewById(R.id.rel_job_learn_end).setOnClickListener(this);
		//所属部门
		findViewById(R.id.rel_job_city).setOnClickListener(this);
		//工作内容
		findViewById(R.id.rel_job_info).setOnClickListener(this);
		//工作业绩
		findViewById(R.id.rel_job_yj).setOnClickListener(this);
		//技能
		findViewById(R.id.rel_job_skill).setOnClickListener(this);
		
		selectDDValueList = new ArrayList<DDValue>();	
		
		// The entry is removed right after it is read, so the cache does not still hold it the
		// next time this screen is opened.
		data = (DDWorkExperienceWJL)DDUtils.getTransferCache("data");	// 编辑工作经历使用
		DDUtils.removeTransferCache("data");
		
		// Add mode hides the delete button, so selectCheckPositiveButton, which reads data's ID,
		// is only reachable when editing.
		if(data == null){
			mCenter.setText("添加工作经历");
			appSignInDel.setVisibility(View.GONE);
		}else{
			mCenter.setText("编辑工作经历");
			appSignInDel.setVisibility(View.VISIBLE);
			selectDDValueList = data.getJobstrenths();		// 技能列表
			level2_id = data.getCategorylevel2id();
			showSkills();
			
			try {
				String startDates = data.getStartdate();
				String endDates = data.getEnddate();
				// Only year and month are kept, and the day is forced to 01. For example
				// "2015-03…" becomes "2015-03-01 00:00:00". The displayed text stays the stored
				// string.
				String start = startDates.substring(0,4)+"-"+startDates.substring(5,7)+"-01"+" 00:00:00";
				String end = endDates.substring(0,4)+"-"+endDates.substring(5,7)+"-01"+" 00:00:00";
				startdate = DDDateUtils.getTimeStampForDateTime2(start);
				endTime = DDDateUtils.getTimeStampForDateTime2(end);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			category_id = data.getCategorylevel3id();
			jobtitle = data.getJobtitle();
			company_name = data.getCompanyname();
			industry_id = data.getIndustryid();
			department = data.getDepartment();
			jobdesc = data.getJobdesc();
			jobperformance = data.getJobperformance();
			
			tvJobType.setText(data.getCategorylevel3name());
			tvJobName.setText(jobtitle);
			tvJobRequest.setText(data.getCompanyname());
			tvRange.setText(data.getIndustryname());
			tvJobLearn.setText(data.getStartdate());
			tvJobLearnEnd.setText(data.getEnddate());
			tvJobCity.setText(department);
			tvJobInfo.setText(jobdesc);
			tvJobYj.setText(jobperformance);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		
		case R.id.submitButton:		// 保存
			
			// Checks run in order and only the first failure shows a toast. Date comparisons come
			// before the required-field checks, so an unset date text is compared before its
			// emptiness is reported.
			if(DDDateUtils.compare_datebig(tvJobLearn.getText().toString(), tvJobLearnEnd.getText().toString())==1){
				showToast("开始日期不能晚于结束日期");
			}
			else if(DDDateUtils.compare_datebig(tvJobLearn.getText().toString(),DDDateUtils.getNowDate2())==1 ){
				showToast("开始日期不能晚于当前日期");
			}
			else if(DDDateUtils.compare_datebig(tvJobLearnEnd.getText().toString(), DDDateUtils.getNowDate2())==1){
				showToast("结束日期不能晚于当前日期");
			}
			else if(TextUtils.isEmpty(category_id)){
				showToast("请选择职位类型");
			}else if(TextUtils.isEmpty(tvJobName.getText().toString())){
				showToast("请输入职位名称");
			}else if(TextUtils.isEmpty(company_name)){
				showToast("请输入公司名称");
			}else if(TextUtils.isEmpty(industry_id)){
				showToast("请选择公司行业");
			}else if(TextUtils.isEmpty(startdate)){
				showToast("请选择开始时间");
			}else if(TextUtils.isEmpty(endTime)){
				showToast("请选择结束时间");
			}else if(TextUtils.isEmpty(department)){
				showToast("请输入所属部门");
			}else if(TextUtils.isEmpty(jobdesc)){
				showToast("请输入工作内容");
			}else{
				startProgressDialog();
				RequestParams params = new RequestParams();
				params.put("category_id", category_id);			// 职位分类ID
				params.put("jobtitle", jobtitle);				// 职位名称
				params.put("company_name", company_name);		// 公司名称
				params.put("industry_id", industry_id);			// 所属行业ID
				params.put("startdate", startdate);				// 开始时间(时间戳)
				params.put("enddate", endTime);					// 结束时间(时间戳)
				params.put("department", department);			// 所属部门
				params.put("jobdesc", jobdesc);					// 工作描述
				params.put("jobperformance", jobperformance);	// 工作业绩
				// Only skill IDs are sent, collected into a JSON array in list order.
				BaseJSONArray skillArray = new BaseJSONArray();
				for (DDValue skill : selectDDValueList) {
					skillArray.put(skill.getId());
				}
				params.put("jobstrenths", skillArray);			// 技能
				// The same tag 2 serves add and edit, so callback treats both results alike.
				// Editing adds the entry ID to the same parameter set.
				if(data == null){	// add添加信息
					DDHttpUtils.postHttp("jobfinder_create_workexperience.php", params, 2, this);
				}else{				// edit编辑信息
					params.put("workexperience_id", data.getWorkexperienceid());
					DDHttpUtils.postHttp("jobfinder_edit_workexperience.php", params, 2, this);
				}
				
			}
			break;
			
		case R.id.app_sign_in_del:		// 删除按钮
			// The confirm button leads to selectCheckPositiveButton, which sends the delete
			// request.
			showDialog("选项", "是否删除该工作经历？");
			break;

		case R.id.job_type:			// 职位类型
			intent = new Intent(DD_WorkExpActivity.this, DDAllJobTypeActivity.class);
			startActivityForResult(intent, 100);
			break;
			
		case R.id.rel_job_name:		// 职位名称
			intent = new Intent(DD_WorkExpActivity.this, DDUpdateInfoActivity.class);
			intent.putExtra("title", "职位名称");
			// For each text-editor row the "tag" extra equals the request code. onActivityResult
			// reads the edited text back from the "content" extra.
			intent.putExtra("tag", 11);
			intent.putExtra("content", tvJobName.getText().toString().trim());
			startActivityForResult(intent, 11);
			break;
			
		case R.id.rel_job_request:	// 公司名称
			intent = new Intent(DD_WorkExpActivity.this, DDUpdateInfoActivity.class);
			intent.putExtra("title", "公司名称");
			intent.putExtra("tag", 8);
			intent.putExtra("content", tvJobRequest.getText().toString().trim());
			startActivityForResult(intent, 8);
			break;

		case R.id.rel_price_range:	// 公司行业
			intent = new Intent(DD_WorkExpActivity.this, DDIndustryActivity.class);
			// The industry choice comes back through the transfer cache under "ddindustry", not
			// through the result Intent.
			intent.putExtra("intent_is_edit", "true");
			startActivityForResult(intent, 103);
			break;
			
		case R.id.rel_job_learn:	// 开始日期
			onCreateDialog1().show();
			break;
			
		case R.id.rel_job_learn_end:// 结束日期
			onCreateDialog2().show();
			break;

		case R.id.rel_job_city:		// 所属部门
			intent = new Intent(DD_WorkExpActivity.this, DDUpdateInfoActivity.class);
			intent.putExtra("title", "所属部门");
			intent.putExtra("tag", 16);
			intent.putExtra("content", tvJobCity.getText().toString().trim());
			startActivityForResult(intent, 16);
			break;
			
		case R.id.rel_job_info:		// 工作内容
			intent = new Intent(DD_WorkExpActivity.this, DDUpdateInfoActivity.class);
			intent.putExtra("title", "工作内容");
			intent.putExtra("tag", 17);
			intent.putExtra("content", tvJobInfo.getText().toString().trim());
			startActivityForResult(intent, 17);
			break;
			
		case R.id.rel_job_yj:		// 工作业绩
			intent = new Intent(DD_WorkExpActivity.this, DDUpdateInfoActivity.class);
			intent.putExtra("title", "工作业绩");
			intent.putExtra("tag", 18);
			intent.putExtra("content", tvJobYj.getText().toString().trim());
			startActivityForResult(intent, 18);
			break;
			
		case R.id.rel_job_skill:	// 技能
			// A copy is cached so the skill screen cannot change this list directly. The list here
			// is replaced only when request 19 returns OK.
			DDUtils.saveTransferCache("intent_selectskill_info", new ArrayList<DDValue>(selectDDValueList));
			intent = new Intent(DD_WorkExpActivity.this, DDSelectSkillActivity.class);
			// level2_id is null until a job type is picked or an entry is loaded.
			intent.putExtra("level2_id", level2_id);
			startActivityForResult(intent, 19);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Joins skill values with "、", adding the separator only once text exists. For example
	 * ["Java","SQL"] shows "Java、SQL".
	 */
	private void showSkills(){
		StringBuilder skills = new StringBuilder();
		for (DDValue skill : selectDDValueList) {
			skills.append(skills.length() > 0 ? "、" : "").append(skill.getValue());
		}
		tvJobSkill.setText(skills.toString());
	}
	
	@Override
	public void selectCheckPositiveButton() {
		// Runs only after the delete confirmation; the response comes back through callback with
		// tag 1.
		super.selectCheckPositiveButton();
		
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.put("workexperience_id", data.getWorkexperienceid());
		DDHttpUtils.postHttp("jobfinder_delete_workexperience.php", params, 1, this);
	}
	
	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// On error the message is shown and the screen stays open with its values, so the user can
		// retry.
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
		} else {
			switch (tag) {
			
			case 1:	// 删除工作经历
				// RESULT_OK lets the calling screen know the list changed before this one closes.
				setResult(RESULT_OK);
				showToast("删除成功");
				finish();
				break;
				
			case 2:	// 添加/编辑工作经历
				setResult(RESULT_OK);
				showToast("保存成功");
				finish();
				break;

			default:
				break;
			}
		}
	}	
	
	/*
	 * Callback used when the user clicks a date.
	 */
	private int mYear = 0, mMonth = 0, mDay = 0;
	/**
	 * Shared by the start-date dialog. mYear, mMonth and mDay are shared with the end-date
	 * listener and both dialog builders, and each builder resets them.
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			
			mYear = year;
			String mm,dd;
			// monthOfYear is zero-based. Values up to 8 become a padded month (2 → "03"), 9 gives
			// "10" unpadded, and 10–11 give "11"–"12".
			if (monthOfYear<=9) {
				mMonth = monthOfYear+1;
				if(mMonth==10){
					mm = String.valueOf(mMonth);
				}else{
					mm = 0+""+mMonth;
				}
			}else {
				mMonth = monthOfYear+1;
				mm = String.valueOf(mMonth);
			}
			// Days below 10 get a leading zero, so 5 becomes "05", giving a "yyyy-MM-dd" string.
			if (dayOfMonth<=9) {
				mDay = dayOfMonth;
				dd = 0+""+mDay;
			}else {
				mDay = dayOfMonth;
				dd = String.valueOf(mDay);
			}
			
			mDay = dayOfMonth;

			// 参数传递
			String dateStr = String.valueOf(mYear) + "-" + mm + "-"+ dd;
			// Unlike edit-mode loading, the chosen day is kept in the timestamp.
			startdate = DDDateUtils.getTimeStampForDateTime2(dateStr+" 00:00:00");
			tvJobLearn.setText(dateStr);
		}
	};
	
	/*
	 * Callback used when the user clicks an end date.
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		
		// Same formatting as the start-date listener, but it fills endTime and the end-date row.
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			
			mYear = year;
			String mm,dd;
			if (monthOfYear<=9) {
				mMonth = monthOfYear+1;
				if(mMonth==10){
					mm = String.valueOf(mMonth);
				}else{
					mm = 0+""+mMonth;
				}
			}else {
				mMonth = monthOfYear+1;
				mm = String.valueOf(mMonth);
			}
			if (dayOfMonth<=9) {
				mDay = dayOfMonth;
				dd = 0+""+mDay;
			}else {
				mDay = dayOfMonth;
				dd = String.valueOf(mDay);
			}
			
			mDay = dayOfMonth;

			// 参数传递
			String dateStr = String.valueOf(mYear) + "-" + mm + "-"+ dd;
			endTime = DDDateUtils.getTimeStampForDateTime2(dateStr+" 00:00:00");
			tvJobLearnEnd.setText(dateStr);
		}
	};
    
	private Dialog onCreateDialog1() {
		// The fields are reset to today before the dialog is built, so the picker always opens on
		// the current date, not on a date chosen earlier.
		final Calendar c = Calendar.getInstance(Locale.CHINA);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// The listener passed here decides which field the chosen date fills.
		return  new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	}
	
	private Dialog onCreateDialog2() {
		final Calendar c = Calendar.getInstance(Locale.CHINA);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Same as the start-date builder but bound to mDateSetListener2.
		return  new DatePickerDialog(this, mDateSetListener2, mYear, mMonth, mDay);
	}
	
	/*
	 * 跳转页面调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored, so earlier values stay.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			
			case 100:	// 职位类型
				// 如果重新选择职位类型，将技能选择信息清除
				DDAllJobType3 ddalljobtype3 = (DDAllJobType3) DDUtils.getTransferCache("intent_ddalljobtype3_info");
				// The job-type picker returns its choice through three cache entries; the level-3
				// and level-2 entries are read here.
				String level3_name = ddalljobtype3.getLevel3_name();
				String oldJobType = tvJobType.getText().toString();
				// Skills depend on the category, so picking a different job type clears them. The
				// check compares the displayed name, so picking the same name again keeps the
				// skills.
				if(!level3_name.equals(oldJobType)){
					selectDDValueList.clear();	// 技能列表
					DDUtils.removeTransferCache("intent_selectskill_info");
					tvJobSkill.setText("");
				}
				level2_id = ((DDAllJobType2) DDUtils.getTransferCache("intent_ddalljobtype2_info")).getLevel2_id();
				tvJobType.setText(level3_name);
				// Picking a job type also overwrites any job title typed earlier with the type's
				// name.
				tvJobName.setText(level3_name);
				jobtitle = level3_name;
				category_id = ddalljobtype3.getLevel3_id();
				DDUtils.removeTransferCache("intent_ddjobtitle_info");
				DDUtils.removeTransferCache("intent_ddalljobtype2_info");
				DDUtils.removeTransferCache("intent_ddalljobtype3_info");
				break;
				
			case 8:		// 公司名称
				company_name = (String) data.getExtras().get("content");
				tvJobRequest.setText(company_name);
				break;
				
			case 103:	// 公司行业
				DDValue value = (DDValue) DDUtils.getTransferCache("ddindustry");
				tvRange.setText(value.getValue());
				industry_id = value.getId();
				DDUtils.removeTransferCache("ddindustry");
				break;
			
			case 11:	// 职位名称
				jobtitle = (String) data.getExtras().get("content");
				tvJobName.setText(jobtitle);
				break;
				
			case 16:	// 所属部门
				department = (String) data.getExtras().get("content");
				tvJobCity.setText(department);
				break;
				
			case 17:	// 工作描述
				jobdesc = (String) data.getExtras().get("content");
				tvJobInfo.setText(jobdesc);
				break;

			case 18:	// 工作业绩
				jobperformance = (String) data.getExtras().get("content");
				tvJobYj.setText(jobperformance);
				break;
				
			case 19:	// 技能
				// The list read from the cache becomes the activity's own list, and the cache
				// entry is removed afterward.
				selectDDValueList = (List<DDValue>) DDUtils.getTransferCache("intent_selectskill_info");
				DDUtils.removeTransferCache("intent_selectskill_info");
				showSkills();
				break;
				
			default:
				break;
			}
		}
	}
	
}
