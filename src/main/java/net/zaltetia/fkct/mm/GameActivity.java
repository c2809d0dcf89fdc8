/*
 * Runs the Cocos2d-x game and sells in-game items through the SMS purchase SDK, with Umeng
 * analytics tracking sessions and purchases. On creation the activity stores itself in a static
 * field and sets up the SDK with a listener and an on-screen wait dialog. Game code calls a
 * show*Dialog method, which places an order through makePurchase. The SDK result then comes back
 * through IAPListener to onBillingSuccess. That method calls the matching native method, shows a
 * toast and logs an analytics event. initMMPay must run before any order, because it assigns the
 * purchase and listener fields that makePurchase uses.
 */
package net.zaltetia.fkct.mm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity{
    static {
        // Loads the native "game" library when the class is first used, so the four native methods
        // at the end of the class can resolve against it.
        System.loadLibrary("game");
    }
	private static final String ITEM_FULLVERSION = "30000769624101";
	private static final String ITEM_2 = "30000769624102";
	private static final String ITEM_4 = "30000769624103";
	private static final String ITEM_6 = "30000769624104";
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	public SMSPurchase purchase;
	/**
	 * Set in onCreate and returned by getActivityInstance; it is null until the first onCreate.
	 */
	public static Activity actInstance;
	
	private ProgressDialog mProgressDialog;
	
	private String _sku = null;
	
	private Context context;
	
	private IAPListener mListener;
	 
	private String mPaycode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actInstance = this;
		initMMPay();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Umeng session tracking; it must stay paired with the onPause call below.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	public static Object getActivityInstance(){
		return actInstance;
	}
	
	private void initMMPay(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		context = this;
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		purchase = SMSPurchase.getInstance();
		try {
			// setAppInfo and smsInit are wrapped separately, so smsInit is still attempted if
			// setAppInfo throws; both failures are only printed.
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.smsInit(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The wait dialog shown here stays up until dismissProgressDialog runs, which
        // IAPListener.onBillingFinish calls.
        showProgressDialog();
	}
	
	public void makePurchase(final Context context, final String sku) {
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				try{
					// The order runs on the UI thread; mPaycode keeps only the most recent
					// requested paycode and is overwritten by each call.
					mPaycode = sku;
					purchase.smsOrder(context, mPaycode, mListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
    private void showProgressDialog() {
        // Rebuilds the dialog only if it is null; dismissing it leaves the field set, so it can be
        // shown again later.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }

        // The isShowing check stops a second show on a dialog that is already visible.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

    }
    
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }
    
    public void onBillingSuccess(String paycode){
		
		// Paycodes are matched without regard to case against the four item constants. A code
		// matching none of them grants nothing, and paycode must be non-null.
		if(paycode.equalsIgnoreCase(ITEM_2)){
			buy50OK();
			showTextToast("成功购买125个星星!");
			MobclickAgent.onEvent(this, "BUY_2_OK");
		}
		else if (paycode.equalsIgnoreCase(ITEM_4)){
			buy125OK();
			showTextToast("成功购买300个星星!");
			MobclickAgent.onEvent(this, "BUY_4_OK");
		}
		else if (paycode.equalsIgnoreCase(ITEM_6)){
			buy250OK();
			showTextToast("成功购买750个星星!");
			MobclickAgent.onEvent(this, "BUY_6_OK");
		}
		else if (paycode.equalsIgnoreCase(ITEM_FULLVERSION)) {
			updateFullversionOK();
			showTextToast("成功激活完整版!");
			MobclickAgent.onEvent(this, "BUY_FULLVERSION_OK");
		}
	}
    
	private void showTextToast(final String text){
        // The toast is posted to the UI thread, so this method can be called from any thread.
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                Toast.makeText(GameActivity.this, text, Toast.LENGTH_SHORT).show();
            }			
		});

	}
	
	/**
	 * These methods start an order directly; they do not show a dialog of their own.
	 */
	public void showFullversionBuyDialog(){		
		makePurchase(this,ITEM_FULLVERSION);
	}
	
	public void showBuy50CoinsDialog(){
		makePurchase(this,ITEM_2);
	}
		
	public void showBuy125CoinsDialog(){
		makePurchase(this,ITEM_4);
	}
	
	public void showBuy250CoinsDialog(){
		makePurchase(this,ITEM_6);
	}
    
	/**
	 * Implemented in the native "game" library and called only from onBillingSuccess.
	 */
	public native void updateFullversionOK();
	public native void buy50OK();
	public native void buy125OK();
	public native void buy250OK();
}
