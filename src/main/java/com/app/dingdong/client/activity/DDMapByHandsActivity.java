/*
 * Lets the user choose a city, type an address with suggestions, and hand a LatLng back to the
 * caller in the "LATING" extra with RESULT_OK. Each edit of et_address runs promptAddress, which
 * clears latLng and asks for tips limited to currentCity; tapping a tip sets latLng. The city
 * picker is built on first demand: the first tap on tv_city posts query_cities.php, and callback
 * fills listProvince and citiesList in matching order before building and showing it. On the
 * title-bar right button, a chosen latLng is returned at once; otherwise city plus typed text is
 * geocoded over HTTP and the first match is returned.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.AutoTextAdapter;
import com.app.dingdong.client.bean.DDCity;
import com.app.dingdong.client.bean.DDProvince;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.map.AMapUtil;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.bigkoo.pickerview.OptionsPickerView;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 数据为高德地图，手动输入地址
 */
public class DDMapByHandsActivity extends BaseActivity implements Inputtips.InputtipsListener {
    private TextView tv_city;
    private EditText et_address;
    private ListView lv_address;
    /**
     * Coordinate to return; set by tapping a tip or by a successful geocode, and reset to null on
     * every text change so it never outlives the text it came from.
     */
    private LatLng latLng;
    private AutoTextAdapter adapter;
    /**
     * Stays null until the city list has arrived; onClick uses that null to decide between
     * fetching and showing.
     */
    private OptionsPickerView pvOptions;
    /**
     * listProvince and citiesList are index-aligned: citiesList.get(i) holds the cities of
     * listProvince.get(i), which is how picker indices map to a city.
     */
    private ArrayList<DDProvince> listProvince = new ArrayList<>();
    private ArrayList<ArrayList<DDCity>> citiesList = new ArrayList<>();
    /**
     * Limits tip queries and prefixes the geocoded address; falls back to "北京" when no previous
     * address is passed in.
     */
    private String currentCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_map_by_hands);
        initView();
    }

    private void initView() {
        getTopView();
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_address = (EditText) findViewById(R.id.et_address);
        TextView tv_currentAddress = (TextView) findViewById(R.id.tv_currentAddress);
        mCenter.setText("地址");
        mRightLayout.setVisibility(View.VISIBLE);
        mRightImg.setVisibility(View.GONE);
        mFilterTv.setText("完成");

        Intent intent = getIntent();
        String selectAddress = intent.getStringExtra("SELECT_ADDRESS");
        currentCity = intent.getStringExtra("SELECT_CITY");

        tv_city.setOnClickListener(this);
        // With a previous address, it is shown as the current address and hint, and the passed
        // city is kept; otherwise the passed city is overwritten by the default.
        if (!DDStringUtils.isNull(selectAddress)) {
            tv_currentAddress.setText(selectAddress);
            et_address.setHint(selectAddress);
            tv_city.setText(currentCity);
        } else {
            currentCity = "北京";
            tv_city.setText(currentCity);
        }
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for programmatic setText too, so filling the box from a tip also starts a
                // new query.
                promptAddress();
            }
        });
        lv_address = (ListView) findViewById(R.id.lv_address);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is non-null here because rows only exist after onGetInputtips has
                // created it.
                Tip tip = adapter.getItem(position);
                et_address.setText(tip.getName());
                // Must come after setText: setText triggers promptAddress, which nulls latLng, so
                // swapping the two lines would drop the tapped coordinate.
                latLng = AMapUtil.convertToLatLng(tip.getPoint());
            }
        });
    }

    /**
     * 地址的联想
     */
    private void promptAddress() {
        // Every branch clears latLng; a query goes out only when both city and trimmed text are
        // non-empty, and its answer arrives later in onGetInputtips.
        String newText = et_address.getText().toString().trim();
        if (DDStringUtils.isNull(currentCity)) {
            latLng = null;
        } else if (DDStringUtils.isNull(newText)) {
            latLng = null;
        } else {
            latLng = null;
            InputtipsQuery inputquery = new InputtipsQuery(newText, currentCity);
            // Restricts suggestions to currentCity rather than the whole country.
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    /**
     * 获取省市列表
     */
    private void getProvinceHttpData() {
        // With no network only a toast is shown; pvOptions stays null so the next tap retries.
        if (!DDUtils.isNetworkAvailable(this, true)) {
            showToast(R.string.e_no_network);
        } else {
            startProgressDialog();

            RequestParams params = new RequestParams();
            // Tag 0 routes the reply to case 0 of callback.
            DDHttpUtils.postHttp("query_cities.php", params, 0, false, this);
        }
    }

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 0:
                    // Rows are appended; the picker is created right here, so later taps reuse it
                    // instead of fetching again.
                    BaseJSONArray baseJSONArray = data.getJsonResult().optBaseJSONArray("data");
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        listProvince.add(new DDProvince(baseJSONArray.getJSONObject(i), false));
                    }
                    // Non-cyclic wheels starting at the first province and its first city.
                    pvOptions = new OptionsPickerView.Builder(this, onOptionsSelectListener)
                            .setTitleText("选择城市").setContentTextSize(16)
                            .setCyclic(false, false, false).setSelectOptions(0, 0)
                            .build();
                    // Must run before setPicker so the second wheel has one city list per
                    // province.
                    parseCity();
                    pvOptions.setPicker(listProvince, citiesList);
                    pvOptions.show();
                    break;
            }
        }
    }

    /**
     * 解析数据
     */
    private void parseCity() {
        // One entry per province, same order, so picker index options1 picks both the province and
        // its cities.
        for (DDProvince province : listProvince) {
            citiesList.add(province.getCities());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topRightLayout:
                loadLongitudeByAddress();
                break;
            case R.id.tv_city:
                // First tap fetches the list and shows the picker from callback; later taps just
                // show it.
                if (pvOptions == null) {
                    getProvinceHttpData();
                } else {
                    pvOptions.show();
                }
                break;
        }
    }

    /**
     * 返回所选坐标，没有选中联想结果时通过地理编码获取坐标
     */
    private void loadLongitudeByAddress() {
        String address = et_address.getText().toString();
        // Three cases: nothing chosen and empty text gives a toast; a tapped tip returns
        // immediately; otherwise the text is geocoded.
        if (latLng == null && DDStringUtils.isNull(address)) {
            showToast("地址输入不合法");
        } else if (latLng != null) {
            Intent mIntent = new Intent();
            mIntent.putExtra("LATING", latLng);
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            // Address is city followed by typed text, URL-encoded as one string; a null city
            // becomes an empty prefix.
            String url = "http://restapi.amap.com/v3/geocode/geo?address=" + Uri.encode((currentCity == null ? "" : currentCity) + et_address.getText().toString()) + "&key=YOUR_AMAP_KEY";
            OkHttpClient mOkHttpClient = new OkHttpClient();
            final okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .build();
            Call mcall = mOkHttpClient.newCall(request);
            mcall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    showToast("地理位置输入不合法");
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        BaseJSONObject jsondata = new BaseJSONObject(result);
                        // Status 0 is treated as a failed lookup.
                        if (jsondata.optInt("status") == 0) {
                            showToast("地理位置输入不合法");
                        } else {
                            BaseJSONArray jsongeocodes = jsondata.optBaseJSONArray("geocodes");
                            // location is "lng,lat", so s[1] is latitude and s[0] longitude;
                            // "116.4,39.9" becomes LatLng(39.9, 116.4).
                            String s[] = jsongeocodes.getJSONObject(0).optString("location").split(",");
                            latLng = new LatLng(Double.parseDouble(s[1]), Double.parseDouble(s[0]));
                            Intent mIntent = new Intent();
                            mIntent.putExtra("LATING", latLng);
                            setResult(RESULT_OK, mIntent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("地理位置输入不合法");
                    }
                }
            });
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // The adapter is created once and afterwards only has its list replaced.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (adapter == null) {
                adapter = new AutoTextAdapter(list, this);
            } else {
                adapter.setList(list);
            }
            lv_address.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // On failure the coordinate is cleared and the mapped error message is shown.
            latLng = null;
            showToast(AMapUtil.showerror(rCode));
        }
    }


    //省市级联的监听事件
    private final OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {

        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // options1 indexes the province and option2 the city inside it; the third wheel is
            // unused.
            DDCity city = citiesList.get(options1).get(option2);
            currentCity = city.getCity_name();
            tv_city.setText(currentCity);
            // Re-queries so suggestions follow the new city; this also clears latLng.
            promptAddress();
        }
    };
}
