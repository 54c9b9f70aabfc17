/*
 * Wraps each remote service operation in a method: it fills an ordered LinkedHashMap with named
 * string arguments, passes it with a remote operation name and the stored Context to
 * WebServiceParser.getStringValue, and returns the resulting String typed as Object, so callers
 * can cast it back to String. The integer constants are request codes that WebCommonTask switches
 * on to pick which of these methods to run off the UI thread, so each must stay a distinct
 * compile-time constant or that switch no longer compiles. No state is shared between calls except
 * the Context given at construction. No method checks or parses the reply; interpreting it is left
 * to the caller.
 */
package com.garvovel.dalian.taskclientforandroid.CSharpWeb;

import android.content.Context;
import android.util.Log;

import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;

import java.util.LinkedHashMap;

/**
 * 与WCF连接类
 * @ClassName: WebCommonFashion
 *
 *
 */
public class WebCommonFashion {
	// 扩展信息
	public static final int ExtendMainInfo = 7;

	// 手机验证
	public static final int PhoneNumCheck = 3;
	// 个人信息
	public static final int getUserInfo = 4;
	// 测试
	public static final int test = 5;
	// 注册信息
	public static final int UserRegister = 6;
	// 获取用户数据
	public static final int getUserData = 8;
	// 转发Log
	public static final int ForwardLogInfo = 9;
	// 查看扩展信息
	public static final int ViewExtend = 14;
	// 获得跳转Url
	public static final int ReturnForwordUrl = 15;
	// 获得公共信息
	public static final int GetPublicInfo = 16;
	// 获取积分
	public static final int getPoints = 13;
	
	// 检查用户名
	public static final int userNameCheck = 2;
	// 获取上次消耗积分
	public static final int LastConsumptionIntegral = 10;
	// 编辑用户数据
	public static final int editUserInfos = 11;
	/**
	 * Code for the single-column edit done by editUserInfoMethod; 11 above is the multi-column
	 * editUserInfos form, and both must differ from every other code here.
	 */
	public static final int editUserInfo = 12;
	// 获取积分信息
	public static final int getIntegraInfo = 17;
	// 获取订单信息
	public static final int getOrderInfo = 18;
	// 下载信息
	public static final int DownLoadInfo = 19;
	// 获取公告信息
	public static final int GetMessageInfo = 20;
	//记录积分流水
	public static final int InsertIntegralUseLog = 21;
	//获取明细账务信息
	public static final int GetDetailEarn = 22;
	//插入渠道信息
	public static final int InsertChannelInfo = 23;
	//更新渠道注册时间
	public static final int UpdateChannelRegTime = 24;
	//获取已消费积分状态
	public static final int getIntegralUseState = 25;
	//支付
	public static final int YiZhiFu = 26;
	//获取MIC地址
	public static final int getMicAddress = 27;
	//获取公共信息(YiZhiFu)
	public static final int GetPublicInfoYiZhiFu = 28;
	//插入渠道用户电话
	public static final int insertChannelUserTel = 29;
	//更新用户系统和版本信息
	public static final int updateUserInfoNew = 30;
	//验证用户电话是否存在
	public static final int checkChannelUserTel = 31;
	/**
	 * Passed unchanged to every getStringValue call; it is set once by the constructor and never
	 * replaced.
	 */
	private Context context;

	public WebCommonFashion(Context context) {
		this.context = context;
	}
	
	/**
	 * Sends an empty map, so the service receives the operation name with no arguments.
	 */
	public Object getMicAddress(){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		String strValue = WebServiceParser.getStringValue(context,
				"getMicAddress", parameter);
		return strValue;
	}
	/**
	 * Uses the same four device-identifier keys as insertChannelUserTel, InsertChannelInfo and
	 * UpdateChannelRegTime; the keys and their insertion order are exactly what getStringValue
	 * receives, so keep them identical when editing.
	 */
	public Object checkChannelUserTel(String strWLANMAC,String strszImei,String strDevIDShort,String strAndroidID,String strAPCLIENT_ID){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strWLANMAC", strWLANMAC);
		parameter.put("strszImei", strszImei);
		parameter.put("strDevIDShort", strDevIDShort);
		parameter.put("strAndroidID", strAndroidID);
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		String strValue = WebServiceParser.getStringValue(context,
				"checkChannelUserTel", parameter);
		return strValue;
	}
	
