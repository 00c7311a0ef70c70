/*
 * Turns the distribution channel written into the installed package into a short code: getChannel
 * reads the channel name, and getCode maps that name through a fixed table. The single instance is
 * built eagerly when the class loads, and its constructor fills the shared static map before
 * getInstance can return it.
 */
package com.jk.eastlending.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ChannelCodes {
	private static Map<String, String> codes;
	private static ChannelCodes instance = new ChannelCodes();

	private ChannelCodes() {
		codes = new HashMap<String, String>();
		codes.put("Huawei", "17N10");         //华为
		codes.put("xiaomi", "17N11");         //小米
		codes.put("Lenovo", "17N18");		  //联想
		codes.put("Samsung", "17N58");		  //三星
		codes.put("MEIZU", "17N15" );		  //魅族
		codes.put("sougou", "17N16");		  //搜狗
		codes.put("market360", "17N9");		  //360
		codes.put("MuMaYi", "17N54");		  //木蚂蚁
		codes.put("QQyinyongbao", "17N19");	  //应用宝 
		codes.put("anzhi", "17N20");		  //安智
		codes.put("gfan", "17N14");			  //机锋网
		codes.put("UC", "17N22");			  //UC
		codes.put("taobao", "17N21");		  //淘宝
		codes.put("eoemarket", "17N59");	  //EOE
		codes.put("nduoa", "17N55");		  //多啦A
		codes.put("google", "17N60");		  //google
		codes.put("tianyi", "17N23");		  //天翼
		codes.put("suning", "17N61");		  //suning
		codes.put("anfuns", "17N62");		  //anfuns
		codes.put("mm10086", "17N56");		  //mm10086
		codes.put("guangdiantong", "17N57");  //广点通 
		codes.put("letv", "17N13");			  //乐视
		codes.put("WanDouJia", "17N8");		  //豌豆荚
		codes.put("zhushou91", "17N7");		  //91
		codes.put("OPPO", "17N12");			  //OPPO
		codes.put("baidu", "17N5");			  //百度
		codes.put("hiapk", "17N6");			  //安卓市场 
		codes.put("yingyonghui", "17N17");	  //应用汇
		codes.put("kuchuan", "17N24");		  //酷传
		
	}
	

	public static ChannelCodes getInstance() {
		return instance;
	}

	/**
	 * 取得channel对应的编码
	 */
	public String getCode(String channel) {
		// Lookup is exact and case-sensitive; a missing or null channel gives an empty string,
		// never null, so callers can concatenate the result directly.
		String code = codes.get(channel);
		if (code == null) {
			code = "";
		}
		return code;
	}

	/**
	 * 取得渠道信息
	 */
	public String getChannel(Context context) {
		String str = com.meituan.android.walle.WalleChannelReader.getChannel(context);
		// When no channel is embedded, this fallback name is returned; it is not a table key, so
		// getCode then yields an empty string.
		if (str == null) {
			str = "DFJK_test";
		}
		return str;
	}
}
