/*
 * Collects the second profile step: an expected city, an optional second city and work experience,
 * added to the StepUserInfoBean from step 1 and forwarded to FinderIntoStep3Activity. The first
 * tap on either city field posts to "query_cities.php". Its response reaches callback with tag 0,
 * which builds a two-level province/city picker that both fields then share, with cityType
 * recording which field opened it. Experience options arrive through getDDValueList with tag 21
 * after getSelectData(21) and fill a SpinnerPopuwindow that is also built once. Each selection
 * writes into the bean and then calls checkInput to refresh the marks and the Next button.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDCity;
import com.app.dingdong.client.bean.DDProvince;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.StepUserInfoBean;
import com.app.dingdong.client.dialog.OnSingleClickListener;
import com.app.dingdong.client.dialog.SpinnerPopuwindow;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.bigkoo.pickerview.OptionsPickerView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛人完善资料界面 第二步
 */
public class FinderIntoStep2Activity extends BaseActivity {
    private TextView tv_expectCityVal;
    private ImageView iv_expectCityComplete;
    private TextView tv_secondCityVal;
    private ImageView iv_secondCityComplete;
    private TextView tv_workYearValue;
    private ImageView iv_workYearComplete;
    private View v_lineWorkYear;
    private TextView tv_step2Next;

