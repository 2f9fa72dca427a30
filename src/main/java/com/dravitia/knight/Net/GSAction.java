/*
 * Builds query strings for the game server, sends each one through GSConnection.GleeGet, and turns
 * the text reply into a parsed action object, an int, a boolean or a string. Most calls start from
 * getValidateParam, which reads the account, password and server id from DataManager, so those
 * must be set before the call. A null reply from GleeGet becomes null, false or -1. Numeric
 * replies go through Integer.parseInt without a catch. alipayCreateTrade only builds a URL and
 * sends nothing; getServerList is the only request built without getValidateParam.
 */
package com.dravitia.knight.Net;

import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.GleeModel.GSCreateAction;
import com.dravitia.knight.Net.GleeModel.GSGetServerListAction;
import com.dravitia.knight.Net.GleeModel.GSLoginAction;
import com.dravitia.knight.Util.MD5;

public class GSAction 
{
	/**
	 * The signature is the MD5 of platform, account, password, method name and secret key, joined
	 * in that order with no separators. Reordering them would produce a different hash. Values are
	 * appended raw; GleeGet passes the whole string through its URLEncoder before sending.
	 */
	private static String getValidateParam(String method)
	{
		String sig = MD5.GetMD5(Config.GS_PLATFORM + DataManager.getAccount() + DataManager.getPassword() + method + Config.GS_SECRET_KEY);
		String params = "method=" + method + "&account=" + DataManager.getAccount() + "&password=" + DataManager.getPassword() + "&platform=" + Config.GS_PLATFORM + "&sig=" + sig + "&server_id=" + DataManager.getServerId();
		return params;
	}
	
	/**
	 * 创建主游戏帐号
	 * 
	 * @param isTry 是否是试单机的帐号
	 */
	protected static GSCreateAction createUser(boolean isTry)
	{
		String params = getValidateParam("CreateUser");
		params += "&version_id=" + Config.GS_VERSION_ID;
		params += "&android_source=" + Config.ANDROID_SOURCE;
		
		// is_try is only appended when true; false is signalled by leaving it out.
		if(isTry) params += "&is_try=true";
		
		String result = GSConnection.GleeGet(params);
		// An empty reply is treated the same as a failed request.
		if(result == null || result.length() <= 0) return null;
		return GSCreateAction.parse(result);
	}
	
	
	/**
	 * 登录
	 */
	protected static GSLoginAction login()
	{
		String params = getValidateParam("Login");
		params += "&version_id=" + Config.GS_VERSION_ID;
		params += "&android_source=" + Config.ANDROID_SOURCE;
		
		String result = GSConnection.GleeGet(params);
		// Unlike createUser, an empty reply is not rejected here and goes on to parsing.
		if(result == null) return null;
		
		GSLoginAction loginAction;
		// GleeGet does not intercept these two error replies, so they arrive here. They yield a
		// default-constructed GSLoginAction instead of a parsed one.
		if(result.equals("Error*4") || result.equals("Error*6"))
		{
			loginAction = new GSLoginAction();
		}
		else loginAction = GSLoginAction.parse(result); 

		return loginAction;
	}
	
	
	/**
	 * 获取主游戏的服务器列表
	 */
	protected static GSGetServerListAction getServerList()
	{
		// Sends no account, password or signature, only the version and platform ids.
		String params = "method=ServerList&version_id=" + Config.GS_VERSION_ID + "&platform_id=" + Config.GS_PLATFORM;
		
		String result = GSConnection.GleeGet(params);
		if(result == null || result.length() <= 0) return null;
		
		return GSGetServerListAction.parse(result);
	}
	
	
	/**
	 * 反馈
	 * @param content 内容
	 */
	protected static boolean feedback(String content)
	{
		String params = getValidateParam("Feedback");
		params += "&content=" + content;
		
		String result = GSConnection.GleeGet(params);
		// Any non-null reply counts as success, and its content is ignored.
		if(result == null) return false;
		
		return true;
	}
	
	
	/**
	 * 绑定帐号
	 * @param account 目的帐号
	 * @param password 目的密码
	 * @return -1：请求失败 | 其他：服务器返回的结果
	 */
	protected static int bind(String account, String password)
	{
		// This second signature covers only the new account, the new password and the secret key.
		// The main sig still covers the current credentials.
		String bindSig = MD5.GetMD5(account + password + Config.GS_SECRET_KEY);
		String params = getValidateParam("Binding");
		params += "&new_account=" + account + "&new_password=" + password + "&binding_sig=" + bindSig;
		
		String result = GSConnection.GleeGet(params);
		if(result == null) return -1;
		
		// A reply that is not a plain integer makes parseInt throw NumberFormatException, and
		// nothing here catches it.
		int resultNum = Integer.parseInt(result);
		return resultNum;
	}
	
	
	/**
	 * 获取充值订单号
	 * @param cooOrderSerial 购买ID
	 * @return -1：有错误产生 | 其他：订单号
	 */
	protected static int payOrder(String cooOrderSerial)
	{
		String params = getValidateParam("PayOrder");
		params += "&CooOrderSerial=" + cooOrderSerial;

		String result = GSConnection.GleeGet(params);
		// Empty text is checked because Integer.parseInt("") would throw.
		if(result == null || result.equals("")) return -1;
		
		int resultNum = Integer.parseInt(result);
		return resultNum; 
	}
	
