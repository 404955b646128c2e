/*
 * Runs the request layer against a signed-in test user and checks that session fields are added to
 * a request, that a cached reply arrives before the network reply, and that server and network
 * errors come with fixed messages. It also checks which OkHttp strategies answer from cache and
 * which go to the network, and that an upload file that can't be decoded as an image comes back
 * unchanged.
 */
package com.app.dingdong.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.netcatch.RealmUtils;
import com.app.dingdong.client.util.DDImageUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.http.OkHttpUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/** Rules every screen rests on: what a request carries, how replies reach callbacks, and the network cache. */
public class CoreRulesTest extends DDTestBase {

	private static final String API = "get_invitation_code.php";

	/**
	 * Reads data.invite_code from a reply; the lenient lookups give an empty string when any level
	 * is missing.
	 */
	private static String code(ResponseData d) {
		return d.getJsonResult().optBaseJSONObject("data").optString("invite_code");
	}

	@Test
	public void requestsCarryTheSessionAndRepliesReachTheCallback() {
		signIn("13800080011", 0);
		List<ResponseData> got = new ArrayList<>();
		// Collects every callback in arrival order; waitFor polls until the expected count is
		// reached.
		IRequestCallback cb = (data, reqCode) -> got.add(data);
		DDHttpUtils.postHttp(API, null, 0, cb);
		waitFor(() -> got.size() == 1);
		ResponseData ok = got.get(0);
		assertFalse(ok.isErrorCaught());
		assertEquals(call(API, me()).getAsJsonObject("data").get("invite_code").getAsString(), code(ok));
		String sent = ok.getmRequestParams().toString();
		// The caller passed null params, yet the sent params must hold the signed-in mobile and
		// hashed password.
		assertTrue(sent, sent.contains("mobile=13800080011") && sent.contains("hashedpassword=" + PreferencesUtils.getHashedPassword()));

		// 有缓存时先回调缓存，再回调网络结果
		PreferencesUtils.saveApiData(ok.getmApi(), "{\"code\":1,\"data\":{\"invite_code\":\"CACHED\"}}", sent);
		// With a saved entry, the cached body reaches the callback before the call returns, so
		// got.get(1) is read without waiting.
		DDHttpUtils.postHttp(API, null, 1, cb);
		assertEquals("CACHED", code(got.get(1)));
		// The network reply follows as a third callback and must match the earlier live result.
		waitFor(() -> got.size() == 3);
		assertEquals(code(ok), code(got.get(2)));

		// 传了手机号就不用本地的；code 为 0 时带服务端的 msg 报错
		RequestParams other = new RequestParams();
		// A mobile given by the caller replaces the stored one; the server is expected to answer
		// this request with code 0.
		other.put("mobile", "13800080012");
		DDHttpUtils.postHttp(API, other, 2, false, cb);
		waitFor(() -> got.size() == 4);
		assertTrue(got.get(3).getmRequestParams().toString().contains("mobile=13800080012"));
		assertTrue(got.get(3).isErrorCaught());
		assertEquals("登录已失效，请重新登录", got.get(3).getErrorMessage());

		// Nothing is expected to listen on port 1 locally, so the request fails and gets
		// onFailure's fixed message.
		DDHttpUtils.postHttpAllUrl("http://127.0.0.1:1/" + API, null, 3, cb);
		waitFor(() -> got.size() == 5);
		assertTrue(got.get(4).isErrorCaught());
		assertEquals("网络连接失败，请稍后重试", got.get(4).getErrorMessage());
	}

	@Test
	public void okHttpStrategiesUseTheCacheAsNamed() throws InterruptedException {
		signIn("13800080013", 1);
		List<String> got = new ArrayList<>();
		OkHttpCallback cb = new OkHttpCallback() {
			public void ok(Call call, String body) { got.add("ok"); }
			public void error(Call call, Exception e) { got.add("error"); }
			public void cache(String body) { got.add("cache"); }
		};
		// NET is expected to give one ok.
		OkHttpUtils.post(API, OkHttpUtils.getPostParam(), Strategy.NET, 0, cb);
		waitFor(() -> got.size() == 1);
		// CACHE_OR_NET with 60 is expected to give a second ok.
		OkHttpUtils.post(API, OkHttpUtils.getPostParam(), Strategy.CACHE_OR_NET, 60, cb);
		waitFor(() -> got.size() == 2);
		// CACHE_AND_NET is expected to give a cache callback and then an ok, and neither may
		// arrive before the call returns.
		OkHttpUtils.post(API, OkHttpUtils.getPostParam(), Strategy.CACHE_AND_NET, 2, cb);
		assertEquals(2, got.size());
		waitFor(() -> got.size() == 4);
		// Called right after, CACHE_OR_NET with 2 is expected to answer from cache as the fifth
		// entry.
		OkHttpUtils.post(API, OkHttpUtils.getPostParam(), Strategy.CACHE_OR_NET, 2, cb);
		// An entry saved directly through RealmUtils must still be readable after the 2.1 s wait.
		RealmUtils.saveCatch("rule_forever", "a");
		Thread.sleep(2100);
		assertEquals("a", RealmUtils.getJson("rule_forever"));
		// After the wait, the same request is expected to go to the network again, giving the
		// sixth entry, ok.
		OkHttpUtils.post(API, OkHttpUtils.getPostParam(), Strategy.CACHE_OR_NET, 2, cb);
		waitFor(() -> got.size() == 6);
		assertEquals(asList("ok", "ok", "cache", "ok", "cache", "ok"), got);
	}

	// 压缩不了的大图原样上传
	@Test
	public void aLargeImageThatCannotBeCompressedIsUploadedAsItIs() throws java.io.IOException {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // 如真机: 解不出的图为 null
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// Three megabytes of zero bytes: large, and not decodable as an image.
		Files.write(photo.toPath(), new byte[3 * 1024 * 1024]);
		// getUploadFile must return the same File rather than a compressed copy.
		assertEquals(photo, DDImageUtils.getUploadFile(RuntimeEnvironment.getApplication(), photo.getPath(), "up.png"));
	}
}
