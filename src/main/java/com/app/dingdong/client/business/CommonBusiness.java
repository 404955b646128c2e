/*
 * Fetches lists of filter options from the server and hands them to a caller's Handler. Each
 * public method sends one fixed endpoint name to getAllInfo. getAllInfo posts an empty request
 * and, in the callback, turns the reply's "data" array into DDValue objects. It wraps them in a
 * BusinessResult with status 0, or status -1 and the error message on failure. The result goes to
 * the Handler as a Message, so the caller receives it later, not as a return value.
 */
package com.app.dingdong.client.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CommonBusiness {
    private static void getAllInfo (final String url, final Handler handler, final int tag) {
        // The params are left empty, so these endpoints get no filter arguments.
        RequestParams params = new RequestParams();
        DDHttpUtils.postHttp(url, params, tag, new IRequestCallback() {
            @Override
            public void callback(ResponseData responseData, int tag) {
                BusinessResult businessResult = new BusinessResult();
                // Obtaining the Message from the handler ties it to that handler, and sendMessage
                // below delivers it there.
                Message message = handler.obtainMessage();
                // The tag is set on both the success and the error path, so the receiver can tell
                // which of several requests sharing one Handler this reply belongs to.
                businessResult.setTag(tag);
                if (responseData.isErrorCaught()){
                    businessResult.setStatus(-1);
                    businessResult.setMessage(responseData.getErrorMessage());
                }else {
                    BaseJSONArray data = responseData.getJsonResult().optBaseJSONArray("data");
                    List<DDValue> valueList = new ArrayList<DDValue>();
                    for (int i = 0; i < data.length(); i++) {
                        // Every DDValue also carries the request tag, so the items of one list
                        // share it.
                        DDValue entity = new DDValue(tag,data.getJSONObject(i));
                        valueList.add(entity);
                    }
                    businessResult.setStatus(0);
                    businessResult.setObj(valueList);
                }
                Bundle bundle=new Bundle();
                // Receivers must read the result from the bundle under the "RESULT" key.
                bundle.putSerializable("RESULT", businessResult);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    public static void getAllEducation (final Handler handler, final int tag) {
        getAllInfo("query_edu_for_filter.php", handler, tag);
    }

    public static void getAllSalary (final Handler handler, final int tag) {
        getAllInfo("query_salary_for_filter.php", handler, tag);
    }

    public static void getAllExp (final Handler handler, final int tag) {
        getAllInfo("query_experience_for_filter_for_employer.php", handler, tag);
    }

    public static void getCompanySize (final Handler handler, final int tag) {
        getAllInfo("query_companysize.php", handler, tag);
    }

    public static void getAllDistance (final Handler handler, final int tag) {
        getAllInfo("query_distance_for_filter.php", handler, tag);
    }
}