	/**
	 * Client id, OS and version strings are sent exactly as given; nothing is formatted or
	 * validated on this side.
	 */
	public Object updateUserInfoNew(String strAPCLIENT_ID,String strOS,String strVer){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		parameter.put("strOS", strOS);
		parameter.put("strVer", strVer);
		String strValue = WebServiceParser.getStringValue(context,
				"updateUserInfoNew", parameter);
		return strValue;
	}
	/**
	 * Same identifier keys as checkChannelUserTel, with the phone number under strphonecode in
	 * place of the client id.
	 */
	public Object insertChannelUserTel(String strWLANMAC,String strszImei,String strDevIDShort,String strAndroidID,String strphonecode){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strWLANMAC", strWLANMAC);
		parameter.put("strszImei", strszImei);
		parameter.put("strDevIDShort", strDevIDShort);
		parameter.put("strAndroidID", strAndroidID);
		parameter.put("strphonecode", strphonecode);
		String strValue = WebServiceParser.getStringValue(context,
				"insertChannelUserTel", parameter);
		return strValue;
	}
	/**
	 * The fifth argument travels under strCHANNEL_NAME; here the remote operation name matches the
	 * Java method name exactly.
	 */
	public Object InsertChannelInfo(String strWLANMAC,String strszImei,String strDevIDShort,String strAndroidID,String strCHANNEL_NAME){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strWLANMAC", strWLANMAC);
		parameter.put("strszImei", strszImei);
		parameter.put("strDevIDShort", strDevIDShort);
		parameter.put("strAndroidID", strAndroidID);
		parameter.put("strCHANNEL_NAME", strCHANNEL_NAME);
		String strValue = WebServiceParser.getStringValue(context,
				"InsertChannelInfo", parameter);
		return strValue;
	}
	
	/**
	 * Only the four identifiers are sent; no time value is passed from the client.
	 */
	public Object UpdateChannelRegTime(String strWLANMAC,String strszImei,String strDevIDShort,String strAndroidID){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strWLANMAC", strWLANMAC);
		parameter.put("strszImei", strszImei);
		parameter.put("strDevIDShort", strDevIDShort);
		parameter.put("strAndroidID", strAndroidID);
		String strValue = WebServiceParser.getStringValue(context,
				"UpdateChannelRegTime", parameter);
		return strValue;
	}
	
	
	/**
	 * Calls the remote ExtendMainInfo operation with the fixed argument str1Or2 = "1", not a
	 * separate test operation, and logs the reply at error level under the tag webTest before
	 * returning it.
	 */
	public Object test() {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("str1Or2", "1");
		String strValue = WebServiceParser.getStringValue(context,
				"ExtendMainInfo", parameter);

		Log.e("webTest", "WebTest--> " + strValue);
		return strValue;
	}

