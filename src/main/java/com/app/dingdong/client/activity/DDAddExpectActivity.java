/*
 * Collects a job seeker's expected job, industries, city and salary, then posts them to the server
 * in one request. Job and industry are chosen on child screens started for result, and the choices
 * come back through DDUtils' transfer cache under string keys. Salary is chosen from an action
 * sheet filled by getSelectData, and city from a province–city picker built once from a network
 * reply. Each choice stores an id field. The submit click checks those ids before posting, and a
 * successful save returns RESULT_OK and finishes.
 */
package com.app.dingdong.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType3;
import com.app.dingdong.client.bean.DDCity;
import com.app.dingdong.client.bean.DDProvince;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.dialog.ActionSheetDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.bigkoo.pickerview.OptionsPickerView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加期望工作
 *
 */
public class DDAddExpectActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {
	
	private TextView mWantJobTv;// 想做工作
	private TextView mIndustryJobTv;// 想做行业
	private TextView mWantCityTv;// 期望工作城市
	private TextView mWantMoneyTv;// 期望薪资
    private List<DDValue> list;//期望行业列表
    /**
     * Records which list the open action sheet is showing, so that onClick(int) knows how to read
     * the tapped row; only 1 (salary) is handled.
     */
    private int selectIndex = 0;
    private List<DDValue> jobMoneyList;
    private ActionSheetDialog sheetDialog;
    
    /**
     * These ids start empty so that TextUtils.isEmpty in the submit branch can tell when a value
     * has not been chosen.
     */
    private String category_id = "";//期望职位ID
    private String salary_id = "";//薪资ID
    private String city_id = "";//城市地点ID
    private String industries = "";//期望行业id
   