	/**
	 * Same flow as payOrder; only the method name sent differs.
	 */
	protected static int aliPayOrder(String cooOrderSerial)
	{
		String params = getValidateParam("AliPayOrder");
		params += "&CooOrderSerial=" + cooOrderSerial;

		String result = GSConnection.GleeGet(params);
		if(result == null || result.equals("")) return -1;
		
		int resultNum = Integer.parseInt(result);
		return resultNum;
	}
	
	public static String alipayCreateTrade(float totalfee, String order)
	{
		String params = getValidateParam("CreateTrade");
		params += "&total_fee=" + totalfee + "&order_id=" + order;
		// The URL is returned without the encoding GleeGet applies, for the caller to open.
		String url = Config.GS_URL + "?" + params;
		return url;
	}
	
	
	protected static int GfunPayOrder(String order_id, int amount, String rnd, String pay_sig)
	{
		String params = getValidateParam("GfunPayOrder");
		// The amount goes out under the parameter name card, and the caller supplies pay_sig
		// ready-made.
		params += "&order_id=" + order_id + "&card=" + amount + "&random=" + rnd + "&pay_sig=" + pay_sig;
		
		String result = GSConnection.GleeGet(params);
		if(result == null || result.equals("")) return -1;
		
		int resultNum = Integer.parseInt(result);
		return resultNum; 
	}

	
	protected static int DangLePayOrder(String pay_type, String ip, String cardno, String cardpwd, int amount, String rnd, String pay_sig)
	{
		String params = getValidateParam("DangLePayOrder");
		// pay_sig comes from the caller; nothing here checks it against the other six values.
		params += "&pay_type=" + pay_type + "&ip=" + ip + "&cardno=" + cardno + "&cardpwd=" + cardpwd + "&amount=" + amount + "&random=" + rnd + "&pay_sig=" + pay_sig;
		
		String result = GSConnection.GleeGet(params);
		if(result == null || result.equals("")) return -1;
		
		int resultNum = Integer.parseInt(result);
		return resultNum; 
	}
	
	//*****************Dena**********************
	public static String getDenaTempCredential()
	{
		String params = getValidateParam("GetDenaTempCredential");
		
		String result = GSConnection.GleeGet(params);
		// Returns the raw reply text unchanged, or null when the request failed or the reply was
		// empty.
		if(result == null || result.equals("")) return null;
		else return result; 

	}

	public static String postDenaVerified(String Verified)
	{
		String params = getValidateParam("GetDenaVerified");
		// Appending to a copy has the same effect as appending to params. The method name sent is
		// GetDenaVerified.
		String adjust_params = params + "&verifier=" + Verified;
		String result = GSConnection.GleeGet(adjust_params);
		
		if(result == null || result.equals("")) return null;
		else return result; 

	}
	
	public static int DenaPayOrder(String order_id , String trans_id)
	{
		String params = getValidateParam("DenaPayOrder");
		// Unlike the other pay orders, pay_sig is computed here as the MD5 of the order id
		// followed by the secret key.
		params += "&order_id=" + order_id +"&trans_id="+trans_id + "&pay_sig=" + MD5.GetMD5(order_id + Config.GS_SECRET_KEY);
		
		String result = GSConnection.GleeGet(params);
		if(result == null || result.equals("")) return -1;
		
		int resultNum = Integer.parseInt(result);
		return resultNum; 
	}
	
	
}
