/*
 * Attaches the same four client fields, OS, device model, app version and login token, to
 * requests, either as URL query parameters or as a JSON body. Both forms read AppState.appContext
 * and the current token at call time.
 */
package com.jk.eastlending.data;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParams {

	private static String KEY_OS = "os";
	private static String KEY_DEVICE = "device";
	private static String KEY_VERSION_ID = "versionId";
	private static String KEY_TOKEN = "token";	
	private static String VALUE_ANDROID = "android";
	public static final String SIGN_PREFIX = "dfh";

	/**
	 * 给URL添加通用参数
	 */
	public static String appendCommonParams(String url) {
		String versionName = com.jk.eastlending.util.CommonUtils.getVersionName(AppState.appContext);
		String strParams = String.format("%s=%s&%s=%s&%s=%s&%s=%s", KEY_OS, VALUE_ANDROID,
				KEY_DEVICE, encodeValue(Build.MODEL), KEY_VERSION_ID, encodeValue(versionName), KEY_TOKEN, encodeValue(LoginSession.getToken()));
		// Picks the joiner so an existing query is extended: "/list?page=2" gets "&os=android..."
		// while "/list" gets "?os=android...".
		if (url.contains("?")) {
			url = url + "&" + strParams;
		} else {
			url = url + "?" + strParams;
		}
		return url;
	}
	
	private static String encodeValue(String value) {
		try {
			// String.valueOf turns null into the text "null"; URLEncoder writes spaces as +, which
			// is replaced with %20, so model "AB 12" becomes "AB%2012".
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * json格式
	 */
	public static String buildJsonBody() {		
		String versionName = com.jk.eastlending.util.CommonUtils.getVersionName(AppState.appContext);
		Map<String, String> body = new HashMap<String, String>();
		body.put(KEY_OS, VALUE_ANDROID);
		body.put(KEY_DEVICE, Build.MODEL);
		body.put(KEY_VERSION_ID, versionName);
		body.put(KEY_TOKEN, LoginSession.getToken());
		// The source map is a HashMap, so the JSON keys can appear in any order.
		JSONObject jsonObject = new JSONObject(body);
		return jsonObject.toString();
	}

}