    //城市选择
  	private OptionsPickerView pvOptions;
  	private ArrayList<DDProvince> listProvince = new ArrayList<DDProvince>();
  	/**
  	 * Parallel to listProvince: entry i holds the cities of province i, so the picker's (options1,
  	 * options2) indexes read both lists.
  	 */
  	private ArrayList<ArrayList<DDCity>> citiesList = new ArrayList<ArrayList<DDCity>>();
	private DDProvince selectedProvince;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_addexpectjob);
		initView();
	}
	
	private void initView(){
		getTopView();
		mCenter.setText("添加期望工作");
		list = new ArrayList<DDValue>();
		mWantJobTv =(TextView) findViewById(R.id.wantjob_tv);//想做工作
		mIndustryJobTv = (TextView) findViewById(R.id.wantindustry_tv);//想做行业
		mWantCityTv = (TextView) findViewById(R.id.city_tv);//期望工作城市
		mWantMoneyTv = (TextView) findViewById(R.id.money_tv);//期望薪资
		findViewById(R.id.addexpect_btn).setOnClickListener(this);//添加期望
		findViewById(R.id.layout_wantjob).setOnClickListener(this);//想做工作
		findViewById(R.id.layout_wantindustry).setOnClickListener(this);//想做行业
		findViewById(R.id.layout_city).setOnClickListener(this);//期望工作城市
		findViewById(R.id.layout_money).setOnClickListener(this);//期望薪资
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.addexpect_btn://添加期望
			if(TextUtils.isEmpty(category_id)){
				showToast("请选择期望职位");
				return;
			}
			
			if(TextUtils.isEmpty(salary_id)){
				showToast("请选择期望薪资");
				return;
			}
			if(TextUtils.isEmpty(city_id)){
				showToast("请选择工作城市");
				return;
			}

			// An empty industry list still sends an empty array, which is the case the screen
			// shows as 不限.
			BaseJSONArray jsonArray = new BaseJSONArray();
			for (int i = 0; i < list.size(); i++) {
				jsonArray.put(list.get(i).getId());
			}
			
			BaseJSONObject jsonObject = new BaseJSONObject();
			jsonObject.put("industriesIDs", jsonArray);
			
			startProgressDialog();
			RequestParams p = new RequestParams();
			// category_id：期望工作id；salary_id：工资；city_id：城市id；industries：期望行业id
			p.put("category_id", category_id);
			p.put("salary_id", salary_id);
			p.put("city_id", city_id);
			p.put("industries", jsonObject);
			// Tag 0 sends the reply to the save branch of callback.
			DDHttpUtils.postHttp("jobfinder_create_expectedjob.php", p, 0, this);
			break;
		case R.id.layout_wantjob://想做工作
			intent = new Intent(this, DDAllJobTypeActivity.class);
			startActivityForResult(intent, 101);
			break;
		case R.id.layout_wantindustry://想做行业
			//传递list
			intent = new Intent(this, DDExpectIndustryActivity.class);
			// Hands the current selection to the industry screen under the same key that request
			// 100 reads back in onActivityResult.
			DDUtils.saveTransferCache("intent_ddexpectindustry_info", list);
			startActivityForResult(intent, 100);
			
			break;
		case R.id.layout_city://期望工作城市
			// The picker exists only after the city reply (tag 1) has arrived, so the first tap
			// fetches the cities and later taps reuse the picker.
			if(pvOptions==null){
				getProvinceHttpData();
			}else{
				pvOptions.show();
			}
			break;
		case R.id.layout_money://期望薪资
			// Must be set before getSelectData, because the result reaches getDDValueList and then
			// the sheet's onClick(int), which switches on selectIndex.
			selectIndex = 1;
			getSelectData(selectIndex);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void callback(ResponseData rdata, int tag) {
		super.callback(rdata, tag);
		if (rdata.isErrorCaught()) {
			showToast(rdata.getErrorMessage());
		} else {
			switch (tag) {
			case 0://添加期望
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 1://获取城市
				BaseJSONArray baseJSONArray=rdata.getJsonResult().optBaseJSONArray("data");
				for (int i = 0; i < baseJSONArray.length(); i++) {
					DDProvince mDDProvince = new DDProvince(baseJSONArray.getJSONObject(i),false);
					listProvince.add(mDDProvince);
				}
				
				pvOptions = new OptionsPickerView.Builder(DDAddExpectActivity.this, 
						new OptionsPickerView.OnOptionsSelectListener(){

							@Override
							public void onOptionsSelect(int options1,int options2,int options3,View v) {
								DDProvince mDDProvince = listProvince.get(options1);
								// Example: options1 = 2 and options2 = 0 pick the first city of
								// the third province; its id becomes city_id and the label reads
								// "province-city".
								DDCity city = citiesList.get(options1).get(options2);		
								city_id = city.getCity_id();
								mWantCityTv.setText(mDDProvince.getProvince_name() + "-" + city.getCity_name());
							}
							
						}).setTitleText("选择城市").setContentTextSize(16).setCyclic(false,false,false).setSelectOptions(0, 0).build();
				// Must run before setPicker so that citiesList lines up index by index with
				// listProvince.
				parseCity();
				pvOptions.setPicker(listProvince,citiesList);//省市二级选择器
				pvOptions.show();
				break;	
			default:
				break;
			}
		}
	}
	
	@Override
	public void getDDValueList(int action, List<DDValue> list) {
		super.getDDValueList(action, list);
		String title = "";
		switch (action) {
		case 1://期望薪资
			title = getString(R.string.select_title_salary);
			
			// Kept so that the sheet's click handler can map the tapped row back to a salary id.
			jobMoneyList = list;
			break;

		default:
			break;
		}
		// A new sheet is built only when none is showing, so a repeat result while one is open
		// does not stack a second sheet.
		if (sheetDialog == null || !sheetDialog.isShow()) {
			sheetDialog = new ActionSheetDialog(this).builder().setTitle(title)
					.setCancelable(false).setCanceledOnTouchOutside(false);
			
			sheetDialog.addSheetItem(list, this);
			sheetDialog.show();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:// 想做行业
				list = (List<DDValue>) DDUtils.getTransferCache("intent_ddexpectindustry_info");
				if(list!=null){
					String industryNames = "";
					for (int i = 0; i < list.size(); i++) {
						// The last name gets no separator, so values A, B and C become "A、B、C".
						if(i == list.size()-1){
							industryNames +=list.get(i).getValue();
						}else{
							industryNames +=list.get(i).getValue()+"、";
						}
					}
					if(TextUtils.isEmpty(industryNames)){
						industryNames = "不限";
					}
					mIndustryJobTv.setText(industryNames);
					DDUtils.removeTransferCache("intent_ddexpectindustry_info");
				}else{
					// A null cache result resets to an empty list, so the submit loop and the next
					// visit to the industry screen still have a list to work with.
					list = new ArrayList<DDValue>();
					mIndustryJobTv.setText("不限");
				}
				break;
			case 101:// 想做工作
				DDAllJobType3 ddalljobtype3 = (DDAllJobType3) DDUtils.getTransferCache("intent_ddalljobtype3_info");
				mWantJobTv.setText(ddalljobtype3.getLevel3_name());
				category_id = ddalljobtype3.getLevel3_id();
				// The job-picking flow can leave up to three cache entries, and all of them are
				// cleared once the level-3 choice has been read.
				DDUtils.removeTransferCache("intent_ddjobtitle_info");
				DDUtils.removeTransferCache("intent_ddalljobtype2_info");
				DDUtils.removeTransferCache("intent_ddalljobtype3_info");
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(int which) {
		switch (selectIndex) {
		case 1://期望薪资
			// The sheet's which is treated as 1-based, so which = 1 selects jobMoneyList index 0.
			DDValue ddValue= jobMoneyList.get(which-1);
			mWantMoneyTv.setText(ddValue.getValue());
			salary_id = ddValue.getId();
			break;	
		
	}
	
}
	
	  //城市选择
		private void getProvinceHttpData() {
			if (!DDUtils.isNetworkAvailable(this, true)) {
				showToast(R.string.e_no_network);
				
			} else {
				startProgressDialog();
				// Tag 1 sends the reply to the callback branch that builds the city picker.
				DDHttpUtils.postHttp("query_cities.php", new RequestParams(), 1, false, this);
			}
		}
		
		//解析城市
		private void parseCity() {
			for (DDProvince item : listProvince) {
				citiesList.add(item.getCities());
			}
		}

}
