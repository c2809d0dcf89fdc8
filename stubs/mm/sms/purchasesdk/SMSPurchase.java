// Stand-in for the SMS billing SDK, which no registry serves and which is not rebuilt here.
// It initialises at once and answers every order unpaid.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_UNPAID = 1200;
	private static SMSPurchase instance;

	protected SMSPurchase() {
	}

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		// Every order is answered unpaid at once here, whereas the real SDK first runs an SMS
		// payment.
		listener.onBillingFinish(ORDER_UNPAID, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_UNPAID:
			return "订购失败，未付费";
		case 1001:
		case 1214:
			return "订购成功";
		default:
			return "未知状态码：" + code;
		}
	}
}
