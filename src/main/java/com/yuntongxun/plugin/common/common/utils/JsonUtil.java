/*
 * Wraps Gson and org.json for converting between JSON strings and maps, beans and lists, and adds
 * a small pull-parser routine that flattens a "Response" XML document into a tag-to-text map. Most
 * methods catch parsing exceptions and return null, or skip the bad element. A fresh Gson instance
 * is created on each call, so the methods share no state.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class JsonUtil {
	
	/**
	 * 转换map 为一个Json 字符串
	 * 
	 * @param datas
	 * @return
	 */
	public static String parseMapToJson(Map<?, ?> datas) {
		// Any serialization exception is swallowed and null is returned.
		String result = null;
		try {
			Gson gson = new Gson();
			result = gson.toJson(datas);
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * 转换json字符串为一个对象
	 * 
	 * @param json
	 * @param cls
	 * @return
	 */
	public static <T> T parseJsonToBean(String json, Class<T> cls) {
		T result = null;
		Gson gson = new Gson();
		try {
			// Malformed JSON or a type mismatch yields null instead of an exception.
			result = gson.fromJson(json, cls);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 转换json字符串为一个HashMap
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap<String, Object> parseJsonToMap(String json) {
		HashMap<String, Object> result = null;
		Gson gson = new Gson();
		try {
			// With Object values, Gson maps JSON numbers to Double, objects to nested maps and
			// arrays to lists.
			Type type = new TypeToken<HashMap<String, Object>>() {
			}.getType();
			result = gson.fromJson(json, type);
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * 按指定类型转换json字符串为一个列表
	 * 
	 * @param json
	 * @param type
	 * @return
	 */
	public static List<?> parseJsonToList(String json , Type type) {
		List<?> result = null;
		Gson gson = new Gson();
		// No exception handling here, so a syntax error reaches the caller.
		result =gson.fromJson(json, type);
		return result;
	}
		
	/**
	 * 转一个json字符串为一个列表
	 * 
	 * @param json
	 * @param cls
	 * @return
	 */
	public static <T> List<T> parseJsonToList(String json, Class<T> cls) {
		Gson gson = new Gson();
		List<T> result = new ArrayList<T>();
		// This parse is outside the try, so input that is not a JSON array throws to the caller;
		// only elements that fail to convert are logged and left out.
		JsonArray array = new JsonParser().parse(json).getAsJsonArray();
		for (final JsonElement elem : array) {
			try {
				result.add(gson.fromJson(elem, cls));
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * boolean 判断是否为压缩包
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static boolean isZip(JSONObject jsonObject) {
		boolean isZip = false;
		if (jsonObject!=null) {
			try {
				if (jsonObject.has("isZip")) {
					// The test is whether "1" ends with the stored value, so a value of "1" makes
					// this true; any value that "1" does not end with leaves it false.
					if ("1".endsWith(jsonObject.getString("isZip"))) {
						isZip = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isZip;
	}
	

	/**
	 * 获取JSON 对象某个key 的值
	 * @param json
	 * @param params
	 * @return
	 */
	public static String getFieldValue(String json,String params){
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		
		// A raw substring check is done first: if the key text appears nowhere, the result is ""
		// rather than null. If it appears but is not a top-level key, getString throws and null is
		// returned.
		if (!json.contains(params)) {
			return "";
		}
		
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			result = jsonObject.getString(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	// xml的解析
	public static Map<String, Object> xml2Map(String xml) {
		Map<String, Object> map = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(xml));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					// Each "Response" start tag replaces the map, so entries read before it are
					// discarded.
					if (tagName.equals("Response")) {
						map = new HashMap<String, Object>();

					} else {
						/** 读取子标签的文本值，以标签名为 key 存入 map */
						eventType = xmlPullParser.next();
						String name = tagName;
						String value = xmlPullParser.getText();
						map.put(name, value);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// Returns null if no "Response" tag was seen; on a parse error it returns whatever was
		// collected so far.
		return map;
	}
}
