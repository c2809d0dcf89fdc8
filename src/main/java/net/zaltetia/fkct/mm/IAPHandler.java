/*
 * Works on the main looper: an INIT_FINISH message closes the activity's progress dialog and
 * toasts the message text, and any other code is ignored.
 */
package net.zaltetia.fkct.mm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;
	private GameActivity context;

	public IAPHandler(GameActivity context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			context.dismissProgressDialog();
			// msg.obj must hold a String, or the cast throws.
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
