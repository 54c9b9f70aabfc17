/*
 * Turns JSON response text into the app's entity objects and string arrays, using fastjson
 * throughout. Each method looks up one named array in the top-level object and either copies
 * fields by hand, binds each element to an entity class, or pulls one key from every row. The list
 * parsers return an empty list when the text is null or parses to null. The four PUBLIC_INFO array
 * methods return arrays with the same length and order, so a caller can pair their entries by
 * index when all four parse the same text.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.entity.IntegralUseLog;
import com.garvovel.dalian.taskclientforandroid.entity.MessageInfo;
import com.garvovel.dalian.taskclientforandroid.entity.MyHistory;
import com.garvovel.dalian.taskclientforandroid.entity.MyRank;
import com.garvovel.dalian.taskclientforandroid.entity.UpdateUserInfo;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class JsonParse {

	/**
	 * 解析登录个人信息
	 */
	public static UserInfo getUserInfoFormServer(String str) {

		// Created before parsing, so a response with an empty array still returns a UserInfo
		// object with none of its server fields set.
		UserInfo user = new UserInfo();

		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("SVR_CLIENT_USER_MAIN");

		JSONObject jsonObj;

		// Only the first row is read; any further rows are ignored.
		if (jsonArray.size() > 0) {

			jsonObj = jsonArray.getJSONObject(0);
			user.setAPCLIENT_BIRTHDAY(jsonObj.getString("APCLIENT_BIRTHDAY"));
			user.setAPCLIENT_ID(jsonObj.getString("APCLIENT_ID"));
			user.setAPCLIENT_NAME(jsonObj.getString("APCLIENT_NAME"));
			user.setAPCLIENT_SEX(jsonObj.getString("APCLIENT_SEX"));
			// getIntValue gives 0 when the field is missing or null, so the state becomes the
			// string "0" rather than null.
			user.setAPCLIENT_STATE(String.valueOf(jsonObj.getIntValue("APCLIENT_STATE")));
			user.setAREA(jsonObj.getString("AREA"));
			user.setBALANCE_INTEGRA(jsonObj.getString("BALANCE_INTEGRA"));
			user.setBANK_CODE(jsonObj.getString("BANK_CODE"));
			user.setBANK_INFO(jsonObj.getString("BANK_INFO"));
			user.setCAR_ID(jsonObj.getString("CAR_ID"));
			user.setCHECK_CODE(jsonObj.getString("CHECK_CODE"));
			user.setCHECK_LONG(jsonObj.getString("CHECK_LONG"));
			user.setCHECK_TIME(jsonObj.getString("CHECK_TIME"));
			user.setCITY(jsonObj.getString("CITY"));
			user.setCORP_CODE(jsonObj.getString("CORP_CODE"));
			user.setCORP_POWER(jsonObj.getString("CORP_POWER"));
			user.setCUR_AGE(jsonObj.getString("CUR_AGE"));
			user.setHEAD_P(jsonObj.getString("HEAD_P"));
			user.setINCOME_TYPE(jsonObj.getString("INCOME_TYPE"));
			user.setLOGIN_NAME((jsonObj.getString("LOGIN_NAME")));
			user.setLOGIN_PASS(jsonObj.getString("LOGIN_PASS"));
			user.setOCCU_TYPE(jsonObj.getString("OCCU_TYPE"));
			user.setPHONE_CODE(jsonObj.getString("PHONE_CODE"));
			user.setPHONE_CODE2(jsonObj.getString("PHONE_CODE2"));
			user.setPHONE_CODE3(jsonObj.getString("PHONE_CODE3"));
			user.setPROVINCE(jsonObj.getString("PROVINCE"));
			user.setREMARK(jsonObj.getString("REMARK"));
			user.setTOTAL_INTEGRAL(jsonObj.getString("TOTAL_INTEGRAL"));
			user.setTOTAL_USE(jsonObj.getString("TOTAL_USE"));
			user.setAPCLIENT_HOBBY(jsonObj.getString("APCLIENT_HOBBY"));// 兴趣爱好
			user.setREG_TIME(jsonObj.getString("REG_TIME"));// 注册时间
			// These three values are not taken from the response; they always start as "0" here.
			user.setTodayBrowseTotalCount("0");// 今日累计浏览次数初始化为0
			user.setYestdayMoneyEarnValue("0");// 昨日收益初始化为0
			user.setLastPayValue("0");
		}
		return user;
	}

	/**
	 * Returns PUBLIC_NAME for every PUBLIC_INFO row, in row order; a row without that key leaves a
	 * null entry at its index.
	 */
	public static String[] GetPublicInfo(String str) {
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("PUBLIC_INFO");
		String[] result = new String[jsonArray.size()];
		JSONObject jsonObj = null;
		for (int i = 0; i < jsonArray.size(); i++) {
			jsonObj = jsonArray.getJSONObject(i);
			result[i] = jsonObj.getString("PUBLIC_NAME");
		}
		return result;
	}

	/**
	 * Same walk as GetPublicInfo but reads PUBLIC_TYPE, so index i here and index i there come
	 * from the same row.
	 */
	public static String[] GetPublicInfo1(String str) {
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("PUBLIC_INFO");
		String[] result = new String[jsonArray.size()];
		JSONObject jsonObj = null;
		for (int i = 0; i < jsonArray.size(); i++) {
			jsonObj = jsonArray.getJSONObject(i);
			result[i] = jsonObj.getString("PUBLIC_TYPE");
		}
		return result;
	}

	/**
	 * Reads PUBLIC_VALUE for every row, in the same index order as the other PUBLIC_INFO readers.
	 */
	public static String[] GetPublicInfoValue(String str) {
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("PUBLIC_INFO");
		String[] result = new String[jsonArray.size()];
		JSONObject jsonObj = null;
		for (int i = 0; i < jsonArray.size(); i++) {
			jsonObj = jsonArray.getJSONObject(i);
			result[i] = jsonObj.getString("PUBLIC_VALUE");
		}
		return result;
	}

	/**
	 * Reads PUBLIC_VALUE2 for every row, in the same index order as the other PUBLIC_INFO readers.
	 */
	public static String[] GetPublicInfoValue2(String str) {
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("PUBLIC_INFO");
		String[] result = new String[jsonArray.size()];
		JSONObject jsonObj = null;
		for (int i = 0; i < jsonArray.size(); i++) {
			jsonObj = jsonArray.getJSONObject(i);
			result[i] = jsonObj.getString("PUBLIC_VALUE2");
		}
		return result;
	}

	/**
	 * Returns only the first row's PUBLIC_VALUE; an empty array gives "", and a first row without
	 * the key gives null.
	 */
	public static String GetPublicInfoValues(String str) {
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("PUBLIC_INFO");
		JSONObject jsonObj = null;
		if (jsonArray.isEmpty()) {
			return "";
		}
		jsonObj = jsonArray.getJSONObject(0);
		String result = jsonObj.getString("PUBLIC_VALUE");
		return result;
	}

	/**
	 * 解析任务列表数据
	 */
	public static List<CorpExtendMain> getTaskListFormServer(String str) {
		List<CorpExtendMain> dataResult = new ArrayList<CorpExtendMain>();
		CorpExtendMain corpExtendMain;
		// The text is parsed once for this check and again below, so every call does the work of
		// two full parses.
		if (str == null || JSON.parseObject(str) == null) {
			return dataResult;
		}
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("CORP_EXTEND_MAIN");
		for (int i = 0; i < jsonArray.size(); i++) {
			// Each element is written back to JSON text and then bound to CorpExtendMain, whose
			// fields are filled by matching key names.
			corpExtendMain = JSONObject.parseObject(jsonArray.get(i).toString(), CorpExtendMain.class);
			dataResult.add(corpExtendMain);
		}
		return dataResult;
	}

	/**
	 * 解析返回 LOG 记录
	 */
	public static List<MyHistory> getMyHisList(String str) {
		List<MyHistory> dataResult = new ArrayList<MyHistory>();
		MyHistory myHistory;
		if (str == null || JSON.parseObject(str) == null) {
			return dataResult;
		}
		// Rows are bound to MyHistory in the same order as the LOG array.
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("LOG");
		for (int i = 0; i < jsonArray.size(); i++) {
			myHistory = JSONObject.parseObject(jsonArray.get(i).toString(), MyHistory.class);
			// 将JsonObject转化为Object
			dataResult.add(myHistory);
		}
		return dataResult;
	}

	/**
	 * 解析返回 浏览记录
	 */
	public static List<MyRank> getMyRankList(String str) {
		List<MyRank> dataResult = new ArrayList<MyRank>();
		MyRank myRank;
		if (str == null || JSON.parseObject(str) == null) {
			return dataResult;
		}
		// Reads the BROWSE_LOG array and binds each row to MyRank, keeping the server's order.
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("BROWSE_LOG");
		for (int i = 0; i < jsonArray.size(); i++) {
			myRank = JSONObject.parseObject(jsonArray.get(i).toString(), MyRank.class);
			dataResult.add(myRank);
		}
		return dataResult;
	}

	/**
	 * 修改用户信息数据json格式转换
	 */
	public static UpdateUserInfo getUpdateUserInfo(String str) {
		// Writes the whole raw response to the log at error level on every call.
		Log.e("json", "-->" + str);
		UpdateUserInfo uUserInfo = new UpdateUserInfo();
		if (str == null || JSON.parseObject(str) == null) {
			return uUserInfo;
		}
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("SVR_CLIENT_USER_MAIN");
		// Each pass replaces uUserInfo, so only the last row is returned; an empty array returns
		// the default instance made above.
		for (int i = 0; i < jsonArray.size(); i++) {
			uUserInfo = JSONObject.parseObject(jsonArray.get(i).toString(), UpdateUserInfo.class);
		}
		return uUserInfo;
	}

	/**
	 * 解析msg_info
	 */
	public static ArrayList<MessageInfo> getMessageInfo(String str) {
		ArrayList<MessageInfo> dataResult = new ArrayList<MessageInfo>();
		MessageInfo mInfo;
		if (str == null || JSON.parseObject(str) == null) {
			return dataResult;
		}
		// MESSAGE_INFO rows become MessageInfo objects in the server's order.
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("MESSAGE_INFO");
		for (int i = 0; i < jsonArray.size(); i++) {
			Log.e("json循环", "json循环");
			mInfo = JSONObject.parseObject(jsonArray.get(i).toString(), MessageInfo.class);
			dataResult.add(mInfo);
		}
		return dataResult;
	}

	/**
	 * 解析返回收益信息
	 */
	public static ArrayList<IntegralUseLog> getDetailEarnInfo(String str) {
		ArrayList<IntegralUseLog> dataResult = new ArrayList<IntegralUseLog>();
		IntegralUseLog earnInfo;
		if (str == null || JSON.parseObject(str) == null) {
			return dataResult;
		}
		// INTEGRAL_USE_LOG rows are bound to IntegralUseLog in order; an empty array gives an
		// empty list.
		JSONArray jsonArray = JSON.parseObject(str).getJSONArray("INTEGRAL_USE_LOG");
		for (int i = 0; i < jsonArray.size(); i++) {
			earnInfo = JSONObject.parseObject(jsonArray.get(i).toString(), IntegralUseLog.class);
			dataResult.add(earnInfo);
		}
		return dataResult;
	}

}
