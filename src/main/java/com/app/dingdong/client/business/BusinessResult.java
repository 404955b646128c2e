/*
 * Records the outcome of a business request in a plain Serializable object, filled only through
 * setters that each store their argument as given.
 */
package com.app.dingdong.client.business;

import java.io.Serializable;

/**
 * 业务请求结果，status -1 失败 0 成功
 */
public class BusinessResult implements Serializable {
    private int tag;
    private int status;
    private String message;
    /**
     * Payload of any type, so whoever reads it must know which type to cast it to.
     */
    private Object obj;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
