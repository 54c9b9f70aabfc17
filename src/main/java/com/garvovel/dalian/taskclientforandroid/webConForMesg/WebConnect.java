/*
 * Sends requests to one server base URL. A single lazily created instance holds a shared
 * HttpClient with a thread-safe connection manager, a 20-second connect timeout and a 45-second
 * read timeout. getServerData turns a method name and ordered fields into a URL-encoded POST
 * tagged with the current user id. It returns the body text, or "" if anything fails. uploadFile
 * instead builds its own short-lived client for each call and sends a multipart POST carrying the
 * same fields plus one file. It returns the body, or null on failure.
 */
package com.garvovel.dalian.taskclientforandroid.webConForMesg;

import android.util.Log;

import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WebConnect {
	// 后面的静态变量，用来判断返回值的类型， 可以根据需求自己定义。
	public static int VlaueString = 1;
	public static int VlaueObject = 2;
	/**
	 * The base URL can be overridden through the taskclient.sms.url system property.
	 */
	private static String URL_MAIN = System.getProperty("taskclient.sms.url", "http://203.0.113.10:8860/");

	public static WebConnect instance;

	private HttpParams httpParams;

	private HttpClient client;


	/**
	 * Connection timeout in milliseconds; the socket read timeout is set separately to 45,000.
	 */
	private int TimeOut = 20 * 1000;

	private WebConnect() {
		super();
		this.httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(this.httpParams, TimeOut);
		HttpConnectionParams.setSoTimeout(this.httpParams, 45000);
		this.client = new DefaultHttpClient(new ThreadSafeClientConnManager(), this.httpParams);
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot both create an instance.
	 */
	public static synchronized WebConnect getInstance() {
		if (instance == null)
			instance = new WebConnect();
		return instance;
	}

	/**
	 * Encodes the pairs as a form body in charset code and decodes the response in the same
	 * charset; network and parse errors propagate to the caller.
	 */
	public String readTextByPost(String path, List<NameValuePair> params,
			String code, int timeout) throws ClientProtocolException,
			IOException, ParseException {
		HttpPost post = new HttpPost(path);
		post.setEntity(new UrlEncodedFormEntity(params, code));
		HttpResponse response = this.client.execute(post);
		return EntityUtils.toString(response.getEntity(),
				code);
	}

	/**
	 * Sends the id as an HTTP header named id and decodes the response body with charset code.
	 */
	public String readTextByGet(String path, List<NameValuePair> params,
			String code, int timeout, String id)
			throws ClientProtocolException, IOException, ParseException {
		HttpGet request = new HttpGet(path);
		request.setHeader("id", id);
		HttpResponse response = this.client.execute(request);
		return EntityUtils.toString(response.getEntity(),
				code);
	}

	/**
	 * Never returns null: any exception is logged and "" is returned, which WebCommonThread treats
	 * as a failed request.
	 */
	public String getServerData(String methodName,
			LinkedHashMap<String, String> map) {
		String obValue = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 原始数据
		BasicNameValuePair pair = new BasicNameValuePair("method", methodName);
		params.add(pair);

		// A LinkedHashMap keeps the fields in the caller's insertion order, after the leading
		// method pair; a map key named method would add a second method pair.
		for (String key : map.keySet()) {
			params.add(new BasicNameValuePair(key, map.get(key)));
		}

		try {
			Log.e("url", URL_MAIN + "?id=" + TaskClientApplication.userId);
			obValue = readTextByPost(URL_MAIN + "?id="
					+ TaskClientApplication.userId, params, "UTF-8", TimeOut);
		} catch (Exception e) {
			System.out.println("上传异常。。。。。。。");
			e.printStackTrace();
		}
		return obValue;
	}

	/**
	 * 上传图片
	 * 
	 * @param file
	 * @return
	 */
	public static Object uploadFile(String methodName,
			LinkedHashMap<String, String> map, File file) {

		// Uses a separate client for each upload so it does not share the singleton's pool;
		// finally shuts it down whether the request succeeds or not.
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(URL_MAIN);
		// Stays null when any caught exception occurs before the body is read.
		String resultStr = null;
		MultipartEntity entity = new MultipartEntity();
		try {

			// 传文本
			entity.addPart("method", new StringBody(methodName,
					Charset.forName("UTF-8")));

			for (String key : map.keySet()) {
				entity.addPart(key,
						new StringBody(map.get(key), Charset.forName("UTF-8")));

			}
			// 传图片

			FileBody body = new FileBody(file);
			// The file is always sent under the part name avatar.
			entity.addPart("avatar", body);

			// 设置post
			httppost.setEntity(entity);
			// 获取response
			HttpResponse response = httpclient.execute(httppost);

			HttpEntity resEntity = response.getEntity();
			resultStr = EntityUtils.toString(resEntity);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 关闭连接,释放资源
			httpclient.getConnectionManager().shutdown();

		}
		return resultStr;
	}

}