    private StepUserInfoBean userInfo;
    /**
     * Only its measured width is used, as the width of the experience popup.
     */
    private View view_width;
    private SpinnerPopuwindow spinerPopuwindow;
    private OptionsPickerView pvOptions;
    /**
     * 0 means the expected city and 1 the second city; it is set in onClick before the picker
     * shows and read in onOptionsSelect.
     */
    private int cityType;
    /**
     * Parallel to citiesList: citiesList.get(i) holds the cities of listProvince.get(i), and the
     * picker indexes both lists with the same numbers.
     */
    private ArrayList<DDProvince> listProvince = new ArrayList<>();
    private ArrayList<ArrayList<DDCity>> citiesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finder_into_step2);
        // bindView reads this bean immediately; step 1 always puts it under this key.
        userInfo = (StepUserInfoBean) getIntent().getSerializableExtra("USER_INFO");

        view_width = findViewById(R.id.view_width);
        tv_expectCityVal = (TextView) findViewById(R.id.tv_expectCityVal);
        iv_expectCityComplete = (ImageView) findViewById(R.id.iv_expectCityComplete);
        tv_secondCityVal = (TextView) findViewById(R.id.tv_secondCityVal);
        iv_secondCityComplete = (ImageView) findViewById(R.id.iv_secondCityComplete);
        tv_workYearValue = (TextView) findViewById(R.id.tv_workYearValue);
        iv_workYearComplete = (ImageView) findViewById(R.id.iv_workYearComplete);
        v_lineWorkYear = findViewById(R.id.v_lineWorkYear);
        tv_step2Next = (TextView) findViewById(R.id.tv_step2Next);

        tv_expectCityVal.setOnClickListener(this);
        tv_secondCityVal.setOnClickListener(this);
        tv_workYearValue.setOnClickListener(this);
        tv_step2Next.setOnClickListener(this);

        bindView();
    }

    private void bindView() {
        if (!DDStringUtils.isNull(userInfo.getCity_name())) {
            tv_expectCityVal.setText(userInfo.getCity_name());
        }
        if (!DDStringUtils.isNull(userInfo.getExperience_text())) {
            tv_workYearValue.setText(userInfo.getExperience_text());
        }
        checkInput();
    }

    /***
     * 验证完整性
     *
     * @return 是否完整
     */
    private boolean checkInput() {
        boolean flag = true;

        /**
         * 验证期望城市
         */
        if (DDStringUtils.isNull(userInfo.getCity_name())) {
            flag = false;
            iv_expectCityComplete.setVisibility(View.INVISIBLE);
        } else {
            iv_expectCityComplete.setVisibility(View.VISIBLE);
        }

        /***
         * 验证第二期望城市
         */
        if (DDStringUtils.isNull(tv_secondCityVal.getText().toString())) {
            iv_secondCityComplete.setVisibility(View.INVISIBLE);
        } else {
            iv_secondCityComplete.setVisibility(View.VISIBLE);
        }

        /***
         * 验证工作经验
         */
        if (DDStringUtils.isNull(userInfo.getExperience_text())) {
            flag = false;
            iv_workYearComplete.setImageResource(R.drawable.icon_step_arrow_bottom);
        } else {
            tv_workYearValue.setTextColor(getMyColor(R.color.colorPrimary));
            iv_workYearComplete.setImageResource(R.drawable.icon_step_complete);
        }

        if (flag) {
            tv_step2Next.setBackgroundResource(R.drawable.shape_round_green_fill);
        } else {
            tv_step2Next.setBackgroundResource(R.drawable.shape_round_gray_fill1);
        }
        return flag;
    }


    /***
     * 获取省份列表数据
     */
    private void getProvinceHttpData() {
        // With no network, pvOptions stays null, so the next tap tries the request again.
        if (!DDUtils.isNetworkAvailable(this, true)) {
            showToast(R.string.e_no_network);
        } else {
            startProgressDialog();
            RequestParams params = new RequestParams();
            // Tag 0 routes the response to case 0 of callback; no parameters are sent.
            DDHttpUtils.postHttp("query_cities.php", params, 0, false, this);
        }
    }

    /***
     * 解析城市数据
     */
    private void parseCity() {
        // Appends in province order, which keeps citiesList aligned with listProvince.
        for (DDProvince province : listProvince) {
            citiesList.add(province.getCities());
        }
    }

    private final OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // options1 is the province index and option2 the index of the city within that
            // province.
            DDCity mCity = citiesList.get(options1).get(option2);

            // 选择期望城市
            if (cityType == 0) {
                // Rejects choosing the same city for both fields by comparing names with the other
                // field's displayed text. For example, with the expected city already set to X,
                // picking X as the second city shows the toast and leaves the bean unchanged.
                if (!mCity.getCity_name().equals(tv_secondCityVal.getText().toString())) {
                    tv_expectCityVal.setText(mCity.getCity_name());
                    userInfo.setCity_name(mCity.getCity_name());
                    userInfo.setExpect_city_id(mCity.getCity_id());
                } else {
                    showToast("期望城市和第二城市不能为同一个城市");
                }
            } else {// 第二期望城市
                if (!mCity.getCity_name().equals(tv_expectCityVal.getText().toString())) {
                    tv_secondCityVal.setText(mCity.getCity_name());
                    userInfo.setSecondCity(mCity.getCity_name());
                    userInfo.setSecondCityId(mCity.getCity_id());
                } else {
                    showToast("期望城市和第二城市不能为同一个城市");
                }
            }
            // Runs even when a choice is rejected; the marks simply stay as they were.
            checkInput();
        }
    };

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 0:// 获取城市列表数据
                    // Each element of the "data" array becomes one DDProvince.
                    BaseJSONArray baseJSONArray = data.getJsonResult().optBaseJSONArray("data");
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        listProvince.add(new DDProvince(baseJSONArray.getJSONObject(i), false));
                    }

                    // Built only once; later taps find pvOptions non-null and call show directly,
                    // so the city list is fetched once per activity.
                    pvOptions = new OptionsPickerView.Builder(this, onOptionsSelectListener)
                            .setTitleText("选择城市")
                            .setContentTextSize(16)
                            .setCyclic(false, false, false)
                            .setSelectOptions(0, 0)
                            .build();
                    parseCity();
                    // setPicker needs citiesList filled and aligned, so parseCity must run before
                    // this call.
                    pvOptions.setPicker(listProvince, citiesList);
                    pvOptions.show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_expectCityVal:// 期望城市
                cityType = 0;
                if (null == pvOptions) {
                    getProvinceHttpData();
                } else {
                    pvOptions.show();
                }
                break;
            case R.id.tv_secondCityVal:// 第二期望城市
                cityType = 1;
                if (null == pvOptions) {
                    getProvinceHttpData();
                } else {
                    pvOptions.show();
                }
                break;
            case R.id.tv_workYearValue:// 工作经验
                // The first tap only requests the values; the popup is created and shown later in
                // getDDValueList.
                if (null == spinerPopuwindow) {
                    getSelectData(21);
                } else {
                    spinerPopuwindow.showAsDropDown(v_lineWorkYear, 0, 0);
                    iv_workYearComplete.setImageResource(R.drawable.icon_step_arrow_top);
                }
                break;
            case R.id.tv_step2Next:// 下一步
                if (checkInput()) {
                    // Reuses the incoming intent, so all of its extras carry forward, with
                    // USER_INFO replaced by the current bean.
                    Intent intent = getIntent();
                    intent.setClass(this, FinderIntoStep3Activity.class);
                    intent.putExtra("USER_INFO", userInfo);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void getDDValueList(int tag, List<DDValue> values) {
        super.getDDValueList(tag, values);
        // Read here rather than in onCreate, because by the time the callback runs the view has
        // been laid out and has a width.
        int width = view_width.getWidth();
        int[] position = new int[2];
        switch (tag) {
            case 21:
                tv_workYearValue.getLocationOnScreen(position);
                // The popup fills the space below the field, minus a 70 px margin. For example, a
                // 1920 px screen with a 100 px field at y = 800 gives 1920 − 100 − 800 − 70 = 950
                // px.
                int height = DisplayUtil.getDisplayPxHeight(this) - tv_workYearValue.getHeight() - position[1] - 70;
                spinerPopuwindow = new SpinnerPopuwindow(this, values, onSingleClickListener, width, height);
                spinerPopuwindow.showAsDropDown(v_lineWorkYear, 0, 0);
                iv_workYearComplete.setImageResource(R.drawable.icon_step_arrow_top);
                break;
            default:
               break;
        }
    }

    private final OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {

        @Override
        public void onClick(String... values) {
            // values[0] is the display text and values[1] the id; an empty text leaves the bean
            // unchanged, but checkInput still runs.
            if (!DDStringUtils.isNull(values[0])) {
                userInfo.setExperience_text(values[0]);
                userInfo.setExperience_id(values[1]);
                tv_workYearValue.setText(userInfo.getExperience_text());
            }
            checkInput();
        }
    };

}
