/*
 * Exercises the money screens with Robolectric against the test backend: the value tab's plates
 * and tiles, the wallet summary, recharge, the payment result page, money details, shared accounts
 * and invoices. Tests seed server state with call, drive the screens with clicks and item clicks,
 * and wait for asynchronous loads before asserting on widgets and on what the server returns.
 * Payment outcomes come from test flags on PayTask and WXAPIFactory, which are set only inside try
 * blocks and reset in finally. Each test signs in with its own mobile number, except the
 * form-validation test, which never signs in.
 */
package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDAddShareActivity;
import com.app.dingdong.client.activity.DDBalanceActivity;
import com.app.dingdong.client.activity.DDMainActivity;
import com.app.dingdong.client.activity.DDMoneyDetailedActivity;
import com.app.dingdong.client.activity.DDNoOpenActivity;
import com.app.dingdong.client.activity.DDRechargeActivity;
import com.app.dingdong.client.activity.DDShareAccountsActivity;
import com.app.dingdong.client.activity.DDWebActivity;
import com.app.dingdong.client.activity.InvoiceActivity;
import com.app.dingdong.client.activity.InvoiceHistoryActivity;
import com.app.dingdong.client.activity.InvoiceSettingActivity;
import com.app.dingdong.client.activity.WantInvoiceActivity;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** D+ tiles, wallet, recharge, payment result, money details, shared accounts, invoices. */
public class MoneyJobsTest extends DDTestBase {

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the class name of the next started intent, or null when nothing was started, so a
	 * test can assert that a click started no screen.
	 */
	private static String started(Activity a) {
		Intent i = nextStarted(a);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** A recharge of 50 that the payment platform reports as paid (test's own call). */
	private static void paidRecharge() {
		// Creates a recharge order for price id 11 and passes its out_trade_no straight to the
		// notify script, so the order counts as paid without going through the payment screens;
		// the notify call sends the plain key and value instead of me().
		String order = call("alipay.php", me("id", "11")).getAsJsonObject("data").get("out_trade_no").getAsString();
		call("pay_notify.php", "out_trade_no", order);
	}

	@Test
	public void valueTabShowsPlatesAndTilesOpenWebOrNotOpenPage() {
		signIn("13800070001", 0);
		DDMainActivity main = launch(DDMainActivity.class, null);
		// The first load happens while query_ddplus_new.php is down, and only the HTTP 500 toast
		// is expected.
		whileDown("query_ddplus_new.php", () -> {
			click(main.findViewById(R.id.main_value_layout));
			waitFor(() -> "HTTP 500".equals(toast()));
		});
		click(main.findViewById(R.id.main_find_layout));// 失败后再回到鼎值页: 重新加载
		click(main.findViewById(R.id.main_value_layout));
		// The plate list is looked up inside the wait because it may only exist once the reloaded
		// tab is built; the array carries it out of the lambda.
		ListView[] found = new ListView[1];
		waitFor(() -> (found[0] = main.findViewById(R.id.plateList)) != null && found[0].getAdapter() != null);
		ListView plates = found[0];
		View plate = plates.getAdapter().getView(0, null, plates);
		assertEquals("求职服务", ((TextView) plate.findViewById(R.id.titleTextView)).getText().toString());
		GridView grid = plate.findViewById(R.id.gridView);
		assertEquals(3, grid.getAdapter().getCount());
		while (nextStarted(main) != null);
		// The loop before this drains earlier starts, so started(main) reports only what each tile
		// click starts: tile 2 starts nothing, tile 0 opens the not-open page and tile 1 opens the
		// web page with its URL and title extras.
		grid.performItemClick(null, 2, 2);
		assertEquals(null, started(main));
		grid.performItemClick(null, 0, 0);
		assertEquals(DDNoOpenActivity.class.getName(), started(main));
		grid.performItemClick(null, 1, 1);
		Intent web = nextStarted(main);
		assertEquals(DDWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.app.example/test", web.getStringExtra("intent_web_url"));
		assertEquals("职业测评", web.getStringExtra("intent_web_title"));
	}

	@Test
	public void walletShowsBalanceSharedMoneyCountsAndLinks() {
		// The role 1 account gets an invitation code and adds a share account; the second account
		// enters that code, adds two share accounts of its own, and then opens the wallet as
		// itself.
		signIn("13800070011", 1);
		String code = call("get_invitation_code.php", me()).getAsJsonObject("data").get("invite_code").getAsString();
		call("money.php?act=putShareAcount", me("remark", "我", "share_mobile", "13800070012"));
		signIn("13800070012", 0);
		call("write_invitation_code.php", me("invite_code", code));
		call("money.php?act=putShareAcount", me("remark", "甲", "share_mobile", "13800070013"));
		call("money.php?act=putShareAcount", me("remark", "乙", "share_mobile", "13800070014"));
		DDBalanceActivity wallet = launch(DDBalanceActivity.class, null);
		// This wallet shows a 50.00 balance, 50.00 of extra shared money, and 2 for the share
		// accounts it added.
		waitFor(() -> text(wallet, R.id.tv_banlance).equals("50.00"));
		assertEquals("额外可用共享金额:50.00元", text(wallet, R.id.tv_shareMoney));
		assertEquals("2个", text(wallet, R.id.tv_shareAccountCount));
		assertEquals("0个", text(wallet, R.id.tv_invoice));
		click(wallet.findViewById(R.id.filter_textView));
		assertEquals(DDMoneyDetailedActivity.class.getName(), started(wallet));
		click(wallet.findViewById(R.id.dd_rel_recharge));
		assertEquals(DDRechargeActivity.class.getName(), started(wallet));
		click(wallet.findViewById(R.id.dd_rel_share_p));
		assertEquals(DDShareAccountsActivity.class.getName(), started(wallet));
		click(wallet.findViewById(R.id.dd_rel_address));
		assertEquals(InvoiceActivity.class.getName(), started(wallet));
	}

	@Test
	public void rechargeByAlipayOrWechatOpensResultPage() {
		signIn("13800070021", 0);
		DDRechargeActivity recharge = launch(DDRechargeActivity.class, null);
		ListView prices = recharge.findViewById(R.id.lv_price);
		// The price list has two entries; paying without picking one is refused.
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 2);
		click(recharge.findViewById(R.id.dd_recharge_btn));
		assertEquals("请选择充值金额", toast());

		prices.performItemClick(null, 1, 1);
		try {
			// With the Alipay paid flag set, the result intent carries IS_ALIPAY true and
			// PAY_RESULT 0, and the stored pay way becomes 0; the flag is reset in finally.
			PayTask.setPaidForTest(true);
			click(recharge.findViewById(R.id.dd_recharge_btn));
			Intent[] next = new Intent[1];
			waitFor(() -> (next[0] = nextStarted(recharge)) != null);
			assertEquals("支付成功", toast());
			assertTrue(next[0].getBooleanExtra("IS_ALIPAY", false));
			assertEquals(0, next[0].getIntExtra("PAY_RESULT", -1));
			assertEquals(0, PreferencesUtils.getPayWay());
		} finally {
			PayTask.setPaidForTest(false);
		}
		// The same price without the flag fails, and the result intent carries PAY_RESULT -1.
		click(recharge.findViewById(R.id.dd_recharge_btn));
		Intent[] failed = new Intent[1];
		waitFor(() -> (failed[0] = nextStarted(recharge)) != null);
		assertEquals("支付失败", toast());
		assertEquals(-1, failed[0].getIntExtra("PAY_RESULT", 0));

		// Switching to WeChat starts the WeChat result page, which without its flag shows the
		// cancelled text.
		click(recharge.findViewById(R.id.rl_weChatPay));
		click(recharge.findViewById(R.id.dd_recharge_btn));
		Intent[] wx = new Intent[1];
		waitFor(() -> (wx[0] = nextStarted(recharge)) != null);
		assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
		assertEquals("您已取消支付", text(launch(WXPayEntryActivity.class, wx[0]), R.id.tv_rechargeResult));
	}

	@Test
	public void payResultPageShowsOutcomeAndDoneClosesRechargeScreen() {
		signIn("13800070031", 0);
		DDRechargeActivity recharge = launch(DDRechargeActivity.class, null);
		ListView prices = recharge.findViewById(R.id.lv_price);
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 2);
		prices.performItemClick(null, 1, 1);
		click(recharge.findViewById(R.id.rl_weChatPay));
		Intent[] wx = new Intent[1];
		try {
			WXAPIFactory.setPaidForTest(true);
			click(recharge.findViewById(R.id.dd_recharge_btn));
			waitFor(() -> (wx[0] = nextStarted(recharge)) != null);
		} finally {
			WXAPIFactory.setPaidForTest(false);
		}
		// On success the button reads 完成 and closes both the result page and the recharge screen.
		WXPayEntryActivity ok = launch(WXPayEntryActivity.class, wx[0]);
		assertEquals("支付成功", text(ok, R.id.tv_rechargeResult));
		assertEquals("完成", text(ok, R.id.btn_backRecharge));
		click(ok.findViewById(R.id.btn_backRecharge));
		assertTrue(ok.isFinishing());
		assertTrue(recharge.isFinishing());

		// A failure result built by hand (Alipay, -1) shows 返回, and its button closes only the
		// result page, leaving the newly opened recharge screen running.
		DDRechargeActivity again = launch(DDRechargeActivity.class, null);
		WXPayEntryActivity bad = launch(WXPayEntryActivity.class, new Intent().putExtra("IS_ALIPAY", true).putExtra("PAY_RESULT", -1));
		assertEquals("支付失败", text(bad, R.id.tv_rechargeResult));
		assertEquals("返回", text(bad, R.id.btn_backRecharge));
		click(bad.findViewById(R.id.btn_backRecharge));
		assertTrue(bad.isFinishing());
		assertFalse(again.isFinishing());
	}

	@Test
	public void detailsListFiltersByExpenseAndIncome() {
		signIn("13800070041", 0);
		// Two paid recharges give two rows; the title popup's item 1 filters to expenses, of which
		// there are none, and item 2 to income, which shows both again.
		paidRecharge();
		paidRecharge();
		DDMoneyDetailedActivity details = launch(DDMoneyDetailedActivity.class, null);
		ListView list = ((com.app.pullrefresh_library.PullToRefreshListView) details.findViewById(R.id.mlistview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		click(details.findViewById(R.id.center_textview));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((AdapterView<?>) pop.getContentView().findViewById(R.id.first_listView)).performItemClick(null, 1, 1);
		waitFor(() -> details.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
		assertEquals("支出明细", text(details, R.id.center_textview));
		assertEquals("暂无数据", text(details, R.id.errorTextView));

		click(details.findViewById(R.id.center_textview));
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((AdapterView<?>) pop.getContentView().findViewById(R.id.first_listView)).performItemClick(null, 2, 2);
		waitFor(() -> details.findViewById(R.id.noDataLayout).getVisibility() == View.GONE);
		assertEquals("收入明细", text(details, R.id.center_textview));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void shareAccountsAddEditDelete() {
		signIn("13800070051", 0);
		// The activity is built through a controller so it can be paused and resumed later, which
		// reloads the list after the forms add accounts.
		ActivityController<DDShareAccountsActivity> shown = Robolectric.buildActivity(DDShareAccountsActivity.class).setup();
		DDShareAccountsActivity accounts = shown.get();
		waitFor(() -> accounts.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
		click(accounts.findViewById(R.id.topRightLayout));
		Intent add = nextStarted(accounts);
		assertEquals(DDAddShareActivity.class.getName(), add.getComponent().getClassName());
		for (String[] s : new String[][] { { "张三", "13800070052" }, { "李四", "13800070053" } }) {
			// The same add intent is launched for both entries; each save finishes the form.
			DDAddShareActivity form = launch(DDAddShareActivity.class, add);
			((EditText) form.findViewById(R.id.dd_et_name)).setText(s[0]);
			((EditText) form.findViewById(R.id.phoneEditText)).setText(s[1]);
			click(form.findViewById(R.id.registerButton));
			waitFor(form::isFinishing);
			assertEquals("保存成功", toast());
		}
		shown.pause().resume();
		ListView list = accounts.findViewById(R.id.xSlideListView);
		// The adapter reports 4 with two accounts stored; position 2 opens the edit form for the
		// second account, with its remark and mobile as extras.
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 2, 2);
		Intent edit = nextStarted(accounts);
		assertEquals("李四", edit.getStringExtra("remark"));
		assertEquals("13800070053", edit.getStringExtra("share_mobile"));
		DDAddShareActivity form = launch(DDAddShareActivity.class, edit);
		assertEquals("修改共享账户", text(form, R.id.center_textview));
		((EditText) form.findViewById(R.id.dd_et_name)).setText("李四四");
		click(form.findViewById(R.id.registerButton));
		waitFor(form::isFinishing);
		JsonObject second = call("money.php?act=getShareAcountList", me()).getAsJsonObject("data").getAsJsonArray("list").get(1).getAsJsonObject();
		assertEquals("李四四", second.get("remark").getAsString());

		// A left swipe of 300 pixels from near the right edge of row 1 reveals its delete button;
		// passTime lets the swipe settle before the click.
		View first = shownRow(list, 1);
		float x = first.getWidth() - 10, y = first.getTop() + first.getHeight() / 2f;
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } })
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], x - e[1], y, 0));
		passTime(1000);
		click(first.findViewById(R.id.tv_delete));
		// Deleting leaves one account on the server and drops the adapter count from 4 to 3.
		waitFor(() -> "删除成功".equals(toast()) && list.getAdapter().getCount() == 3);
		assertEquals(1, call("money.php?act=getShareAcountList", me()).getAsJsonObject("data").getAsJsonArray("list").size());
	}

	@Test
	public void shareAccountFormChecksNameAndPhone() {
		// No sign-in is needed because each check fails before saving: empty name, empty phone,
		// then a five-digit number that fails the phone format; the form stays open.
		DDAddShareActivity form = launch(DDAddShareActivity.class, null);
		EditText name = form.findViewById(R.id.dd_et_name), phone = form.findViewById(R.id.phoneEditText);
		View save = form.findViewById(R.id.registerButton);
		click(save);
		assertEquals("请输入姓名", toast());
		name.setText("王五");
		click(save);
		assertEquals("请输入联系电话", toast());
		phone.setText("12345");
		click(save);
		assertEquals("手机号格式输入不正确", toast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void invoicesSetDetailsRequestAndHistory() {
		signIn("13800070061", 0);
		// One paid recharge of 50 makes 50.0 invoiceable, and the stored title is loaded into the
		// settings form before it is changed.
		paidRecharge();
		call("money.php?act=putInvoiceSetting", me("title", "旧抬头"));
		InvoiceActivity invoice = launch(InvoiceActivity.class, null);
		click(invoice.findViewById(R.id.invoiceSettingLayout));
		InvoiceSettingActivity setting = launch(InvoiceSettingActivity.class, nextStarted(invoice));
		waitFor(() -> text(setting, R.id.invoiceTitleEditText).equals("旧抬头"));
		((EditText) setting.findViewById(R.id.invoiceTitleEditText)).setText("叮咚科技");
		((EditText) setting.findViewById(R.id.invoiceAddressEditText)).setText("北京市朝阳区");
		click(setting.findViewById(R.id.filter_textView));
		waitFor(setting::isFinishing);
		assertEquals("保存成功", toast());
		// The address is checked on the server after the settings form saves and closes.
		assertEquals("北京市朝阳区", call("money.php?act=getInvoiceSetting", me()).getAsJsonObject("data").get("address").getAsString());

		click(invoice.findViewById(R.id.wantInvoiceLayout));
		WantInvoiceActivity want = launch(WantInvoiceActivity.class, nextStarted(invoice));
		waitFor(() -> text(want, R.id.invoiceMoneyTextView).equals("可开票金额 ¥ 50.0"));
		ListView paid = want.findViewById(R.id.invoiceListView);
		// The one paid recharge appears as the single invoiceable row.
		assertEquals(1, paid.getAdapter().getCount());
		assertTrue(paid.getAdapter().getItem(0).toString().endsWith("¥ 50  充值50元"));
		click(want.findViewById(R.id.submit_btn));
		assertEquals("请输入开票金额", toast());
		((EditText) want.findViewById(R.id.moneyEditText)).setText("80");
		// 80 exceeds the 50 available and is refused; 30 is accepted and closes the form.
		click(want.findViewById(R.id.submit_btn));
		waitFor(() -> "可开票金额不足".equals(toast()));
		((EditText) want.findViewById(R.id.moneyEditText)).setText("30");
		click(want.findViewById(R.id.submit_btn));
		waitFor(want::isFinishing);
		assertEquals("申请已提交", toast());

		click(invoice.findViewById(R.id.invoiceHistoryLayout));
		InvoiceHistoryActivity history = launch(InvoiceHistoryActivity.class, nextStarted(invoice));
		ListView rows = history.findViewById(R.id.historyListView);
		// History loads asynchronously, so the wait only requires some rows; the single row
		// carries the 30.00 amount and the new title.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(rows.getAdapter().getItem(0).toString().contains("¥ 30.00  叮咚科技"));
	}
}
