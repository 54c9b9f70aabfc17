/*
 * Sends SMS messages and queries the account balance through an HTTP gateway. sendSms builds a
 * form-style request body, posts it with connectURL, and reads the status from the error element
 * of the XML reply. That status becomes "ok" or a readable message. connectURL returns the trimmed
 * response body, or "-107" on any failure.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MessageUtil {
	private static String name = "YOUR_CDKEY";
	private static String pwd = "YOUR_PASSWORD";

	/**
	 * A system property can override the send URL; otherwise the built-in default is used.
	 */
	private static String url = System.getProperty("taskclient.smsgateway.url", "http://sdk4report.eucp.b2m.cn:8080/sdkproxy/sendsms.action?");

	public static String sendSms(String content, String phone) {

		String result = "";

		try {
			// Only the message text is URL-encoded as UTF-8; the phone value and the credentials
			// go into the body unchanged.
			String con = URLEncoder.encode(content, "UTF-8");

			String param = "cdkey=" + name + "&password=" + pwd // 用户名 密码
					+ "&message=" + con + "&phone=" + phone;

			String responseText = connectURL(param, url);

			// If connectURL returned "-107", that text is not XML, so parsing throws and the catch
			// below returns "发送失败". A reply with no error element fails the same way at getText.
			Document doc = DocumentHelper.parseText(responseText);
			Element root = doc.getRootElement();
			Element error = root.element("error");
			String statur = error.getText();

			// Status codes are compared as exact strings, so "09" matches the branch below but "9"
			// does not.
			if (statur.equals("0")) {
				result = "ok";
			} else {
				// A non-zero status that matches none of these branches leaves the result as "".
				if (statur.equals("-128") || statur.equals("-127")) {
					result = "系统短信余额不足，请联系客服";
				} else if (statur.equals("-1")) {
					result = "短信通道异常";
				} else if (statur.equals("-9017")) {
					result = "发送短信格式不正确";
				} else if (statur.equals("-9020")) {
					result = "发送短信手机号不正确";
				} else if (statur.equals("09")) {
					result = "手机号码不能为空";
				} else if (statur.equals("10")) {
					result = "扩展号格式错误";
				} else if (statur.equals("-1")) {
					result = "短信网关内部错误";
				} else if (statur.equals("-9016")) {
					result = "短信内容大小超出范围";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "发送失败";
		}
		return result;
	}

	// 使用HttpURLConnection以POST方式发送请求，出错时返回"-107"
	public static String connectURL(String commString, String address) {
		HttpURLConnection urlConn = null;
		String recString = "";
		StringBuffer resultBuffer;
		try {
			URL url = null;
			try {
				url = new URL(address);
			} catch (Exception sme) {
				recString = "-107";
				System.out.println(sme);
				return recString;
			}
			urlConn = (HttpURLConnection) url.openConnection();
			// The connect and read limits are 6000 ms each; going over either throws and gives
			// "-107".
			urlConn.setConnectTimeout(6000);
			urlConn.setReadTimeout(6000);
			urlConn.setRequestMethod("POST");
			urlConn.setDoOutput(true);

			OutputStream out = urlConn.getOutputStream();
			// getBytes uses the platform default charset.
			out.write(commString.getBytes());
			out.flush();
			out.close();

			BufferedReader rd = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			resultBuffer = new StringBuffer();
			int tempInt = 0;
			// Reads one char at a time until end of stream, then trims leading and trailing
			// whitespace from the whole reply.
			while ((tempInt = rd.read()) > -1) {
				resultBuffer.append((char) tempInt);
			}
			recString = resultBuffer.toString();
			recString = recString.trim();
			rd.close();
		} catch (Exception e) {
			recString = "-107";
			System.out.println(e);
		} finally {
			// Runs on both success and failure, so the connection is always released once it has
			// been opened.
			if (urlConn != null)
				urlConn.disconnect();
		}
		return recString;
	}

	public static void getBalance() {
		// The credentials go in the query string and the POST body is empty; the reply, or "-107",
		// is only printed and never returned.
		String url = System.getProperty("taskclient.smsbalance.url", "http://sdk4report.eucp.b2m.cn:8080/sdkproxy/querybalance.action?") + "cdkey=" + name + "&password=" + pwd; // 用户名 密码
		String params = "";
		String responseText = connectURL(params, url);
		System.out.println(responseText);

	}

}
