/*
 * Receives the SMS purchase SDK callbacks for GameActivity. The init result is turned into
 * readable text and passed to the IAPHandler as a message. When billing finishes, a success code
 * leads to a read of the paycode and trade id, and the paycode is handed to
 * GameActivity.onBillingSuccess. The wait dialog is closed on every outcome.
 */
package net.zaltetia.fkct.mm;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {

	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
    private GameActivity context;
	
	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast means the listener must be built with a GameActivity; any other Context throws
		// ClassCastException.
		this.context = (GameActivity) context;
		this.iapHandler = iapHandler;
	}

	/**
	 * 初始化回调，初始化的状态码请参考SMSPurchase.getReason(int StatusCode)方法输出
	 */
	@Override
	public void onInitFinish(int code) {
		Message m = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		m.obj = "初始化结果：" + SMSPurchase.getReason(code);
		m.sendToTarget();
	}

	/*
	 * 计费流程结束时回调，本方法携带一个HashMap参数，包含计费点(Paycode)和交易ID(TradeID)。
	 * 状态码参考SMSPurchase.getReason(int StatusCode)方法输出
	 * @see
	 * mm.sms.purchasesdk.OnSMSPurchaseListener#onBillingFinish(int,
	 * java.util.HashMap)
	 */
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		String msg = null;
		Message m = iapHandler.obtainMessage(10001);
		msg = "订购结果：" + "订购成功";
		// Only these two status codes count as a successful order; any other code yields the SDK's
		// reason text instead.
		if (code == 1001
				|| code == 1214) {
			// If the SDK passes no map, nothing is granted even when the code is a success code.
			if (arg1 != null) {
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					msg = msg + ",Paycode:" + paycode;
				}
				String tradeId = (String) arg1.get("TradeID");
				if (tradeId != null && tradeId.trim().length() != 0) {
					msg = msg + ",tradeid:" + tradeId;
				}
                // The paycode is passed even when blank, but onBillingSuccess calls
                // equalsIgnoreCase on it, so a missing Paycode entry would throw there.
                context.onBillingSuccess(paycode);
			}
		} else {
			msg = "订购结果：" + SMSPurchase.getReason(code);
		}

		// Runs for both success and failure, which closes the dialog that initMMPay opened.
		context.dismissProgressDialog();
	}
}
