/*
 * Static helpers used across screens. They show toasts, make MD5 hex digests, check mobile
 * numbers, split the server's reply strings, check that WeChat is installed and supported, and
 * download images while blocking the caller.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具类
 */
public class LocalUtils {

	/**
	 * 显示Toast
	 */
	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * MD5加密，返回32位小写十六进制字符串
	 */
	public static String stringToMD5(String string) {
		byte[] hash;
		try {
			// Hashes the UTF-8 bytes of the string. A null input throws, while both checked
			// exceptions return null.
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// b & 0xFF reads the byte as unsigned, and the extra 0 pads values below 16 so every
			// byte gives two digits. For example byte 10 gives 0a and byte -1 gives ff, for 32
			// characters in all.
			if ((b & 0xFF) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 验证手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobile(String mobiles) {
		// Requires 1, then a digit from 3 to 9, then nine more digits. A second digit of 2, or a
		// total of 10 or 12 digits, fails, and a null input throws.
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 拆分注册返回值 "true,APCLIENT_ID" / "false,原因"：只按第一个逗号拆成最多两段
	 */
	public static String[] getResultArray(String result) {
		// Limit 2 keeps any later commas in the second part, so false,a,b gives {false, a,b}. With
		// no comma the array has one element, so callers reading index 1 need a length check.
		return result.split(",", 2);
	}

	/**
	 * 拆分WebService返回的字符串数组 "anyType{string=a; string=b; }" 为 {"a","b"}。
	 * 各段可能是含 "; " 的JSON，所以只按 "; string=" 拆分。其他内容原样返回一个元素的数组。
	 */
	public static String[] getResultArrayAnyType(String result) {
		// For example anyType{string=a; string=b; } gives the body string=a; string=b; , which
		// loses its trailing "; " and leading string= and splits into {a, b}. anyType{} gives an
		// empty array.
		if (result.startsWith("anyType{") && result.endsWith("}")) {
			String body = result.substring("anyType{".length(),
					result.length() - 1);
			if ("".equals(body)) {
				return new String[0];
			}
			if (body.endsWith("; ")) {
				body = body.substring(0, body.length() - 2);
			}
			if (body.startsWith("string=")) {
				body = body.substring("string=".length());
			}
			// Limit -1 keeps empty trailing parts, so an empty last value still counts as an
			// element.
			return body.split("; string=", -1);
		}
		return new String[] { result };
	}

	/**
	 * 拆分轮询页面(default.aspx)的返回值：按行拆分 (0消息JSON)(1用户状态)(2协议版本号)
	 */
	public static String[] getResultArrayAnyTypeNew(String result) {
		// \r?\n accepts both LF and CRLF line endings. Split without a limit drops trailing empty
		// strings, so a reply that ends in blank lines gives fewer elements.
		return result.split("\r?\n");
	}

	/**
	 * 微信是否安装并支持API，否则提示
	 */
	public static boolean isWXAppInstalledAndSupported(Context context,
			IWXAPI api) {
		// Both conditions must hold. The toast is shown here, so callers only need to stop on
		// false.
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			showToast("您还没有安装微信或微信版本过低", context);
		}
		return sIsWXAppInstalledAndSupported;
	}

	/**
	 * 下载网络图片(阻塞，需在子线程调用)，失败返回null
	 */
	public static Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			URL myUrl = new URL(url);
			conn = (HttpURLConnection) myUrl.openConnection();
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// A stream that cannot be decoded gives null, the same as any caught failure.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
}