	/**
	 * Logs the client id at error level under the literal tag strAPCLIENT_ID, then sends it as the
	 * only argument.
	 */
	public Object ExtendMainInfo(String strAPCLIENT_ID) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		Log.e("strAPCLIENT_ID", strAPCLIENT_ID);
		String strValue = WebServiceParser.getStringValue(context,
				"ExtendMainInfo", parameter);
		return strValue;

	}

	public Object SelectUserIsHave(String username) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		// 用户名作为参数传递，不拼进SQL
		String strSQL = "select * from SVR_CLIENT_USER_MAIN where APCLIENT_NAME=@APCLIENT_NAME";
		parameter.put("strSQL", strSQL);
		parameter.put("APCLIENT_NAME", username);
		String strValue = WebServiceParser.getStringValue(context,
				"getInfoDst", parameter);

		Log.e("webTest", "WebTest--> " + strValue);
		return strValue;
	}

	/**
	 * The remote operation is UserNameCheck, capitalised unlike the Java method; the name is the
	 * only argument.
	 */
	public Object userNameCheckMethod(String name) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strUserName", name);

		String strValue = WebServiceParser.getStringValue(context,
				"UserNameCheck", parameter);
		return strValue;
	}

	/**
	 * The whole reply is written to the device log at error level under webTest before it is
	 * returned.
	 */
	public Object getUserData(String strAPCLIENT_ID) {

		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);

		String strValue = WebServiceParser.getStringValue(context,
				"getUserData", parameter);

		Log.e("webTest", "getUserData--> " + strValue);
		return strValue;
	}

	public Object getIntegraInfo(String strAPCLIENT_ID) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);

		String strValue = WebServiceParser.getStringValue(context,
				"getIntegraInfo", parameter);

		return strValue;
	}
	/**
	 * Takes no client id and sends an empty map.
	 */
	public Object getOrderInfo() {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();

		String strValue = WebServiceParser.getStringValue(context,
				"getOrderInfo", parameter);

		return strValue;
	}
	public Object LastConsumptionIntegral(String strAPCLIENT_ID) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);

		String strValue = WebServiceParser.getStringValue(context,
				"LastConsumptionIntegral", parameter);

		return strValue;
	}

	/**
	 * Parameter names and keys differ here: strTYPE is sent as strTARGET and serverId as
	 * strForwardId, so tracing a key back to a caller argument must follow this mapping.
	 */
	public Object ForwardLogInfo(String strAPCLIENT_ID, String strEXTEND_ID,
			String strTYPE, String serverId) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		parameter.put("strEXTEND_ID", strEXTEND_ID);
		parameter.put("strTARGET", strTYPE);
		parameter.put("strForwardId", serverId);

		String strValue = WebServiceParser.getStringValue(context,
				"ForwardLogInfo", parameter);

		return strValue;
	}

	/**
	 * appId travels under the key APPIP; the other two keys match their parameter names.
	 */
	public Object DownLoadInfo(String strAPCLIENT_ID, String strEXTEND_ID,
			String appId) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		parameter.put("strEXTEND_ID", strEXTEND_ID);
		parameter.put("APPIP", appId);

		String strValue = WebServiceParser.getStringValue(context,
				"DownLoadInfo", parameter);

		return strValue;
	}

	/**
	 * ViewExtend and ReturnForwordUrl send identical two-key maps and differ only in the remote
	 * operation name.
	 */
	public Object ViewExtend(String strAPCLIENT_ID, String strEXTEND_ID) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		parameter.put("strEXTEND_ID", strEXTEND_ID);

		String strValue = WebServiceParser.getStringValue(context,
				"ViewExtend", parameter);

		return strValue;
	}

	public Object ReturnForwordUrl(String strAPCLIENT_ID, String strEXTEND_ID) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		parameter.put("strEXTEND_ID", strEXTEND_ID);

		String strValue = WebServiceParser.getStringValue(context,
				"ReturnForwordUrl", parameter);

		return strValue;
	}

	public Object getPoints(String strAPCLIENT_ID) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);

		String strValue = WebServiceParser.getStringValue(context, "getPoints",
				parameter);
		return strValue;
	}

	/**
	 * The remote operation is PhoneNumberCheck, not PhoneNumCheck; the number is sent unmodified
	 * under strUserPhone.
	 */
	public Object PhoneNumCheckMethod(String PhoneNum) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strUserPhone", PhoneNum);
		String strValue = WebServiceParser.getStringValue(context,
				"PhoneNumberCheck", parameter);

		return strValue;
	}

	/**
	 * Client id, phone number, login name and password go out together in that order; nothing here
	 * rejects empty values.
	 */
	public Object getUserInfoMethod(String ClientID, String PhoneNum,
			String LoginName, String LoginPass) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", ClientID);
		parameter.put("strPHONE_CODE", PhoneNum);
		parameter.put("strLOGIN_NAME", LoginName);
		parameter.put("strLOGIN_PASS", LoginPass);
		String strValue = WebServiceParser.getStringValue(context,
				"getUserInfo", parameter);
		return strValue;
	}

	/**
	 * Only the password and phone number come from info, and bytesValue is sent as bytes; every
	 * other profile key, including strAPCLIENT_ID, goes out as an empty string to the remote
	 * BasicUserRegister operation. A null info throws NullPointerException before any request is
	 * made.
	 */
	public Object UserRegisterMethod(UserInfo info, String bytesValue) {
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_NAME", "");
		parameter.put("strAPCLIENT_SEX", "");
		parameter.put("strAPCLIENT_BIRTHDAY", "");
		parameter.put("strLOGIN_NAME", "");
		parameter.put("strLOGIN_PASS", info.getLOGIN_PASS());
		parameter.put("strPHONE_CODE", info.getPHONE_CODE());
		parameter.put("strPROVINCE", "");
		parameter.put("strCITY", "");
		parameter.put("strAREA", "");
		parameter.put("strOCCU_TYPE", "");
		parameter.put("strINCOME_TYPE", "");
		parameter.put("bytes", bytesValue);
		parameter.put("strAPCLIENT_ID", "");
		String strValue = WebServiceParser.getStringValue(context,
				"BasicUserRegister", parameter);
		return strValue;
	}
	public Object editUserInfosMethod(UserInfo info,String bytesValue){
		// Eleven column names separated by ';'; ColumnValue below is matched to them by position.
		String ColumnName = "APCLIENT_SEX;PROVINCE;CITY;AREA;APCLIENT_BIRTHDAY;OCCU_TYPE;INCOME_TYPE"
				  + ";APCLIENT_NAME;APCLIENT_HOBBY;CUR_AGE;HEAD_P";
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID",info.getAPCLIENT_ID());
		parameter.put("ColumnName", ColumnName);
		// Ten values, each followed by ';', e.g. "1;P;C;A;B;O;I;N;H;30;", so nothing follows the
		// last ';' for the eleventh name, HEAD_P, while bytes is sent separately. A null getter
		// result becomes the text "null", and a value containing ';' would shift every later
		// position.
		String ColumnValue=info.getAPCLIENT_SEX()+";"+info.getPROVINCE()+";"+info.getCITY()+";"+info.getAREA()+";"+
				info.getAPCLIENT_BIRTHDAY()+";"+info.getOCCU_TYPE()+";"+info.getINCOME_TYPE()+";"+info.getAPCLIENT_NAME()+";"+
				info.getAPCLIENT_HOBBY()+";"+info.getCUR_AGE()+";";
		parameter.put("ColumnValue", ColumnValue);
		parameter.put("bytes", bytesValue);
	
		String strValue = WebServiceParser.getStringValue(context,
				"editUserInfos", parameter);
		return strValue;
	}
	
	/**
	 * The only column named is LOGIN_PASS, and the keys here are lowercase columnName and
	 * columnValue, unlike the capitalised keys in editUserInfosMethod.
	 */
	public Object editUserInfoMethod(String strAPCLIENT_ID,String columnValue){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID",strAPCLIENT_ID);
		parameter.put("columnName", "LOGIN_PASS");
		parameter.put("columnValue", columnValue);
		
		String strValue = WebServiceParser.getStringValue(context,
				"editUserInfo", parameter);
		return strValue;
	}
	//获取公共信息
	public Object GetPublicInfo(String strPublicTypeName){
		// Sends only the type name; GetPublicInfoYiZhiFu sends the same single key to a different
		// remote operation.
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strPublicTypeName", strPublicTypeName);
		
		String strValue = WebServiceParser.getStringValue(context,
				"GetPublicInfo", parameter);
		
		return strValue;
	}
	//获取公共信息(YiZhiFu)
	public Object GetPublicInfoYiZhiFu(String strPublicTypeName){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strPublicTypeName", strPublicTypeName);
		
		String strValue = WebServiceParser.getStringValue(context,
				"GetPublicInfoYiZhiFu", parameter);
		
		return strValue;
	}
	/**
	 * The remote operation is MessageInfo, without the Get prefix.
	 */
	public Object GetMessageInfo(String strAPCLIENT_ID){
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		
		String strValue = WebServiceParser.getStringValue(context,
				"MessageInfo", parameter);
		
		return strValue;
	}
	
	 /**
	  * Account, amount and points are all strings passed exactly as given; no numeric parsing or
	  * range check happens here.
	  */
	 public Object YiZhiFu(String strYiZhiFuZhangHao,String strMoney,String strAPCLIENT_ID,String strUSE_INTEGRAL)
     {
		 LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
			parameter.put("strYiZhiFuZhangHao", strYiZhiFuZhangHao);
			parameter.put("strMoney",strMoney);
			parameter.put("strAPCLIENT_ID",strAPCLIENT_ID);
			parameter.put("strUSE_INTEGRAL",strUSE_INTEGRAL);
			
			String strValue = WebServiceParser.getStringValue(context,
					"YiZhiFu", parameter);
			
			return strValue;
     }
	
	 /**
	  * Six string arguments map one-to-one onto keys named after them, in declaration order.
	  */
	 public Object InsertIntegralUseLog(String strAPCLIENT_ID,String strUSE_INTEGRAL,String strUSE_TYPE,String strUSE_INFO,String strCASH_WAY,String strPAY_CODE)
     {
		 LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
			parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
			parameter.put("strUSE_INTEGRAL",strUSE_INTEGRAL);
			parameter.put("strUSE_TYPE",strUSE_TYPE);
			parameter.put("strUSE_INFO",strUSE_INFO);
			parameter.put("strCASH_WAY",strCASH_WAY);
			parameter.put("strPAY_CODE",strPAY_CODE);
			
			String strValue = WebServiceParser.getStringValue(context,
					"InsertIntegralUseLog", parameter);
			
			return strValue;
     }
	 
	 /**
	  * The remote name is getDetailEarn with a lowercase g, unlike the Java method.
	  */
	 public Object GetDetailEarn(String strAPCLIENT_ID){
		 LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		 parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		 
		 String strValue = WebServiceParser.getStringValue(context,
				 "getDetailEarn", parameter);
		 
		 return strValue;
	 }
	 /**
	  * WebCommonTask calls this with params[1].toString(), so any non-null object reaches here as
	  * text.
	  */
	 public Object getIntegralUseState(String strAPCLIENT_ID){
		 LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		 parameter.put("strAPCLIENT_ID", strAPCLIENT_ID);
		 
		 String strValue = WebServiceParser.getStringValue(context,"getIntegralUseState", parameter);
		 
		 return strValue;
	 }
	 
	 
}
