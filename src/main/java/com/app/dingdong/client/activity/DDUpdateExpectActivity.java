/*
 * Lets a job seeker edit or delete one saved expected-job entry passed in through the launching
 * intent. initView copies the entry's category, industries, salary and city into the text views
 * and into id fields; the pickers and child screens overwrite those ids. Industry and job-category
 * choices travel through the DDUtils transfer cache with activity results; salary comes from an
 * action sheet, and city from a province/city picker built after the first city request. Every
 * HTTP reply arrives in callback, where the tag tells the edit (0), delete (1) and city (2)
 * requests apart.
 */
package com.app.dingdong.client.activity;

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
import com.app.dingdong.client.bean.gson.ExpectJobInfoBean;
import com.app.dingdong.client.bean.gson.ExpectJobInfoIndustryBean;
import com.app.dingdong.client.dialog.ActionSheetDialog;
import com.app.dingdong.client.dialog.DialogBtnClickListener;
import com.app.dingdong.client.dialog.DialogRemind;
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
 * 求职者 -- 更改期望职位工作。
 *
 */
public class DDUpdateExpectActivity extends BaseActivity implements
        ActionSheetDialog.OnSheetItemClickListener {
    // 当前选择的哪个对话框
    private int selectIndex = 0;

    /**
     * Entry being edited; its expectjob id is sent with both the edit and the delete request.
     */
    private ExpectJobInfoBean ddExpectedjobs;

    private TextView mWantJobTv;
    private TextView mIndustryJobTv;
    private TextView mWantMoneyTv;
    private TextView mWantCityTv;

    /**
     * These ids, not the text views, are what the save request sends, so each picker must update
     * the id together with the visible text.
     */
    private String category_id = "";// 期望职位id
    private String salary_id = "";// 期望薪资id
    private String city_id = "";// 工作城市id

    // 期望行业
    private List<DDValue> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_updateexpectjob);

        initView();
    }


    /**
     * Expects the launching intent to carry an ExpectJobInfoBean under
     * "intent_ddexpectedjobs_info"; getIndustries() must also return a list, since size() is
     * called on it.
     */
    private void initView() {
        getTopView();
        mCenter.setText("编辑期望工作");

        ddExpectedjobs = (ExpectJobInfoBean) getIntent().getSerializableExtra(
                "intent_ddexpectedjobs_info");

        list = new ArrayList<DDValue>();

        mWantJobTv = (TextView) findViewById(R.id.wantjob_tv);
        mIndustryJobTv = (TextView) findViewById(R.id.wantindustry_tv);
        mWantCityTv = (TextView) findViewById(R.id.city_tv);
        mWantMoneyTv = (TextView) findViewById(R.id.money_tv);

        mWantJobTv.setText(ddExpectedjobs.getExpectjobcategory_name());

        // Joins industry names with "、" and no trailing separator: industries named X and Y give
        // "X、Y". An empty list shows "不限" instead.
        String showStr = "";
        List<ExpectJobInfoIndustryBean> industries = ddExpectedjobs.getIndustries();
        if (industries.size() == 0) {
            showStr = "不限";
        } else {
            for (int i = 0; i < industries.size(); i++) {
                if (i == industries.size() - 1) {
                    showStr += industries.get(i).getIndustry_name();
                } else {
                    showStr += industries.get(i).getIndustry_name() + "、";
                }

                // Seeds the selected-industry list from the saved entry so that a save without
                // opening the industry screen resends the same industry ids.
                list.add(new DDValue(industries.get(i).getIndustry_id(),
                        industries.get(i).getIndustry_name()));
            }

        }

        mIndustryJobTv.setText(showStr);
        mWantMoneyTv.setText(ddExpectedjobs.getExpectsalary_text());
        mWantCityTv.setText(ddExpectedjobs.getExpectcity_name());

        // Starts from the saved ids, so the save check below passes unless one of them was stored
        // empty.
        category_id = ddExpectedjobs.getExpectjobcategory_id();
        salary_id = ddExpectedjobs.getExpectsalary_id();
        city_id = ddExpectedjobs.getExpectcity_id();
        // This activity receives all six clicks, and onClick tells them apart by view id.
        findViewById(R.id.addexpect_btn).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);
        findViewById(R.id.layout_wantjob).setOnClickListener(this);
        findViewById(R.id.layout_wantindustry).setOnClickListener(this);
        findViewById(R.id.layout_city).setOnClickListener(this);
        findViewById(R.id.layout_money).setOnClickListener(this);
    }

    /**
     * Handles save, delete and the four field rows. The delete confirmation and the city list both
     * answer later through callback.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // 添加
            case R.id.addexpect_btn:
                // Checks category, then salary, then city, and toasts only the first missing one.
                // Industries may be empty; an empty list means no limit.
                if (TextUtils.isEmpty(category_id)) {
                    showToast("请选择期望职位");
                } else if (TextUtils.isEmpty(salary_id)) {
                    showToast("请选择期望薪资");
                } else if (TextUtils.isEmpty(city_id)) {
                    showToast("请选择工作城市");
                } else {
                    // Sends industry ids as a JSON object {"industriesIDs": [ids…]}, taken from
                    // list in its current order; an empty list sends an empty array.
                    BaseJSONArray jsonArray = new BaseJSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.put(list.get(i).getId());
                    }

                    BaseJSONObject jsonObject = new BaseJSONObject();
                    jsonObject.put("industriesIDs", jsonArray);

                    startProgressDialog();
                    RequestParams params = new RequestParams();
                    params.put("category_id", category_id);
                    params.put("salary_id", salary_id);
                    params.put("city_id", city_id);
                    params.put("industries", jsonObject);
                    params.put("expectjob_id", ddExpectedjobs.getExpectjobid());
                    DDHttpUtils.postHttp("jobfinder_edit_expectedjob.php",
                            params, 0, this);
                }
                break;


            // 期望职位
            case R.id.layout_wantjob:
                Intent intent = new Intent(this, DDAllJobTypeActivity.class);
                // Request code 101 is matched in onActivityResult, which reads the chosen
                // third-level category from the transfer cache.
                startActivityForResult(intent, 101);
                break;

            // 期望行业
            case R.id.layout_wantindustry:
                Intent industryIntent = new Intent(this,
                        DDExpectIndustryActivity.class);
                // The current selection goes to the industry screen through the transfer cache
                // under the same key that onActivityResult reads back after request 100.
                DDUtils.saveTransferCache("intent_ddexpectindustry_info", list);
                startActivityForResult(industryIntent, 100);
                break;

            // 工作城市
            case R.id.layout_city:
                // The picker exists only after the first city response, so the first tap fetches
                // provinces and later taps reopen the built picker without another request.
                if (pvOptions == null) {
                    getProvinceHttpData();
                } else {
                    pvOptions.show();
                }
                break;

            // 期望月薪
            case R.id.layout_money:
                // selectIndex tells the shared action-sheet click handler onClick(int) which field
                // the chosen item belongs to. Only salary (1) uses it here.
                selectIndex = 1;
                getSelectData(selectIndex);
                break;

            case R.id.delete_btn:
                // Deletion runs only from the left button; the right button just dismisses without
                // a request.
                DialogRemind remind = new DialogRemind(this,
                        new DialogBtnClickListener() {

                            @Override
                            public void leftOnClick(View v) {
                                startProgressDialog();
                                RequestParams params = new RequestParams();
                                params.put("expectjob_id",
                                        ddExpectedjobs.getExpectjobid());
                                DDHttpUtils.postHttp(
                                        "jobfinder_delete_expectedjob.php",
                                        params, 1, DDUpdateExpectActivity.this);
                            }

                            @Override
                            public void rightOnClick(View v) {
                            }
                        });
                remind.setTitle("确认删除？");
                remind.show();
                break;

            default:
                break;
        }
    }


    /**
     * 请求回调方法
     *
     * @param data
     */
    @Override
    public void callback(ResponseData data, int tag) {
        // Any error only shows a toast and leaves the screen open. Edit and delete both return
        // RESULT_OK so the caller can refresh.
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 0:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:// 城市
                    // Tag 2 answers the city request. Each element of "data" becomes a DDProvince
                    // appended to listProvince, and the picker is built around that list.
                    BaseJSONArray baseJSONArray = data.getJsonResult()
                            .optBaseJSONArray("data");
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        listProvince.add(new DDProvince(baseJSONArray
                                .getJSONObject(i), false));
                    }

                    // 选项选择选择器
                    pvOptions = new OptionsPickerView.Builder(this,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1,
                                                            int options2, int options3, View v) {
                                    // options1 indexes both listProvince and citiesList, which
                                    // only works because parseCity fills citiesList in the same
                                    // province order. Only the city id is stored; the label shows
                                    // "province-city".
                                    DDProvince p = listProvince.get(options1);
                                    DDCity c = citiesList.get(options1).get(
                                            options2);
                                    city_id = c.getCity_id();
                                    mWantCityTv.setText(p.getProvince_name()
                                            + "-" + c.getCity_name());
                                }
                            }).setTitleText("选择城市").setContentTextSize(16).setCyclic(false,
                            false, false).setSelectOptions(0, 0).build();
                    // 城市
                    parseCity();

                    // parseCity must already have run here, or the picker would get an empty city
                    // list for every province.
                    pvOptions.setPicker(listProvince, citiesList);
                    pvOptions.show();
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * 对话框回调
     */
    @Override
    public void getDDValueList(int tag, List<DDValue> list) {
        // Tag 1 carries the salary options. They are kept in jobMoneyList so that onClick(int) can
        // map the tapped item back to a DDValue.
        super.getDDValueList(tag, list);
        String title = "";

        switch (tag) {
            case 1:
                title = getString(R.string.select_title_salary);
                jobMoneyList = list;
                break;

            default:
                break;
        }

        // A new sheet is built only when none is showing, so a repeated tap while the sheet is
        // open does not stack a second dialog.
        if (sheetDialog == null || !sheetDialog.isShow()) {
            sheetDialog = new ActionSheetDialog(this).builder().setTitle(title)
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem(list, this);
            sheetDialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child screen leaves every field and id unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择期望行业
                case 100:
                    // Replaces the industry list with whatever the industry screen stored under
                    // the shared key; that list is then used for display and for the next save.
                    list = (List<DDValue>) DDUtils
                            .getTransferCache("intent_ddexpectindustry_info");
                    if (list != null) {
                        String idStr = "";
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                idStr += list.get(i).getValue();
                            } else {
                                idStr += list.get(i).getValue() + "、";
                            }
                        }

                        // An empty returned list gives an empty string, shown as "不限" like an
                        // entry with no industries.
                        if (TextUtils.isEmpty(idStr))
                            idStr = "不限";

                        mIndustryJobTv.setText(idStr);
                        // 清除
                        DDUtils.removeTransferCache("intent_ddexpectindustry_info");
                    } else {
                        // With nothing in the cache, list is reset to empty, so the next save
                        // sends an empty industry array instead of failing on null.
                        list = new ArrayList<DDValue>();
                        mIndustryJobTv.setText("不限");
                    }

                    break;

                // 选择职位的第三级
                case 101:
                    // The job-category screen must have stored a DDAllJobType3 under this key
                    // before returning RESULT_OK; a missing entry would fail on the next line.
                    DDAllJobType3 ddalljobtype3 = (DDAllJobType3) DDUtils
                            .getTransferCache("intent_ddalljobtype3_info");
                    mWantJobTv.setText(ddalljobtype3.getLevel3_name());
                    category_id = ddalljobtype3.getLevel3_id();
                    // 清除
                    DDUtils.removeTransferCache("intent_ddjobtitle_info");
                    DDUtils.removeTransferCache("intent_ddalljobtype2_info");
                    DDUtils.removeTransferCache("intent_ddalljobtype3_info");
                    break;
                default:
                    break;

            }

        }

    }

    /**
     * The action sheet reports 1-based positions, so which=1 selects jobMoneyList.get(0). A salary
     * choice sets both the label and salary_id.
     */
    @Override
    public void onClick(int which) {
        DDValue ddValue = null;
        switch (selectIndex) {

            // 期望月薪
            case 1:
                ddValue = jobMoneyList.get(which - 1);
                mWantMoneyTv.setText(ddValue.getValue());
                salary_id = ddValue.getId();
                break;
            default:
                break;
        }

    }

    /**
     * 获取省市信息
     */
    private void getProvinceHttpData() {
        // Without a network, only a toast is shown and the picker stays null, so the next city tap
        // tries the request again.
        if (!DDUtils.isNetworkAvailable(this, true)) {
            showToast(R.string.e_no_network);
        } else {
            startProgressDialog();
            RequestParams params = new RequestParams();
            DDHttpUtils.postHttp("query_cities.php", params, 2, false, this);
        }
    }

    /**
     * Stays null until the first successful city response; the city click tests it to decide
     * between fetching and showing.
     */
    private OptionsPickerView pvOptions;
    private List<DDValue> jobMoneyList;
    private ArrayList<DDProvince> listProvince = new ArrayList<DDProvince>(); // 所有省
    /**
     * Holds the cities of each province at the same index as listProvince; the picker's second
     * column reads from it.
     */
    private ArrayList<ArrayList<DDCity>> citiesList = new ArrayList<ArrayList<DDCity>>(); // 各省城市
    private ActionSheetDialog sheetDialog;
    private DDProvince selectedProvince;

    /**
     * 解析城市
     */
    private void parseCity() {
        // Appends rather than clears, so it relies on the city response being handled once per
        // screen.
        for (DDProvince item : listProvince) {
            citiesList.add(item.getCities());
        }
    }

}
