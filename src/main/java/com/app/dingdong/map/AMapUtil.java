/*
 * AMap helpers: one turns a search-service point into a map LatLng, the other turns an AMap error
 * code into a message for the user.
 */
package com.app.dingdong.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图工具类
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        // Copies only latitude and longitude; a null point throws.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** 高德错误码对应的提示 */
    public static String showerror(int rCode) {
        // Network and IO errors share one message. Any code not listed here falls to default,
        // which shows the raw number.
        switch (rCode) {
            case AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION:
            case AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION:
                return "网络连接失败，请检查网络";
            case AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION:
                return "网络连接超时";
            case AMapException.CODE_AMAP_INVALID_USER_KEY:
                return "地图 key 无效";
            default:
                return "查询失败，错误码：" + rCode;
        }
    }
}
