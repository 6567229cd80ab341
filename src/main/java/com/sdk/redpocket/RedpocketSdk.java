/*
 * Sends each request in this class to one fixed server with an HTTP POST. Each public static
 * method builds a form-style parameter string on the caller's thread, then starts a new Thread
 * that posts it with PubUtils.sendPost, parses the JSON reply and calls a callback from that
 * worker thread, not from the caller's thread. A reply whose code is 0 counts as success, and any
 * other code passes the server's desc to failed. An empty reply or a JSONException gives one of
 * two fixed failure messages. Most methods turn the reply into a RedpocketRoleInfo plus two
 * CommCashInfo lists. joinin shares static fields with join_Succ and join_Fail, so it must run
 * before either of them.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedpocketSdk {
	
	/**
	 * Every method posts to this address. Requests differ only in their mid value and the
	 * parameters appended after it.
	 */
	private static final String m_requestUrl = "https://sdk.gameserver.example/GameServer/client/index.jsp";

	/**
	 * joinin sets this and join_Succ later updates the same object in place. It stays null until
	 * joinin has run, so join_Succ cannot read it before then.
	 */
	private static RedpocketRoleInfo mRedpocketreleInfo;
	/**
	 * joinin saves this callback so that join_Succ or join_Fail can report to whoever called
	 * joinin. A later joinin replaces it, so only the most recent caller receives the result.
	 */
	private static RedpocketSdkRoleCallback mCallBack;
	public static boolean isNext; 
	public static String descc; 
	public static Activity mActivity; 

	public RedpocketSdk() {
	}
	
	//登录初始化接口
		public static  void getUserInfo( Context context, final RedpocketRoleInfo redpocketreleInfo,final RedpocketSdkRoleCallback callBack){
			 
			//拼接请求参数
	    	StringBuffer sb = new StringBuffer();
	    	// Fetches the user's reward status and writes the reply into the info object passed
	    	// in, then hands that same object to success. The body is built here on the calling
	    	// thread, so the getters and PubUtils.getAppID run before the worker starts. serverid
	    	// comes from XoSdk.m_serverid, not from the info object.
	    	sb.append("mid=4000");
	    	sb.append("&userid=" + redpocketreleInfo.getUserid());
	    	sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
	    	sb.append("&serverid=" + XoSdk.m_serverid);
	    	sb.append("&gameid=" + redpocketreleInfo.getGameid());
	    	sb.append("&channelid=" + PubUtils.getAppID(context));
	    	XLog.v("sBuffer=getUserInfo==" + sb);
	    	// The thread is neither named nor kept, so two calls can run at the same time and
	    	// their callbacks may arrive in either order.
	    	new Thread(new Runnable() {
	    		@Override
				public void run() {
					// This call blocks the worker thread only. A null or empty reply skips parsing
					// and goes to the POST failure message at the end.
					String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
					XLog.v("postResult=getUserInfo==" + postResult);
					if (postResult != null && !postResult.equals("")) {
						try {
							JSONObject jsonObject = new JSONObject(postResult);
							// getInt and getString throw JSONException when code or desc is
							// missing. The catch then reports the fixed parse message instead of
							// the server's desc.
							int code = jsonObject.getInt("code");
							String desc= jsonObject.getString("desc");
							Log.i("qq获取",
									"code" + code +
									"desc" + desc);
							
							if ( code == 0 ) {
								//登录成功
								String rechargeloginfo = jsonObject.getString("rechargelog");
								Log.i("qx", "rechargeloginfo" + rechargeloginfo);
										// getString returns the text null for a JSON null. This
										// check therefore leaves totalrecharge unchanged when the
										// server sends no recharge log.
										if (!rechargeloginfo.equals("null")) {
											Log.i("qx", "rechargeloginfo7777");
											JSONObject jRech= new JSONObject(rechargeloginfo);
											int totalrecharge=jRech.getInt("totalrecharge");
											redpocketreleInfo.setTotalrecharge(totalrecharge);
											
										}
										
										// Each field is read from a fresh parse of the same user
										// text, and the setters run one after another. If a key is
										// missing, the JSONException arrives after the earlier
										// fields have already been written to the caller's object,
										// while the callback receives only the parse failure.
										String userLog = jsonObject.getString("user");
										redpocketreleInfo.setUserid(new JSONObject(userLog).getString("userid"));
										redpocketreleInfo.setSdkid(new JSONObject(userLog).getString("sdkid"));
										redpocketreleInfo.setCash(new JSONObject(userLog).getInt("cash"));
										redpocketreleInfo.setState(new JSONObject(userLog).getInt("state"));
										redpocketreleInfo.setRolename(new JSONObject(userLog).getString("rolename"));
										redpocketreleInfo.setServername(new JSONObject(userLog).getString("servername"));
										redpocketreleInfo.setServerid(new JSONObject(userLog).getString("serverid"));
										redpocketreleInfo.setLevelno(new JSONObject(userLog).getInt("levelno"));
										redpocketreleInfo.setCumulative(new JSONObject(userLog).getInt("cumulative"));
										redpocketreleInfo.setDays(new JSONObject(userLog).getInt("days"));
										redpocketreleInfo.setGameid(new JSONObject(userLog).getString("gameid"));
										
										String configs = jsonObject.getString("configs");
										// The config array is parsed once and reused by both
										// matching loops below. Every config entry must carry
										// cash, level, type, desc and cashdesc, or the whole
										// request fails as a parse error.
										JSONArray jconfig = new JSONArray(configs);
										
									//获取等级红包达标过的现金配置	
									 List<CommCashInfo> mLevels = new ArrayList<CommCashInfo>();
									 // getString returns the array as JSON text, which is parsed
									 // again on the next line. A missing key fails the whole
									 // request rather than giving an empty list.
									 String levelclist = jsonObject.getString("levelcashinfo");
									 JSONArray jlevelc = new JSONArray(levelclist);
									 // Builds one CommCashInfo per level entry. cash, level and
									 // state come from the entry, and the display text comes from
									 // the matching config.
									 for (int i = 0; i < jlevelc.length(); i++) {
										    JSONObject j_elv = jlevelc.getJSONObject(i);
											if (j_elv != null) {
												int cash = j_elv.getInt("cash");
												int level = j_elv.getInt("level");
												int state = j_elv.getInt("state");
												String cashs="";
												String descs="";
												String desc1="";
												int type=0;
												//拿出来等级红包的达标现金，状态，等级
												for (int j = 0; j < jconfig.length(); j++) {
													JSONObject j_cfg = jconfig.getJSONObject(j);
													Log.i("qx", "jsonObjectConfigs" + j_cfg);
													if (j_cfg != null) {
														Log.i("qx", "111111111111111");
														String cashConfigs = j_cfg.getString("cash");
														 Log.i("qx", "cashConfigs" + cashConfigs);
														int levelConfigs = j_cfg.getInt("level");
														int typeConfigs = j_cfg.getInt("type");
														String descConfigs = j_cfg.getString("desc");
														String cashdesc = j_cfg.getString("cashdesc");
														//拿出红包的达标等级，然后比较，取出配置红包的配置，显示给用户
														if (typeConfigs == 0  &&  levelConfigs == level) {
															cashs=cashConfigs;
															type=typeConfigs;
															descs=cashdesc;
															desc1=descConfigs;
														}
														Log.i("www", "level" + level);
														Log.i("qx", "cashConfigs" + cashConfigs + 
																"levelConfigs" + levelConfigs +
																"typeConfigs" + typeConfigs	+
																"descConfigs" + desc1);
																
													}
												}//等级红包配置处理循环完成
												Log.i("qx", "获取用户信息等级金钱" + cash );
												// The arguments go in this order: cashdesc text,
												// config cash, entry cash, level, entry state,
												// config desc, type. The two description strings sit
												// in the first and sixth places.
												mLevels.add(new CommCashInfo( descs,cashs, cash, level,state,desc1,type));
											}
										}
									
									//获取累充红包达标过的现金配置	
										 List<CommCashInfo> mCumulative = new ArrayList<CommCashInfo>();
										 String cumcashinfo = jsonObject.getString("cumcashinfo");
										 JSONArray jcumc = new JSONArray(cumcashinfo);
										 
										 // Matching works as in the level list, but only type 1
										 // configs count. type starts at 1, so unmatched entries
										 // still carry 1 along with empty strings.
										 for (int i = 0; i < jcumc.length(); i++) {
											    JSONObject j_elv = jcumc.getJSONObject(i);
												if (j_elv != null) {
													int cash = j_elv.getInt("cash");
													int level = j_elv.getInt("level");
													int state = j_elv.getInt("state");
													String cashs="";
													String descs="";
													String desc1="";
													int type=1;
													//拿出来累充红包的达标现金，状态，等级
													for (int j = 0; j < jconfig.length(); j++) {
														JSONObject j_cfg = jconfig.getJSONObject(j);
														if (j_cfg != null) {
															String cashConfigs = j_cfg.getString("cash");
															int levelConfigs = j_cfg.getInt("level");
															int typeConfigs = j_cfg.getInt("type");
															String descConfigs = j_cfg.getString("desc");
															String cashdesc = j_cfg.getString("cashdesc");

															//拿出红包的达标等级，然后比较，取出配置红包的配置，显示给用户
															if (typeConfigs == 1  &&  levelConfigs == level) {
																cashs=cashConfigs;
																type=typeConfigs;
																descs=cashdesc;
																desc1=descConfigs;
															}
															Log.i("qx", "累充cashConfigs" + cashConfigs + 
																	"levelConfigs" + levelConfigs +
																	"typeConfigs" + typeConfigs +
																	"descConfigs" + desc1);
															
														}
													}
													Log.i("qx", "获取用户信息累充金钱" + cash );
													mCumulative.add(new CommCashInfo( descs,cashs, cash, level,state,desc1,type));
												}
											}
										 
											// This runs on the worker thread. Either list is empty
											// when the server sends an empty array, but neither is
											// null on this path.
											callBack.success(redpocketreleInfo,mLevels, mCumulative,desc);
										
									
							}else {
								// A non-zero code reports the server's desc and writes nothing to
								// the info object, because every setter above runs only on code 0.
								callBack.failed(desc);
							}
							} catch (JSONException e) {
								e.printStackTrace();
								// A JSONException from any step, including a missing key in a
								// single list entry, reports this one fixed message, and no
								// partial lists are delivered.
								callBack.failed("解析返回数据出现异常！");
							}
						
						
					}else {
						 callBack.failed("发送 POST 请求出现异常！");
					}
					
					
			    }
					}).start();
				
			
	    }
	
	
		//领取记录
		public static void getRecord( final RedpocketRoleInfo redpocketreleInfo,final RedpocketSdkRecordCallback callBack){
					 
					//拼接请求参数
			    	StringBuffer sb = new StringBuffer();
			    	// Fetches the claim history. On code 0, each recordinfo entry becomes a
			    	// RecordInfo of cash, time and type, kept in server order, and the list goes
			    	// to success with desc. Unlike getUserInfo, this request sends no channelid
			    	// and takes no Context.
			    	sb.append("mid=4004");
			    	sb.append("&userid=" + redpocketreleInfo.getUserid());
			    	sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
			    	sb.append("&serverid=" + XoSdk.m_serverid);
			    	sb.append("&gameid=" + redpocketreleInfo.getGameid());
			    	
			    	XLog.v("sBuffer=getRecord==" + sb);
			    	new Thread(new Runnable() {
			    		@Override
						public void run() {
							String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
							XLog.v("postResult=getRecord==" + postResult);
							if (postResult != null && !postResult.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(postResult);
									int code = jsonObject.getInt("code");
									String desc= jsonObject.getString("desc");
									
									if ( code == 0 ) {
										
											 List<RecordInfo> mrecordinfo=new ArrayList<RecordInfo>();
											 String recordinfo = jsonObject.getString("recordinfo");
											 JSONArray rdinfo = new JSONArray(recordinfo);
									
											 
											 for (int i = 0; i < rdinfo.length(); i++) {
												    JSONObject j_elv = rdinfo.getJSONObject(i);
													if (j_elv != null) {
													
														int cash = j_elv.getInt("cash");
														String time = j_elv.getString("time");
														// type is read as a string here, whereas the config
														// matching above reads type as an int.
														String type = j_elv.getString("type");
														
														mrecordinfo.add(new RecordInfo(cash,time,type));
													}
												}
											 
											 
											 callBack.success(mrecordinfo,desc);
											 
											
											
									}else {
										callBack.failed(desc);
									}
									} catch (JSONException e) {
										e.printStackTrace();
										callBack.failed("解析返回数据出现异常！");
									}
								
								
							}else {
								 callBack.failed("发送 POST 请求出现异常！");
							}
							
							
					    }
							}).start();
						
					
			    }
		
	
	/**
	 * Starts the join flow by storing the info and callback in the static fields and then calling
	 * WechatLogin.loginSDK. No request is sent here. The result arrives only when join_Succ or
	 * join_Fail is later called and reports through the stored callback.
	 */
	public static void joinin(Activity activity,final RedpocketRoleInfo redpocketreleInfo,final RedpocketSdkRoleCallback callBack){
		
		mRedpocketreleInfo = redpocketreleInfo;
		mCallBack = callBack;

		//调用微信登录方法
		WechatLogin.loginSDK(activity);

	}
	
	
	/**
	 * Completes a join with the given openId, using the state that joinin stored, so joinin must
	 * have run first. On code 0 it writes openId and the server's user fields into the stored info
	 * object itself. It then calls the stored callback's success with null for both lists, so code
	 * that calls joinin must handle null lists.
	 */
	public static  void join_Succ(  final String openId ,Application application){
		
		//拼接请求参数
    	StringBuffer sb = new StringBuffer();
    	sb.append("mid=4001");
    	sb.append("&userid=" + mRedpocketreleInfo.getUserid());
    	sb.append("&sdkid=" + mRedpocketreleInfo.getSdkid());
    	sb.append("&serverid=" + XoSdk.m_serverid);
    	// The server name and role name come from XoSdk rather than from the stored info, and are
    	// read at call time on this thread.
    	sb.append("&servername=" + XoSdk.m_servername);
    	sb.append("&gameid=" + mRedpocketreleInfo.getGameid());
    	sb.append("&rolename=" + XoSdk.getStringValue("roleidName"));
    	sb.append("&openid=" + openId);
    	sb.append("&channelid=" + PubUtils.getAppID(application));
    	Log.i("qqq", "PubUtils.getAppID(activity)"+PubUtils.getAppID(application));

    	XLog.v("sBuffer=join==" + sb);
    	new Thread(new Runnable() {
    		@Override
			public void run() {
				String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
				XLog.v("=jopostResultin==" + postResult);
				if (postResult != null && !postResult.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(postResult);
						int code = jsonObject.getInt("code");
						String desc= jsonObject.getString("desc");
						Log.i("qq参与",
								"code" + code +
								"desc" + desc);
						
						if ( code == 0 ) {
							//参与成功	
							
							String userLog = jsonObject.getString("user");
							// openId is saved before the user fields are parsed, so a later parse
							// failure still leaves it on the stored info object.
							mRedpocketreleInfo.setOpenid(openId);
							mRedpocketreleInfo.setUserid(new JSONObject(userLog).getString("userid"));
							mRedpocketreleInfo.setSdkid(new JSONObject(userLog).getString("sdkid"));
							mRedpocketreleInfo.setCash(new JSONObject(userLog).getInt("cash"));
							mRedpocketreleInfo.setState(new JSONObject(userLog).getInt("state"));
							mRedpocketreleInfo.setRolename(new JSONObject(userLog).getString("rolename"));
							mRedpocketreleInfo.setServername(new JSONObject(userLog).getString("servername"));
							mRedpocketreleInfo.setServerid(new JSONObject(userLog).getString("serverid"));
							mRedpocketreleInfo.setLevelno(new JSONObject(userLog).getInt("levelno"));
							mRedpocketreleInfo.setCumulative(new JSONObject(userLog).getInt("cumulative"));
							mRedpocketreleInfo.setDays(new JSONObject(userLog).getInt("days"));
							mRedpocketreleInfo.setGameid(new JSONObject(userLog).getString("gameid"));
								
								mCallBack.success(mRedpocketreleInfo,null,null,desc);
								
						}else {
							mCallBack.failed(desc);
						}
						} catch (JSONException e) {
							e.printStackTrace();
							mCallBack.failed("解析返回数据出现异常！");
						}
					
					
				}else {
					mCallBack.failed("发送 POST 请求出现异常！");
				}
				
				
		    }
				}).start();
	}
	
	//参与失败回调
	public static  void join_Fail(String msg){
		// Passes a failure message to the callback that joinin saved. Like join_Succ, it needs
		// joinin to have run first.
		mCallBack.failed(msg);

	}
	
	
