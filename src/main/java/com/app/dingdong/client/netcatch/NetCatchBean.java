/*
 * Realm record for one cached response: the JSON text under a unique key, plus an expiry time in
 * epoch milliseconds where -1 means it never expires.
 */
package com.app.dingdong.client.netcatch;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class NetCatchBean extends RealmObject {
    /**
     * No setter; the key is supplied when RealmUtils creates the object.
     */
    @PrimaryKey
    private String key;
    private String json;
    private long expiredTime;


    public NetCatchBean() {
        expiredTime = -1;
    }

    public String getKey() {
        return key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
