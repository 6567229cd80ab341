/*
 * Holds SDK state for a game session in static fields that every caller shares: the current
 * activity, account, role and age. getInstance must run first, because the other methods use the
 * activity it stores. showRealName builds a non-cancellable real-name dialog on the UI thread and
 * passes it the callback registered through setLetener. onResume and onPause start and stop a
 * repeating TimerUtil timer for logged-in players aged 1 to 17, so the account and age setters
 * must run before these hooks for them to act.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameDialog;
import com.tencent.mm.opensdk.utils.Log;

public class YSdk {
	 private static String roleid;
	 private static String accountid;
	 private static String age;
	 
    private  static Activity mActivity;
	 public static YSdk instance;
	 /**
	  * Timer delay and period in milliseconds: 1000*60 = 60000, one minute.
	  */
	 public static int refresh = 1000*60;
	 public static TimerUtil timerUtil;
	
	 /**
	  * Each call replaces the stored activity, but the singleton and its TimerUtil are built only
	  * once, using the activity from the first call.
	  */
	 static  public YSdk getInstance(Activity act)
	 {
	   mActivity = act;
	   if(instance == null)
	     {
		      instance = new YSdk();
		      timerUtil = TimerUtil.getInstance(act);
	     }
	   return instance;
	 }
	
    
    /**
     * 显示实名制弹框
     * @param isOpenRealName  是否打开实名制
     * @param payrealname  支付是否需要实名制
     * @param loginTypeRealname   登录是否需要实名制
     */
	public void showRealName(final String isOpenRealName,final String payrealname,final String loginTypeRealname)
	{
		Log.i("qx", "YSDKisOpenRealName==" + isOpenRealName + "payrealname"+payrealname);
		try {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The callback is read when the dialog is built, so setLetener must run
						// before showRealName; otherwise the dialog gets whatever rnCallback holds
						// at that moment.
						RealNameDialog rn = new RealNameDialog(mActivity,isOpenRealName,payrealname,loginTypeRealname,instance.rnCallback);
						rn.setCancelable(false);
						rn.show();
					}
				});
			} catch (Exception e) {
			}
	}
	
	 private RealNameCallback rnCallback;
	 
	/**
	 * 设置实名制回调
	 * @param rnCallback 回调
	 * */
	public void setLetener(RealNameCallback rnCallback)
	{
		this.rnCallback = rnCallback;
	}
	
	public void onPause(Activity act)
	{
		XLog.v("onPause");
		 
		// The timer is cleared only when an account ID is set, which matches the condition
		// onResume uses to start it.
		if(!YPubUtils.isEmpty(getAccountid()))
		{
			if(timerUtil !=null)
		           timerUtil.clearTimer();
		}
	}
	
	public void onResume(Activity act)
	{
		XLog.v("onResume："+rnCallback+",,,accountid:"+getAccountid()+",,age:"+getAge());
		// Starts the repeating timer only for a set account whose age parses between 1 and 17; for
		// example, "16" passes and "18" does not.
		if(!YPubUtils.isEmpty(getAccountid()) && YPubUtils.parseInt(getAge())>0 && YPubUtils.parseInt(getAge())<18 )
		{
			 if(timerUtil !=null)
			 {
				 timerUtil.setTimer(refresh, refresh, rnCallback);
			 }
		}
	}
	
	public void onNewIntent(Intent intent)
	{
		XLog.v("onNewIntent");
	}
	
	public static void onStop(Activity act)
	{
		XLog.v("onStop");
	}
	
	public static void onDestroy(Activity act)
	{
		XLog.v("onDestroy");
	}
	
	public static void onRestart(Activity act)
	{
		XLog.v("onRestart");
	}
	
	/**
	 * debug信息打印
	 * @param flag
	 */
	public void set_Debug(boolean flag)
	{
			XLog.setDebug(flag);
			mActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					XLog.v("提醒：当前SDK处于DeBug模式。");
				}
			});
	}

	public static String getAccountid() {
		return accountid;
	}

	/**
	 * These instance setters write static fields, so the values are shared by every caller and
	 * read by the static getters.
	 */
	public void setAccountid(String accountid) {
		YSdk.accountid = accountid;
	}

	public static String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		YSdk.roleid = roleid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		YSdk.age = age;
	}
	
	
	
	
}
