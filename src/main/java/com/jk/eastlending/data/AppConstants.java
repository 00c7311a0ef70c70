/*
 * Gathers the app's shared constants in one interface: preference and intent keys, filter and type
 * codes, repayment and interest-period names, size limits, timeouts and numeric codes. Every field
 * of an interface is implicitly public, static and final, so the entries declared only as static
 * are constants too, and any class can read them as AppConstants.NAME. LoanStatus maps loan states
 * onto the bid, repay, finish and cancel filter values.
 */
package com.jk.eastlending.data;

public interface AppConstants {


	/**
	 * Period names come in two spellings, with and without an underscore (see the compact forms at
	 * the end), so code comparing against a received value must use the exact spelling it is
	 * given.
	 */
	static String PERIOD_DAY_365 = "DAY_365";
	static String PERIOD_MONTH = "MONTH";

	static String MODE_AUTO = "AUTO";
	static String MODE_MANUAL = "MANUAL";

	static final int OPTION_ZERO = 0;
	static final int OPTION_ONE = 1;
	static final int OPTION_TWO = 2;

	static String KEY_TOKEN = "token";
	static String KEY_USERNAME = "username";
	static String KEY_GESTURE_ERROR_TIMES = "gesErrorTimes";
	static String KEY_GESTURE_LOCKED_TIME = "gesLockedTime";
	static String KEY_LAST_GUIDE_VERSION = "lastGuideVer";
	static String KEY_HOME_GUIDE_VERSION = "homeGuideVer";
	static String KEY_INVEST_LIST_GUIDE_VERSION = "investlistGuideVer";
	static String KEY_MY_PAGE_GUIDE_VERSION = "mypageGuideVer";
	static String KEY_LAST_VERSION = "lastVer";
	static String KEY_GESTURE = "gesture";
	static String KEY_EXPERIENCE_PLAN = "experiencePlan";
	static String KEY_MY_BAR_CLOSE = "my_bar_close";
	static String KEY_NEW_PRO = "new_pro";
	static String KEY_SYS_NOTI = "sys_noti";
	static String KEY_NEW_NOTI = "new_noti";
	static String KEY_HEALTH_COIN = "healthcoin";
	static String KEY_HUI_SCORE = "huiscore";
	static String KEY_MAIN_ACCOUNT_SHOW_MONEY = "main_account_show_money";
	static String KEY_HOME_PAGE_SHOW_MONEY = "home_page_show_money";
	static String APP_DOWNLOAD_URL = "http://lending.example/activity/downloadapp.html";
	static int LIMIT_800 = 800;
	static int LIMIT_150 = 150;
	static int LIMIT_200 = 200;

	/**
	 * 15 * 60 * 1000 = 900000 milliseconds, well inside int range.
	 */
	static int TIMEOUT_15_MINUTES = 15 * 60 * 1000;
	static int DELAY_2_SECONDS = 2000;
	static int RETRY_COUNT_3 = 3;
	static int DELAY_3_SECONDS = 3000;
	static int CODE_105 = 105;
	static int CODE_107 = 107;
	static String KEY_ZHS_ACCOUNT_SHOW_MONEY = "zhs_account_show_money";
	static String KEY_HUIFU_ACCOUNT_SHOW_MONEY = "huifu_account_show_money";

	static String KEY_PERSON_RISK = "personrisk";

	static String KEY_APP_ACTIVITY = "app_activity";
	static String KEY_IMPORT_EVENT = "import_event";

	static String PREFS_NAME = "eastLending";
	static String DB_NAME = "eastlenging.db";

	static String KEY_UMENG_CHANNEL = "UMENG_CHANNEL"; //UMeng 渠道名
	static String APP_TAG = "easlending";

	static String ACTION_CLOSE_ACTIVITY = "com.jk.eastlending.CLOSE_ACTIVITY"; //事件通知类型
	static String KEY_ACTIVITIES = "activities";

	/**
	 * These codes are strings while the neighbouring codes are ints, so they must be matched with
	 * equals against text values, not against numbers.
	 */
	static String CODE_80 = "80";
	static String CODE_81 = "81";
	static String CODE_82 = "82";
	static String CODE_83 = "83";
	static String CODE_86 = "86";

	static int LIMIT_1000 = 1000;
	static int LIMIT_100 = 100;

	static int CODE_211 = 211;
	static int CODE_212 = 212;
	static int CODE_213 = 213;
	static int CODE_214 = 214;
	static int CODE_202 = 202;



	static int TIMEOUT_30000_MILLIS = 30000;

	static int LIMIT_40 = 40;
	static int LIMIT_140 = 140;

	static String QQ_APP_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.jk.eastlending";

	static String TYPE_SMALL_LOAN_RECOMMEND = "SMALL_LOAN_RECOMMEND";
	static String TYPE_SEVEN_INCOME_TRANSFER = "SEVEN_INCOMRS_TRANSFER";
	static String TYPE_INCOME_TRANSFER = "INCOMRS_TRANSFER";
	static String TYPE_ASSET_PACKAGE_TRANSFER = "ASSET_PACKAGE_TRANSFER";
	static String TYPE_TIANJINSUO_LOAN = "TIANJINSUO_LOAN";
	static String TYPE_WUJINSUO_LOAN = "WUJINSUO_LOAN";

	/**
	 * Returned by LoanStatus.convert2RecordStatus as the record filter for a loan state.
	 */
	static String FILTER_BID = "bid";
	static String FILTER_REPAY = "repay";
	static String FILTER_FINISH = "finish";
	static String FILTER_CANCEL = "cancel";
	static String FILTER_ALL = "all";

	/**
	 * 记录查询的过滤性参数
	 */
	static String FILTER_ALL_RECORDS = "all";    //全部
	/**
	 * FILTER_ALL_RECORDS and FILTER_FINISHED hold the same text as FILTER_ALL and FILTER_FINISH,
	 * so a value-based comparison cannot tell these pairs apart.
	 */
	static String FILTER_FINISHED = "finish";   //已完成
	static String FILTER_CURRENT = "current";   //进行中
	static String FILTER_HISTORY = "history";   //历史记录

	static String FILTER_TRANSFERABLE = "transferable"; //可转让
	static String FILTER_TRANSFER = "transfer"; //我的债权转让
	static String FILTER_PREREPAYED = "prerepayed"; //提前还款项目

	/**
	 * Repayment method names; compared as exact, case-sensitive text.
	 */
	static String REPAY_EQUAL_INSTALLMENT = "EqualInstallment";
	static String REPAY_BULLET = "BulletRepayment";
	static String REPAY_MONTHLY_INTEREST = "MonthlyInterest";


	static String PERIOD_DAY_360_COMPACT = "DAY360";
	static String PERIOD_DAY_360 = "DAY_360";
	static String PERIOD_DAY_365_COMPACT = "DAY365";

}
