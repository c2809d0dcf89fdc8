// Stand-in for the SMS billing SDK's listener, which no registry serves: the callbacks the project overrides.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
