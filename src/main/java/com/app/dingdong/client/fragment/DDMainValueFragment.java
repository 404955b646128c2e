/*
 * Shows the value-added services page: a list of titled plates, each holding a grid of items that
 * open a web page when tapped. loadData fetches the plates with Strategy.CACHE_OR_NET. Both
 * refreshPage and onResume call it, and the hasRefresh flag stops a second call while a request is
 * in flight. PlateAdapter builds one row per plate. Each row sizes its GridView from the item
 * count and the column count chosen by screen density, so the cells come out square.
 */
package com.app.dingdong.client.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDNoOpenActivity;
import com.app.dingdong.client.activity.DDWebActivity;
import com.app.dingdong.client.adapter.DDDPlusAdapter;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.bean.gson.DDPlusNew;
import com.app.dingdong.client.bean.gson.DDPlusNewPlate;
import com.app.dingdong.client.bean.gson.DDPlusNewPlateItem;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.util.http.OkHttpUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DDMainValueFragment extends BaseFragment {

    private static final String TAG = "DDMainValueFragment";

    private ListView plateList;

    /**
     * True while a request is outstanding. Every callback resets it, so a failed request does not
     * block later loads.
     */
    boolean hasRefresh=false;
    /**
     * Filled in onCreateView. getCellNumber reads densityDpi from it, so rows can only be built
     * after the view exists.
     */
    private DisplayMetrics displayMetrics;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dd_fragment_value, container, false);

        plateList= (ListView) view.findViewById(R.id.plateList);
        imageView = (ImageView) view.findViewById(R.id.imageView);

        ViewUtils.fitImage(getContext(),imageView);

        displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return view;
    }


    @Override
    public void refreshPage() {
        loadData();
    }

    private void loadData() {
        // When onResume and refreshPage fire close together, only the first one sends a request;
        // the second returns here.
        if(!hasRefresh){
            hasRefresh=true;
        }else{
            return;
        }
        String url = "query_ddplus_new.php";

        Map<String, String> params = new HashMap<>();
        // The client version picks the plate set: version 0 asks for type "3", and any other
        // version asks for "2".
        params.put("type", DDUtils.getVersionForClient()==0?"3":"2");
        OkHttpUtils.get(url, params, Strategy.CACHE_OR_NET, 60, new OkHttpCallback() {
            @Override
            public void ok(Call call, String result) {
                hasRefresh=false;
                DDLog.i(TAG, result);
                handleDPlusData(result);
            }

            @Override
            public void error(Call call, Exception e) {
                hasRefresh=false;
                showToast(e.getMessage());
                DDLog.e(TAG, getString(R.string.netRequestError), e);
            }

            @Override
            public void cache(String result) {
                hasRefresh=false;
                handleDPlusData(result);
            }
        });


    }

    /**
     * Code 0 shows the server message; any other code parses DDPlusNew. A null plate list leaves
     * the old adapter in place and shows a toast.
     */
    private void handleDPlusData(String result) {
        if (TextUtils.isEmpty(result)) {
            DDUtils.showToast(getActivity(), "服务端返回数据为空");
        } else {
            try {
                Gson gson = new Gson();
                DDBaseBean ddBaseBean = gson.fromJson(result, DDBaseBean.class);
                if (ddBaseBean.getCode() == 0) {
                    showToast(ddBaseBean.getMsg());
                } else {
                    DDPlusNew plusNew = gson.fromJson(
                            result, DDPlusNew.class);
                    List<DDPlusNewPlate> plates=plusNew.getData();

                    if(plates!=null){
                        plateList.setAdapter(new PlateAdapter(mActivity, plates));
                    }else {
                        showToast("列表项异常，数据为空");
                    }
                }
            } catch (JsonSyntaxException e) {
                showToast(R.string.service_response_is_not_json);
                e.printStackTrace();
            }
        }
    }

    /**
     * Rounds the row count up, e.g. 7 items in 3 columns gives 7/3 = 2 with remainder 1, so 3
     * rows; 6 items gives exactly 2 rows.
     */
    private int getLine(DDPlusNewPlate plate){
        int line;
        int cell=getCellNumber();
        if(plate.getResult().size()%cell==0){
            line=plate.getResult().size()/cell;
        }else {
            line=plate.getResult().size()/cell+1;
        }

        return line;
    }

    /**
     * Uses 4 columns on screens at 480 dpi or denser and 3 on all others. getLine, the grid's
     * column count and the row height all read this value, so they always agree.
     */
    private int getCellNumber(){
        int cell=3;
        if(displayMetrics.densityDpi>=480){
            cell=4;
        }
        return cell;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }



    /**
     * One row per plate. Recycled rows keep their layout, but each call builds a new grid adapter,
     * layout params and click listener for the plate at that position.
     */
    class PlateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return plates.size();
        }

        @Override
        public Object getItem(int position) {
            return plates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout view;

            if (convertView == null) {
                view = (LinearLayout) ((LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.dd_item_dplus_plate, parent, false);

            } else {
                view = (LinearLayout) convertView;
            }

            TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            GridView gridView = (GridView) view.findViewById(R.id.gridView);
            // Must match the column count that getLine and the height calculation use, or rows
            // would be cut off or leave gaps.
            gridView.setNumColumns(getCellNumber());

            DDPlusNewPlate plate = plates.get(position);
            titleTextView.setText(plate.getName());

            DDDPlusAdapter adapter = new DDDPlusAdapter(mActivity, plate,getCellNumber());
            gridView.setAdapter(adapter);

            int line = getLine(plate);

            // 按行数和每行格数计算网格高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDisplayPxWidth(mActivity) / getCellNumber() * line);

            gridView.setLayoutParams(layoutParams);

            gridView.setOnItemClickListener(getOnItemClickListener(plate));

            return view;
        }

        @NonNull
        private AdapterView.OnItemClickListener getOnItemClickListener(final DDPlusNewPlate plate) {
            return new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions at or past the end of the plate's item list are only logged,
                    // so a tap there opens nothing.
                    if(position>=plate.getResult().size()){
                        DDLog.i(TAG,"空的item");
                    }else {
                        DDPlusNewPlateItem valueMessage = plate.getResult().get(position);
                        // Items with a URL open DDWebActivity; items without one open
                        // DDNoOpenActivity with the same extras.
                        if(!DDStringUtils.isNull(valueMessage.getUrl())){
                            Intent intent = new Intent(
                                    mActivity,
                                    DDWebActivity.class);
                            intent.putExtra("intent_web_url", valueMessage.getUrl());
                            intent.putExtra("intent_web_title", valueMessage.getTitle());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(
                                    mActivity,
                                    DDNoOpenActivity.class);
                            intent.putExtra("intent_web_url", valueMessage.getUrl());
                            intent.putExtra("intent_web_title", valueMessage.getTitle());
                            startActivity(intent);
                        }
                    }
                }
            };
        }

        List<DDPlusNewPlate> plates;
        Context context;

        /**
         * Keeps the list it is given; replacing the data means setting a new adapter, as
         * handleDPlusData does.
         */
        PlateAdapter(Context context, List<DDPlusNewPlate> plates) {
            this.context = context;
            this.plates = plates;
        }

    }

    @Override
    public void onClick(View v) {
        // Adds no handling of its own; every click goes to BaseFragment.
        super.onClick(v);
    }
}
