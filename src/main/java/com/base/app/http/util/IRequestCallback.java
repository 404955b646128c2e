/*
 * Receives a finished request's ResponseData with the request code the caller passed, so one
 * callback can tell several requests apart.
 */
package com.base.app.http.util;

public interface IRequestCallback {
	void callback(ResponseData data, int reqCode);
}
