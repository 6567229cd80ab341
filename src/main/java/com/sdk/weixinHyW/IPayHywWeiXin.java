/*
 * Runs a WeChat payment through the Heepay plugin. pay records the order and amount, then
 * prePayMessage posts an order request on a one-shot background thread. MHandler receives the
 * server reply on the looper of the thread that built the instance. If the reply carries a token,
 * MHandler launches HeepayPlugin.pay, and the plugin's outcome comes back through
 * onActivityResult, which maps the response code to a status for the PayCallback stored by pay.
 * Order and callback state live in instance fields, while the activity used for the request and
 * the plugin is a static field updated by getInstance.
 */
package com.sdk.weixinHyW;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.sdk.gwweixin.HttpUtil;
import com.sdk.pay.APay;
import com.sdk.pay.PayCallback;
import com.sdk.pay.Payment;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class IPayHywWeiXin extends APay{


	private PaymentInfo mPaymentInfo;

	public static IPayHywWeiXin instance;
	private String pName;
	private String payType = "30";
	private static Activity act;

	private String buyType = "weixin";
	private MHandler mHandler;

	public IPayHywWeiXin(Activity act,Payment pay)
	{
		super(act,pay);
		mHandler = new MHandler(act);

	}

	/**
	 * Reuses the singleton only while its handler still points at the same activity; otherwise it
	 * builds a new one. On reuse the pay argument is not applied, and the static act is
	 * overwritten on every call.
	 */
	public static IPayHywWeiXin getInstance(Activity act,Payment pay)
	{		
		IPayHywWeiXin.act = act;
		if(instance == null || instance.mHandler.mActivityRef.get() != act)
			instance = new IPayHywWeiXin(act,pay);
		return instance;
	}

	String orderID;
	String cpOrderId;
	String payCodeType;
	int payRMB;
	int payNumber;
	String payXo;

	PayCallback payCallback;
	@Override
	public void pay(int payNumber, float payRMB, String payCodeType,
			String payXo, String remark, String orderID,
			PayCallback payCallback) {

		this.payCallback = payCallback;
		this.payNumber = payNumber;
		// This field holds the amount cast to int, while prePayMessage below receives the original
		// float.
		this.payRMB = (int) payRMB;
		this.payCodeType = payCodeType;
		this.payXo = payXo;
		this.cpOrderId = orderID;

		super.pay(payNumber, payRMB, payCodeType, payXo, remark, orderID, payCallback);

		pName = payCodeType;
		Payment.wxHywType = "weixin";
		// getOutTradeNo returns cpOrderId, so the order ID sent to the server is the caller's
		// order ID assigned just above.
		this.orderID = getOutTradeNo();
		prePayMessage(payRMB + "", pName, this.orderID); // 参数分别是支付金额、商品名称和作为remark的订单号

	}

	private void prePayMessage(String amount, String name, String priv) {		
		if(PubUtils.isNotEmpty(amount))
		{
			// Converts the amount from hundredths to units: pay passes 1500f as "1500.0", which
			// becomes 15.0 and is sent as "15.0".
			double fd = Double.parseDouble(amount)/100;			
			amount = fd + "";
		}

		String ip = PubUtils.getNetIp();
		// A JSON array that names the Android app by package name, with an empty iOS entry; it is
		// Base64-encoded below and sent as meta_option.
		String platformOption = "[{\"s\":\"Android\",\"n\":\""+PubUtils.getPackageName(act)+"\",\"id\":\""+PubUtils.getPackageName(act)+"\"},{\"s\":\"IOS\",\"n\":\"\",\"id\":\"\"}]";

		final HashMap<String,String> params = new HashMap<String,String>();
		if (TextUtils.isEmpty(amount)) {
			Toast.makeText(act, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			params.put("version", "1");
			params.put("agent_bill_time",  PubUtils.getCurrentTime());
			params.put("pay_type", payType);
			// agent_bill_id uses the orderID field set in pay, and remark receives the same value
			// through priv.
			params.put("agent_bill_id",orderID);
			params.put("pay_amt", amount);
			params.put("goods_name", name);
			params.put("goods_num", "1");
			params.put("goods_note", name);
			params.put("remark", priv);
			params.put("user_ip", ip);
			params.put("XOversion", PubUtils.getVserionCode(act));
			params.put("gameid", PubUtils.getGameID(act));
			params.put("channelid", PubUtils.getAppID(act));
			params.put("sdkVersion","5");
			
			String pftOption = Base64.encodeToString(platformOption.getBytes("gb2312"),Base64.DEFAULT);//platformOption 经过base64编码后的字符串
			params.put("meta_option", pftOption);

			// A single-thread executor runs the network post off the calling thread; shutdown lets
			// the submitted task finish and then releases the thread.
			ScheduledExecutorService exec = Executors.newScheduledThreadPool(1);
			exec.execute(
					new Runnable() {
						@Override
						public void run() {
							XLog.v("--->下单地址："+params);
							// MHandler switches on the what values 1, 2 and 3, which are the
							// numbers passed here to doPost.
							HttpUtil.getInstance().doPost(act,params, "https://pay.example/PayServer/GuangZhouHeeWXpay/pay.do", "UTF-8", mHandler, 1, 2, 3);																		
						}
					}
					);
			exec.shutdown();

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

	}

	String getOutTradeNo() {
		if(Payment.getMode())
			return cpOrderId;
		return cpOrderId;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is reported to the callback when no intent comes back.
		if(data == null)
		{
			return;
		}

		/***************************************************************
		 * 支付结果在此方法中回调，resultCode==4128 时由 respCode 区分结果
		 ****************************************************************/
		Payment.wxHywType = null;
		Log.v("hc", "onar_hyw:"+Payment.wxHywType);
		PubUtils.closeProgressDialog();		
		if (resultCode == 4128) {
			String payResult = data.getExtras().getString("respCode");
			String payMessage = data.getExtras().getString("respMessage");
			if (!TextUtils.isEmpty(payResult)) {
				// respCode "01" reports status 0, "00" reports status 1 and "-1" reports status 2;
				// any other code reports nothing.
				if ("01".equals(payResult)) {
					payCallback.payResult(payNumber, 0, "支付成功", orderID, buyType);
					XLog.v("支付成功="+payMessage);
				}
				if ("00".equals(payResult)) {
					payCallback.payResult(payNumber, 1, "支付处理中", orderID, buyType);
					XLog.v("处理中="+payMessage);
				}
				if ("-1".equals(payResult)) {
					payCallback.payResult(payNumber, 2, "支付失败：", orderID, buyType);
					XLog.v("支付失败="+payMessage);
				}
			}
		}
	}

	/**
	 * Holds the activity weakly so a pending reply does not keep it alive, and replies that arrive
	 * after it is collected are dropped. getInstance also compares against this reference.
	 */
	private class MHandler extends Handler
	{
		private WeakReference<Activity> mActivityRef;
		public MHandler(Activity act) {
			mActivityRef = new WeakReference<Activity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity act = mActivityRef.get();
			if (act != null) {
				PubUtils.closeProgressDialog();

				switch (msg.what) {
				case 1:
					XLog.v("HeepaySDKActivity下单成功......");
					XLog.v("HeepaySDKActivity="+msg.obj.toString());
					try {
						// Case 1 expects JSON with result, agent_id and agent_bill_id, and a
						// missing key falls into the catch with status 2. The plugin receives the
						// token, agent ID, bill ID and pay type joined by commas, for example
						// "tok,123,ord1,30".
						JSONObject json = new JSONObject(msg.obj.toString());
						String result = json.getString("result");
						String agent_id = json.getString("agent_id");
						String agent_bill_id = json.getString("agent_bill_id");
						mPaymentInfo = ParseResultFromPayinit.parseInitReturnData(result);
						String tokenId = mPaymentInfo.getTokenID();
						XLog.v("接口返回数据=" + mPaymentInfo.getTokenID());
						if (!TextUtils.isEmpty(tokenId)) {
							XLog.v("msgResult:"+tokenId+",agent_id:"+agent_id+",agent_bill_id:"+agent_bill_id);
							HeepayPlugin.pay(IPayHywWeiXin.act, tokenId + ","+agent_id+","+agent_bill_id+ "," + payType);
						}else{
							payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID, buyType);
							XLog.v("HeepaySDKActivity未获取到tokenId......");
						}
					} catch (Exception e) {
						payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID, buyType);
						e.printStackTrace();
					}
					break;
				// Cases 2 and 3 both report status 2, with the server's message appended.
				case 2:
					XLog.v("MainActivity下单失败...");
					XLog.v("接口返回数据="+msg.obj.toString());
					payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID,buyType);
					break;
				case 3:
					XLog.v("MainActivity下单错误...");
					XLog.v("接口返回数据="+msg.obj.toString());
					payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID, buyType);
					break;

				default:
					break;
				}
			}
		}
	}

}
