/*
 * Drives GameActivity under Robolectric. Each test builds the activity, drains the main looper so
 * that posted messages run, and then checks toasts, dialogs and log lines. The stub SDK answers
 * every order unpaid, so the paid paths either swap in PaidPurchase or call IAPListener directly
 * with chosen codes and results.
 */
package net.zaltetia.fkct.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** Test only: an SDK that answers every order paid. */
	static class PaidPurchase extends SMSPurchase {
		@Override
		public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
			// Code 1001 is one the stub's getReason reports as a successful order, and the paycode
			// is echoed back under "Paycode" as the stub does.
			listener.onBillingFinish(1001, result(paycode));
		}
	}

	static HashMap<String, String> result(String paycode) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		return result;
	}

	private GameActivity launch() {
		// setup() runs the activity through create, start and resume.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Without draining, the init message posted to IAPHandler would not yet have closed the
		// dialog or shown its toast.
		idle();
		return activity;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchHandsOverActivityAndEndsInit() {
		GameActivity activity = launch();
		assertSame(activity, GameActivity.getActivityInstance());
		assertEquals("net.zaltetia.fkct.mm", activity.getPackageName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The stub reports INIT_OK at once, so the toast text is the prefix plus the stub's reason
		// for that code.
		assertEquals("初始化结果：" + SMSPurchase.getReason(SMSPurchase.INIT_OK), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeStartsUmengSession() throws InterruptedException {
		MobclickAgent.setDebugMode(true);
		launch();
		// Polls up to 100 times at 100 ms each, about 10 s in all, for the session log line before
		// failing.
		for (int i = 0; i < 100; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
				if (item.msg.startsWith("Start new session")) {
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("no Umeng session");
	}

	@Test
	public void unpaidOrderCreditsNothing() {
		GameActivity activity = launch();
		int toasts = ShadowToast.shownToastCount();
		activity.showBuy50CoinsDialog();
		idle();
		// The stub answers unpaid, so an unchanged toast count shows that nothing was credited.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void paidOrdersCreditTheirItems() {
		GameActivity activity = launch();
		// Replacing the field routes every following order to the always-paid subclass.
		activity.purchase = new PaidPurchase();
		activity.showFullversionBuyDialog();
		idle();
		// Each dialog uses a different paycode, so each expected toast shows which item that
		// paycode credited.
		assertEquals("成功激活完整版!", ShadowToast.getTextOfLatestToast());
		activity.showBuy50CoinsDialog();
		idle();
		assertEquals("成功购买125个星星!", ShadowToast.getTextOfLatestToast());
		activity.showBuy125CoinsDialog();
		idle();
		assertEquals("成功购买300个星星!", ShadowToast.getTextOfLatestToast());
		activity.showBuy250CoinsDialog();
		idle();
		assertEquals("成功购买750个星星!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billingAnswerBranches() {
		GameActivity activity = launch();
		// Built directly so that chosen codes and results can be fed in without any SDK.
		IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
		int toasts = ShadowToast.shownToastCount();
		// A success code with a null result must neither credit anything nor throw.
		listener.onBillingFinish(1001, null);
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// Code 1214 counts as paid like 1001, and this paycode is expected to credit 125 stars.
		listener.onBillingFinish(1214, result("30000769624102"));
		idle();
		assertEquals("成功购买125个星星!", ShadowToast.getTextOfLatestToast());
	}
}