//提现
public static  void withdraw( Context context ,final RedpocketRoleInfo redpocketreleInfo,final int cash,final RedpocketSdkRoleCallback callBack){
	
	//拼接请求参数
	StringBuffer sb = new StringBuffer();
	// Requests a withdrawal of cash for this user and sends the openid that join_Succ recorded on
	// the info object. On code 0, only cash, state, role name, server name, level, cumulative and
	// days are refreshed in place. userid, sdkid, serverid and gameid keep the values that were
	// sent.
	sb.append("mid=4003");
	sb.append("&userid=" + redpocketreleInfo.getUserid());
	sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
	sb.append("&serverid=" + XoSdk.m_serverid);
	sb.append("&gameid=" + redpocketreleInfo.getGameid());
	sb.append("&cash=" + cash);
	sb.append("&channelid=" + PubUtils.getAppID(context));
	sb.append("&openid=" + redpocketreleInfo.getOpenid());
	
	XLog.v("sBuffer=withdraw==" + sb);
	new Thread(new Runnable() {
		@Override
		public void run() {
			String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
			XLog.v("postResult=withdraw==" + postResult);
			if (postResult != null && !postResult.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(postResult);
					int code = jsonObject.getInt("code");
					String desc= jsonObject.getString("desc");
					
					if ( code == 0 ) {
						//提现成功
						 
						String userLog = jsonObject.getString("user");
						redpocketreleInfo.setCash(new JSONObject(userLog).getInt("cash"));
						redpocketreleInfo.setState(new JSONObject(userLog).getInt("state"));
						redpocketreleInfo.setRolename(new JSONObject(userLog).getString("rolename"));
						redpocketreleInfo.setServername(new JSONObject(userLog).getString("servername"));
						redpocketreleInfo.setLevelno(new JSONObject(userLog).getInt("levelno"));
						redpocketreleInfo.setCumulative(new JSONObject(userLog).getInt("cumulative"));
						redpocketreleInfo.setDays(new JSONObject(userLog).getInt("days"));
							// Both list arguments are null on this path, so the success handler
							// must not assume it receives reward lists.
							callBack.success(redpocketreleInfo,null,null,desc);
							
					}else {
						callBack.failed(desc);
					}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed("解析返回数据出现异常！");
					}
				
				
			}else {
				callBack.failed("发送 POST 请求出现异常！");
			}
			
			
	}
			}).start();
		

}
	//手动领取
	public static void ManualPickUp( Context context  ,final RedpocketRoleInfo redpocketreleInfo,final int rpType,final int levelNo,final RedpocketSdkRoleCallback callBack){
 		
			// Claims a reward by hand for the given type and level. On code 0 it returns a newly
			// built info object rather than updating the one passed in, together with rebuilt
			// level and cumulative lists.
			StringBuffer sb = new StringBuffer();
			sb.append("mid=4006");
			sb.append("&userid=" + redpocketreleInfo.getUserid());
			sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
			sb.append("&serverid=" + XoSdk.m_serverid);
			sb.append("&levelno=" + levelNo);
			sb.append("&price=" + levelNo);
			sb.append("&gameid=" + redpocketreleInfo.getGameid());
			sb.append("&channelid=" + PubUtils.getAppID(context));
			sb.append("&rpType=" + rpType);
			XLog.v("sBuffer=ManualPickUp==" + sb);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
					XLog.v("postResult=ManualPickUp==" + postResult);
					if (postResult != null && !postResult.equals("")) {
						try {
							JSONObject jsonObject = new JSONObject(postResult);
							int code = jsonObject.getInt("code");
							String desc= jsonObject.getString("desc");
							
							if ( code == 0 ) {
								String userLog = jsonObject.getString("user");
								// The new object holds only the server's user fields. The caller's
								// info stays as it was, and fields the reply lacks, such as openid
								// and totalrecharge, are never set on the new object.
								RedpocketRoleInfo redpocketreleInfo_new = new RedpocketRoleInfo();
								redpocketreleInfo_new.setUserid(new JSONObject(userLog).getString("userid"));
								redpocketreleInfo_new.setSdkid(new JSONObject(userLog).getString("sdkid"));
								redpocketreleInfo_new.setCash(new JSONObject(userLog).getInt("cash"));
								redpocketreleInfo_new.setState(new JSONObject(userLog).getInt("state"));
								redpocketreleInfo_new.setRolename(new JSONObject(userLog).getString("rolename"));
								redpocketreleInfo_new.setServername(new JSONObject(userLog).getString("servername"));
								redpocketreleInfo_new.setServerid(new JSONObject(userLog).getString("serverid"));
								redpocketreleInfo_new.setLevelno(new JSONObject(userLog).getInt("levelno"));
								redpocketreleInfo_new.setCumulative(new JSONObject(userLog).getInt("cumulative"));
								redpocketreleInfo_new.setDays(new JSONObject(userLog).getInt("days"));
								redpocketreleInfo_new.setGameid(new JSONObject(userLog).getString("gameid"));
								
								String configs = jsonObject.getString("configs");
								JSONArray jconfig = new JSONArray(configs);
								XLog.v("postResult=ManualPickUp=redpocketreleInfo_new"+redpocketreleInfo_new.toString());
								//获取等级红包达标过的现金配置	
								 List<CommCashInfo> mLevels = new ArrayList<CommCashInfo>();
								 String levelclist = jsonObject.getString("levelcashinfo");
								 JSONArray jlevelc = new JSONArray(levelclist);
								 for (int i = 0; i < jlevelc.length(); i++) {
									    JSONObject j_elv = jlevelc.getJSONObject(i);
										if (j_elv != null) {
											int cash = j_elv.getInt("cash");
											int level = j_elv.getInt("level");
											int state = j_elv.getInt("state");
											String cashs="";
											String desc1="";
											String desc2="";
											int type=0;
											//未匹配到配置时状态保持为0
											int castate=0;
											//拿出来等级红包的达标现金，状态，等级
											for (int j = 0; j < jconfig.length(); j++) {
												JSONObject j_cfg = jconfig.getJSONObject(j);
												if (j_cfg != null) {
													
													String cashConfigs = j_cfg.getString("cash");
													int levelConfigs = j_cfg.getInt("level");
													int typeConfigs = j_cfg.getInt("type");
													String descConfigs = j_cfg.getString("desc");
													String cashdesc = j_cfg.getString("cashdesc");
													// The same state is read again on each pass. The
													// value that reaches the list comes from castate,
													// which picks it up only when a config matches.
													state = j_elv.getInt("state");
													//拿出红包的达标等级，然后比较，取出配置红包的配置，显示给用户
													if (typeConfigs == 0  &&  levelConfigs == level) {
														cashs=cashConfigs;
														type=typeConfigs;
														desc1=descConfigs;
														desc2=cashdesc;
														castate=state;
														
													}
												}
											}//等级红包配置处理循环完成
											XLog.v("postResult=ManualPickUp=castatesh"+castate +
													"cashs"+cashs +"level"+level + "desc1"+desc1+"type"+type);
						
											// This passes castate, not the entry's state, so an
											// entry with no type 0 config for its level is
											// reported with state 0 whatever the server sent. For
											// example, an entry at level 5 with state 2 and no
											// level 5 config yields state 0 here. getUserInfo and
											// updateRoleInfo pass the raw state instead.
											mLevels.add(new CommCashInfo(desc2,cashs, cash, level,castate,desc1,type));
										}
									}
								
								//获取累充红包达标过的现金配置	
									 List<CommCashInfo> mCumulative = new ArrayList<CommCashInfo>();
									 String cumcashinfo = jsonObject.getString("cumcashinfo");
									 JSONArray jcumc = new JSONArray(cumcashinfo);
									 
									 for (int i = 0; i < jcumc.length(); i++) {
										    JSONObject j_elv = jcumc.getJSONObject(i);
											if (j_elv != null) {
												int cash = j_elv.getInt("cash");
												int level = j_elv.getInt("level");
												int state = j_elv.getInt("state");
												String cashs="";
												String desc1="";
												String desc2="";
												// As in the level loop, the entry's state reaches
												// the list only when a type 1 config matches this
												// level. Otherwise it is 0.
												int castate=0;
												int type=1;
												//拿出来累充红包的达标现金，状态，等级
												for (int j = 0; j < jconfig.length(); j++) {
													JSONObject j_cfg = jconfig.getJSONObject(j);
													if (j_cfg != null) {
														String cashConfigs = j_cfg.getString("cash");
														int levelConfigs = j_cfg.getInt("level");
														int typeConfigs = j_cfg.getInt("type");
														String descConfigs = j_cfg.getString("desc");
														String cashdesc = j_cfg.getString("cashdesc");
														state = j_elv.getInt("state");
														//拿出红包的达标等级，然后比较，取出配置红包的配置，显示给用户
														if (typeConfigs == 1  &&  levelConfigs == level) {
															cashs=cashConfigs;
															type=typeConfigs;
															desc1=descConfigs;
															castate =state;
															desc2=cashdesc;
														}
														
													}
												}
												// Here the cashdesc text goes first and the config
												// desc sixth, the same places getUserInfo uses.
												mCumulative.add(new CommCashInfo(desc2,cashs, cash, level,castate,desc1,type));
											}
										}
								
									callBack.success(redpocketreleInfo_new,mLevels, mCumulative,desc);
								
							}else {
								
								
								
								callBack.failed(desc);
							}
							} catch (JSONException e) {
								e.printStackTrace();
								callBack.failed("解析返回数据出现异常！");
							}
						
						
					}else {
						callBack.failed("发送 POST 请求出现异常！");
					}
					
					
			}
					}).start();
				
	}
	
	/**
	 * Sends the role's current name, level and price from the info passed in. On code 0 it reports
	 * a new info object built from the reply, plus level and cumulative lists built as in
	 * getUserInfo, which keep each entry's raw state.
	 */
	public static void updateRoleInfo( Activity activity  , final RedpocketRoleInfo redpocketreleInfo,final RedpocketSdkRoleCallback callBack){
	 		
				StringBuffer sb = new StringBuffer();
				sb.append("mid=4002");
				sb.append("&userid=" + redpocketreleInfo.getUserid());
				sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
				sb.append("&serverid=" + XoSdk.m_serverid);
				sb.append("&rolename=" + redpocketreleInfo.getRolename());
				sb.append("&levelno=" + redpocketreleInfo.getLevelno());
				sb.append("&price=" + redpocketreleInfo.getPrice());
				// The Activity is used here only as the Context for the channel id.
				sb.append("&channelid=" + PubUtils.getAppID(activity));
				sb.append("&gameid=" + redpocketreleInfo.getGameid());
				
				XLog.v("sBuffer=updateRoleInfo==" + sb);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
						XLog.v("postResult=updateRoleInfo==" + postResult);
						if (postResult != null && !postResult.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(postResult);
								int code = jsonObject.getInt("code");
								String desc= jsonObject.getString("desc");
								
								if ( code == 0 ) {
									String userLog = jsonObject.getString("user");
									// The caller's object is not updated, so callers see the
									// server's values only through the info passed to success.
									RedpocketRoleInfo redpocketreleInfo_new = new RedpocketRoleInfo();
									redpocketreleInfo_new.setUserid(new JSONObject(userLog).getString("userid"));
									redpocketreleInfo_new.setSdkid(new JSONObject(userLog).getString("sdkid"));
									redpocketreleInfo_new.setCash(new JSONObject(userLog).getInt("cash"));
									redpocketreleInfo_new.setState(new JSONObject(userLog).getInt("state"));
									redpocketreleInfo_new.setRolename(new JSONObject(userLog).getString("rolename"));
									redpocketreleInfo_new.setServername(new JSONObject(userLog).getString("servername"));
									redpocketreleInfo_new.setServerid(new JSONObject(userLog).getString("serverid"));
									redpocketreleInfo_new.setLevelno(new JSONObject(userLog).getInt("levelno"));
									redpocketreleInfo_new.setCumulative(new JSONObject(userLog).getInt("cumulative"));
									redpocketreleInfo_new.setDays(new JSONObject(userLog).getInt("days"));
									redpocketreleInfo_new.setGameid(new JSONObject(userLog).getString("gameid"));
									
									String configs = jsonObject.getString("configs");
									JSONArray jconfig = new JSONArray(configs);
									XLog.v("postResult=updateRoleInfo=redpocketreleInfo_new="+redpocketreleInfo_new.toString());
									//获取等级红包达标过的现金配置	
									 List<CommCashInfo> mLevels = new ArrayList<CommCashInfo>();
									 String levelclist = jsonObject.getString("levelcashinfo");
									 JSONArray jlevelc = new JSONArray(levelclist);
									 for (int i = 0; i < jlevelc.length(); i++) {
										    JSONObject j_elv = jlevelc.getJSONObject(i);
											if (j_elv != null) {
												int cash = j_elv.getInt("cash");
												int level = j_elv.getInt("level");
												int state = j_elv.getInt("state");
												String cashs="";
												String descs="";
												String desc1="";
												int type=0;
												//拿出来等级红包的达标现金，状态，等级
												for (int j = 0; j < jconfig.length(); j++) {
													JSONObject j_cfg = jconfig.getJSONObject(j);
													if (j_cfg != null) {
														String cashConfigs = j_cfg.getString("cash");
														int levelConfigs = j_cfg.getInt("level");
														int typeConfigs = j_cfg.getInt("type");
														String descConfigs = j_cfg.getString("desc");
														String cashdesc = j_cfg.getString("cashdesc");
														
														//拿出红包的达标等级，然后比较，取出配置红包的配置，显示给用户
														if (typeConfigs == 0  &&  levelConfigs == level) {
															cashs=cashConfigs;
															type=typeConfigs;
															descs=cashdesc;
															desc1=descConfigs;
														}
														
													}
												}//等级红包配置处理循环完成
										
												mLevels.add(new CommCashInfo( descs,cashs, cash, level,state,desc1,type));
											}
										}
									
									//获取累充红包达标过的现金配置	
										 List<CommCashInfo> mCumulative = new ArrayList<CommCashInfo>();
										 String cumcashinfo = jsonObject.getString("cumcashinfo");
										 JSONArray jcumc = new JSONArray(cumcashinfo);
										 
										 for (int i = 0; i < jcumc.length(); i++) {
											    JSONObject j_elv = jcumc.getJSONObject(i);
												if (j_elv != null) {
													int cash = j_elv.getInt("cash");
													int level = j_elv.getInt("level");
													int state = j_elv.getInt("state");
													String cashs="";
													String descs="";
													String desc1="";
													int type=1;
													//拿出来累充红包的达标现金，状态，等级
													for (int j = 0; j < jconfig.length(); j++) {
														JSONObject j_cfg = jconfig.getJSONObject(j);
														if (j_cfg != null) {
															String cashConfigs = j_cfg.getString("cash");
															int levelConfigs = j_cfg.getInt("level");
															int typeConfigs = j_cfg.getInt("type");
															String descConfigs = j_cfg.getString("desc");
															String cashdesc = j_cfg.getString("cashdesc");

															//拿出红包的达标等级，然后比较，取出配置红包的配置，显示给用户
															if (typeConfigs == 1  &&  levelConfigs == level) {
																cashs=cashConfigs;
																type=typeConfigs;
																descs=cashdesc;
																desc1=descConfigs;
															}
															
														}
													}
													
													mCumulative.add(new CommCashInfo( descs,cashs, cash, level,state,desc1,type));
												}
											}
									
										callBack.success(redpocketreleInfo_new,mLevels, mCumulative,desc);
									
								}else {
									
									
									
									callBack.failed(desc);
								}
								} catch (JSONException e) {
									e.printStackTrace();
									callBack.failed("解析返回数据出现异常！");
								}
							
							
						}else {
							 callBack.failed("发送 POST 请求出现异常！");
						}
						
						
				}
						}).start();
					
			
	}
	
	/**
	 * Sends only the channel and game ids, with no user fields. Every path handled here ends in
	 * result, and the reply's code and desc pass straight through for any code, including non-zero
	 * ones.
	 */
	public static void isOpend(String channelId,String gameId,final RedpocketSdkOpenCallback callBack){
		
		StringBuffer sb = new StringBuffer();
		sb.append("mid=4005");
		sb.append("&channelid=" + channelId);
		sb.append("&gameid=" + gameId);
		XLog.v("sBuffer=isOpend==" + sb);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
				XLog.v("postResult=isOpend==" + postResult);
				if (postResult != null && !postResult.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(postResult);
						int code = jsonObject.getInt("code");
						String desc= jsonObject.getString("desc");
								callBack.result(code,desc);
					} catch (JSONException e) {
						e.printStackTrace();
						// Local failures, both a bad reply and a failed POST, report code 1, which
						// the server's own reply could also carry.
						callBack.result(1, "解析返回数据出现异常！");
					}
				
				
				}else {
					callBack.result(1,"发送 POST 请求出现异常！");
				}
				
				
		    }
				}).start();
	}
	
}
