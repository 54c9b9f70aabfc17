/*
 * Sends requests to one server address and returns the response body as text. getServerData posts
 * the method name and parameters through a lazily built shared client with fixed timeouts and adds
 * the user id to the query. uploadFile builds a throwaway client for a multipart POST that
 * includes a file. Failures are swallowed: getServerData yields an empty string and uploadFile
 * yields null, which WebCommonThread treats as a connection error.
 */
package com.garvovel.dalian.taskclientforandroid.webCon;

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

/*
 * 连接服务器 
 * 
 */
public class WebConnect {

	public static int VlaueString = 1;
	public static int VlaueObject = 2;

	// 服务器链接地址
	private static String URL_MAIN = System.getProperty("taskclient.poll.url", "http://www.appserver.example/default.aspx");

	private HttpClient client;
	private HttpParams httpParams;
	// 超出时间
	private int TimeOut = 20000;

	public static WebConnect instance = null;

	private WebConnect() {
		// BasicHttpParams,可以用来设置HTTP的诸如connect timeout, socket timeout, protocol
		// versio和其它参数
		httpParams = new BasicHttpParams();
		// 向httpParams中设置连接超时和socket超时
		HttpConnectionParams.setConnectionTimeout(httpParams, TimeOut); // 设置连接超时
		// Connecting may take up to TimeOut (20000 ms), and a read fails after 45000 ms without
		// data.
		HttpConnectionParams.setSoTimeout(httpParams, 45000); // 设置等待数据超时
		// 用这些参数创建client
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(), httpParams);
	}

	/**
	 * Synchronized so two threads calling it first at the same moment can't build two clients.
	 */
	public static synchronized WebConnect getInstance() {
		if (instance == null) {
			instance = new WebConnect();
		}
		return instance;
	}

	/**
	 * 
	 * @param address
	 *            要连接的URL地址
	 * @param params
	 *            请求标识的参数字符串
	 * @param charSetName
	 *            字符集类型 如“UTF-8”
	 * @param timeOut
	 *            超时时间
	 * @return
	 * @throws org.apache.http.client.ClientProtocolException
	 * @throws IOException
	 * @throws org.apache.http.ParseException
	 */
	public String readTextByPost(String address, List<NameValuePair> params,
			String charSetName, int timeOut) throws ClientProtocolException,
			IOException, org.apache.http.ParseException {
		HttpPost request = new HttpPost(address);
		// Parameters are form-encoded in list order with the given charset, and the response body
		// is decoded with the same charset.
		request.setEntity(new UrlEncodedFormEntity(params, charSetName));
		HttpResponse response = client.execute(request);
		return EntityUtils.toString(response.getEntity(), charSetName);
	}

	public String readTextByGet(String address, List<NameValuePair> params,
			String charSetName, int timeOut, String id)
			throws ClientProtocolException, IOException,
			org.apache.http.ParseException {
		HttpGet request = new HttpGet(address);
		// 在headers里加入id信息
		request.setHeader("id", id);
		HttpResponse response = client.execute(request);
		return EntityUtils.toString(response.getEntity(), charSetName);
	}

	/*
	 * 公共连接方法，返回String类型数据
	 */
	public String getServerData(String method,
			LinkedHashMap<String, String> paramsMap) {

		String result = "";
		// 设定要传递的参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 方法名
		params.add(new BasicNameValuePair("method", method));
		// 参数
		for (String key : paramsMap.keySet()) {
			// "method" goes first, then the map entries in LinkedHashMap insertion order, so
			// method m with a map {a=1, b=2} posts method=m&a=1&b=2.
			params.add(new BasicNameValuePair(key, paramsMap.get(key)));
		}
		// Without a non-empty user id no request is made and "" is returned, which callers read as
		// a connection failure.
		if (TaskClientApplication.userId != null
				&& !"".equals(TaskClientApplication.userId)) {
			try {
				// 连接服务器
				Log.e("url", URL_MAIN + "?id=" + TaskClientApplication.userId);
				result = readTextByPost(URL_MAIN + "?id="
						+ TaskClientApplication.userId, params, "UTF-8",
						TimeOut);
			} catch (Exception e) {
				System.out.println("上传异常。。。。。。。");
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 
	 * @param method
	 *            执行的服务方法名称
	 * @param paramsMap
	 *            参数
	 * @param file
	 *            文件
	 * @return
	 */

	public static Object uploadFile(String method,
			LinkedHashMap<String, String> paramsMap, File file) {
		String result;
		// A fresh client is made for each upload and shut down in the finally block, so uploads
		// never use the shared client's timeouts or connections.
		HttpClient httpclient = new DefaultHttpClient();

		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		// Unlike getServerData, the upload URL carries no id query parameter.
		HttpPost httppost = new HttpPost(URL_MAIN);
		MultipartEntity entity = new MultipartEntity();
		try {
			// 接口名称
			entity.addPart("method", new StringBody(method, Charset
					.forName("UTF-8")));

			for (String key : paramsMap.keySet()) {
				entity.addPart(key, new StringBody(paramsMap.get(key),
						Charset.forName("UTF-8")));
			}
			FileBody bin = new FileBody(file);
			// The file always goes under the part name "avatar", after the method and text parts.
			entity.addPart("avatar", bin);
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			result = EntityUtils.toString(resEntity);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = null;
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		} finally {

			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

}
