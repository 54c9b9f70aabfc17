/*
 * Calls SOAP web methods on an ASMX-style service and returns the reply as a string, a parsed
 * object or a parsed list using fastjson. Every public getter goes through getWebServiceValue. It
 * sends the map entries as request parameters and returns the raw response, or null on any
 * failure. A type code then decides whether getObjectFJosn parses that reply as one object, as an
 * array, or leaves it as text. The endpoint is read from a system property, with a fixed fallback.
 */
package com.garvovel.dalian.taskclientforandroid.CSharpWeb;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceParser
{
	/**
	 * 1 话序列化返回String，2话JSON时返回的是实体，3话JSon后返回的是集合（List数组）
	 * */
	private static final int vlaueString = 1;
	private static final int vlaueObject = 2;
	private static final int vlaueList= 3;
	/**
	 * Read once when the class loads, so setting the property afterwards does not change the
	 * endpoint used here.
	 */
	private static final String url = System.getProperty("taskclient.soap.url", "http://service.example:8005/Service1.asmx");

	public static String getStringValue(Context context, String task_code,
			LinkedHashMap<String, Object> value)
	{
		// String.valueOf turns a null result from a failed call or an empty response into the text
		// "null", not a Java null.
		return String.valueOf(getWebServiceValue(context, task_code, value,
				null, vlaueString));
	}

	public static Object getObjectValue(Context context,String task_code,LinkedHashMap<String, Object> value){
		// Passes vlaueString, so the raw SOAP response object comes back without any JSON parsing.
		return getWebServiceValue(context, task_code, value, null, vlaueString);
	}

	public static Object getObjectValue(Context context, String task_code,
			LinkedHashMap<String, Object> value, Class<?> obClass)
	{
		return getWebServiceValue(context, task_code, value, obClass,
				vlaueObject);
	}

	public static Object getListValue(Context context, String task_code,
			LinkedHashMap<String, Object> value, ArrayList<?> objL,Type listType)
	{
		Object reply = getWebServiceValue(context, task_code, value, null,
				vlaueString);
		// The reply is fetched unparsed and its text is then read as JSON into listType, for
		// example a generic List type. A failed call gives null rather than a parse attempt.
		return reply == null ? null : JSON.parseObject(reply.toString(), listType);
	}
	
	private static Object getWebServiceValue(Context context, String methodName,
			LinkedHashMap<String, Object> value, Class<?> obClass,
			int returnvalueType)
	{
		Object result = null;
		String _METHOD_NAME = methodName;
		// The fixed namespace and the method name form the request element. Each map entry becomes
		// a parameter in the map's insertion order, which a LinkedHashMap keeps stable.
		SoapObject rpc = new SoapObject("http://self.org/", _METHOD_NAME);
		if (value != null)
		{
			for (String dataKey : value.keySet())
			{
				rpc.addProperty(dataKey, value.get(dataKey));
			}
		}
		// 声明请求格式
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);

		envelope.bodyOut = rpc;
		// Makes ksoap2 format the request the way .NET web services expect.
		envelope.dotNet = true;
		envelope.encodingStyle = "UTF-8";

		envelope.setOutputSoapObject(rpc);
		Log.e("时间",System.currentTimeMillis()+"");
		try
		{
			// 10000 is the connection timeout in milliseconds. The method name is also passed as
			// the SOAP action.
			HttpTransportSE ht = new HttpTransportSE(url, 10000);
			ht.call(_METHOD_NAME, envelope);
			if (envelope.getResponse() != null)
			{
				result = envelope.getResponse();
				// Only object and list type codes are converted; for vlaueString the response
				// object is returned as is.
				if (returnvalueType != vlaueString)
					result = getObjectFJosn(result.toString(), obClass, returnvalueType);
			} else
			{
				System.out.println("null");
			}
		} catch (Exception e)
		{
			// Any failure, a timeout included, is logged and swallowed, so the caller only sees a
			// null result.
			System.out.println("异常~~~");
			Log.e("显示异常详细","--> "+showException(e));
			e.printStackTrace();

		}

		return result;
	}

	public static String showException(Exception e)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		// Writes the whole stack trace into the in-memory buffer so it can be logged as one
		// string.
		e.printStackTrace(ps);
		return baos.toString();
	}

	public static Object parserJsonObject(String jsonData, Class<?> obClass)
	{
		// Null or empty text yields null instead of a parse error.
		if (jsonData != null && !"".equals(jsonData))
		{
			return JSON.parseObject(jsonData, obClass);
		} else
		{
			return null;
		}
	}

	private static Object getObjectFJosn(String soap, Class<?> obClass,
			int valueType)
	{
		// Starts as the text itself, so a type code other than object or list returns the string
		// unchanged.
		Object ob = soap;
		if (valueType == vlaueObject)
			ob = parserJsonObject(soap, obClass);
		else if (valueType == vlaueList)
			ob = parserJsonObjectArray(soap, obClass);
		return ob;
	}

	/**
	 * 
	 * @param jsonData
	 *            Json数组格式的字符串
	 * @param obClass
	 *            实体类
	 */
	public static Object parserJsonObjectArray(String jsonData, Class<?> obClass)
	{
		if (jsonData != null && !"".equals(jsonData))
		{
			return JSON.parseArray(jsonData, obClass);

		} else
		{
			return null;
		}

	}

	public static String obj2String(Object obj)
	{
		return JSON.toJSONString(obj);
	}

}
