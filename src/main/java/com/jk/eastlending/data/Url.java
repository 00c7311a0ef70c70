package com.jk.eastlending.data;

import com.jk.eastlending.util.NativeUtils;

import java.lang.reflect.Field;

/**
 * 存储 URL
 */
public class Url {

    /**
     * 正式环境
     */
    public final static String URL_RELEASE = "https://www.app-host.example";
    /**
     * 测试环境
     */
    public final static String URL_TEST_60 = "http://172.16.86.60";      // 开发60
    public final static String URL_TEST_126 = "http://test.app-host.example";      //测试环境
    public final static String URL_TEST_HAPPY = "http://dev-host.example/"; // 开发
    public final static String URL_PRE_RELEASE = "https://www.app-host.example/test-app"; // 预上线
    public final static String URL_TEST_184 = "https://203.0.113.184";  //压测地址

    /**
     * HOST_URL is the prefix of every URL that urlInit fills in. It also decides whether "/mm/" is
     * stripped, so changing it moves all endpoints at once. The setting "eastlending.host" (a system
     * property) points it at another host; the release host by default.
     */
    public final static String HOST_URL = System.getProperty("eastlending.host", URL_RELEASE);

    /**
     * The web hosts of the contract files (ProtocolActivity) and of the post-invest promotion
     * (P2pInvestSuccessActivity). The settings "eastlending.contractHost" and
     * "eastlending.promotionHost" (system properties) point them at another host.
     */
    public final static String CONTRACT_HOST = System.getProperty("eastlending.contractHost", "https://www.platform.example");
    public final static String PROMOTION_HOST = System.getProperty("eastlending.promotionHost", "https://www.p2pplatform.example");

    /**
     * Fields left null are filled by urlInit using their own name as the key. A field given a
     * non-null value here is kept unchanged.
     */
    public static String MAINTAINADDR_URL = null;// 获取维护地址
    public static String PDF_PLUGIN = null;//判断是否需要下载pdf插件
    public static String NEWMAN = null;//新人标详情
    public static String WELFARE = null;//福利标详情

    public static String UPDATE_URL = null; // 版本信息

    public static String HOMEPAGE_ZHS_URL = null;
    public static String VERTIFYPSW_URL = null;

    public static String LOGIN2_URL = null;// 登录(新)

    public static String QUICKREGIST_URL = null;// 快速注册
    public static String CERTIFICATION_URL = null;// 实名认证
    public static String REQUEST_KEY_URL = null;// 获取加密密钥
    public static String SEND_REGIST_CAPTCHA_WITH_KEY_URL = null; // 根据密钥发送注册验证码

    public static String SEND_CHANGEPSW_CAPTCHA_URL = null; // 发送修改密码验证码
    public static String CHECK_CHANGEPSW_CAPTCHA_URL = null; // 检查修改密码验证码
    public static String CHECK_IDCARD_URL = null; // 检查身份证

    public static String CHANGE_PSW_URL = null;// 修改密码

    /**************************** 账户(普通) ********************/
    public static String REPAYMENT_LIST_URL = null; // 账户、回款计划
    public static String FUNDRECORD_LIST_URL = null; // 交易记录
    public static String INVESTRECORD_P2P_URL = null; // 投资记录——p2p
    public static String INVESTRECORD_DEBENTURE_URL = null; // 债转投资记录
    public static String INVESTRECORD_FINANCE_URL = null; // 理财投资记录
    public static String INVEST_RECORD_DETAIL_URL = null; // 投资记录详情
    public static String DEBENTURE_REALIZE_LIST_URL = null; // 账户债权转让列表

    /**************************** 标的(普通) ********************/
    public static String P2PINVEST_LIST_URL = null; // P2P列表
    public static String PROJECT_MOREINFO_URL = null;// 项目说明
    public static String PROJECT_MOREINFO_ZHS_URL = null;// 智慧锁项目说明
    public static String DEBENTURE_LIST_URL = null; // 债转列表
    public static String FINANCE_LIST_URL = null; // 理财列表

    public static String P2P_DETAIL = null; // P2P详情
    public static String TRANSFER_DETAIL = null;// 债转详情
    public static String DEBENTURE_DETAIL = null; // 债转详情
    public static String P2P_BASEINFO_DETAIL = null;// 借款详情
    public static String P2P_INVESTERS_DETAIL = null; // 投资列表
    public static String FINANCE_DETAIL = null; // 理财详情

    /*********************** 其他 ************************/
    public static String PROFILE_URL = null; // 个人信息

    public static String BANKCARD_LIST_URL = null; // 银行卡列表

    public static String P2P_WEB_URL = null;//p2p h5
    public static String DEBENTURE_WEB_URL = null;//债转 h5
    public static String DEBENTURE_APPLY_DETAIL_URL = null;//债权申请详情
    public static String DEBENTURE_APPLY_URL = null;//申请债权转让

    /**
     * 　充值
     */
    public static String RECHARGE_URL = null;
    /**
     * 　取现
     */
    public static String WITHDRAW_URL = null;
    /**
     * 添加银行卡URL
     */
    public static String ADD_BANK_URL = null;

    public static String REGIST_PROTOCAL_URL = null; // 注册协议

    public static String FINANCE_DETAIL_WEB_URL = null; // 用于调用 H5页面

    public static String FEEDBACK_URL = null; // 意见反馈

    public static String ROOKIE_CHECK_URL = null; // 获取用户新手状态

    public static String CONTRACT_URL = null;     // 合同链接
    public static String CONTRACT_ZHS_URL = null;     // 智慧锁合同链接
    public static String ZHS_INVEST_CONTRACT = null;    // 智慧锁投资合同
    public static String ZHS_INVEST_INFO = null;    // 智慧锁协议
    public static String ZHS_CHANGE_BANK_PHONE = null;    // 智慧锁预留手机号码更换
    public static String CONTRACT_TEMPLE_URL = null;   // 合同模板

    public static String FINANCE_SUBSCRIBEINFO_URL = null;      // 产品认购信息 url
    public static String FINANCE_SUBSCRIBEINFO_RECENT_URL = null;      // 最近一次的产品认购信息 url

    public static String FINANCE_INVEST_URL = null;      // 理财产品投资 url

    public static String BANK_TRADE_URL = null;          //银行交易订单查询

    public static String REGIST_NOTIFICATION_URL = null;          //注册通知

    public static String CHANGEPASSWORDBYUSER_URL = null; //基于登录状态修改密码url

    /**
     * These have no initializer but still start as null, so urlInit fills them like the others.
     */
    public static String CHANGEZSACCOUNT; // 修改预留手机号
    public static String CHANGEZSACCOUNTINFO; // 修改预留手机号初始化url

    public static String RISKQUEST_URL = null; // 风险测评问卷题库
    public static String RISKPERSONINFO_URL = null; // 风险测评个人信息
    public static String RISKPERSONSCORE_URL = null; // 风险测评提交分数

    public static String REDPAPER_URL = null; // 红包
    public static String UNREPAID_URL = null; // 待收资金统计

    public static String MY_INVITER = null; // 我的邀请人
    public static String BIND_INVITER = null;//填写邀请人
    public static String INVITED_FRIEND = null;//邀请好友注册

    public static String CHINAPNR_LOGIN = null;//汇付天下登录接口

    public static String ONSALE_INVESTLIST_URL = null;//即将开售债权列表
    public static String REINVEST_URL = null;//智享盈投资接口
    public static String REINVEST_RECORD_URL = null;//智享盈投资记录
    public static String REINVEST_OPEN_URL = null;//智享盈开启加入接口
    public static String REINVEST_CLOSE_URL = null;//智享盈关闭加入接口

    public static String HUISCORE_MAIN_URL = null;//惠金所信息列表接口
    public static String HUISCORE_DETAIL_URL = null;//惠金所投资详情接口
    public static String HUISCORE_RECORD_URL = null;//惠金所投资记录
    public static String HUISCORE_INVEST_URL = null;//惠金所智投接口
    public static String HUISCORE_PLAN_URL = null;//惠金所还款计划

    public static String HEALTH_COIN_URL = null;//健康币信息
    public static String HEALTH_TRANSFER_URL = null;//转赠健康币
    public static String HEALTH_TRANSFER_RECORD_URL = null;//健康币转让记录
    public static String HEALTH_MISSION_URL = null;//健康任务

    public static String RECOMMEND_INFO = null; //推荐人信息

    public static String RECOMMEND_MODIFY = null;  // 对推荐人的信息进行修改

    public static String MAIN_ACCOUNT = null;   // 汇付主帐户信息
    public static String MAIN_FUND_RECORD = null;   // 汇付主账户资金流水
    public static String MAIN_UNPAYED_LIST = null;  // 汇付主账户未付款订单

    public static String HUIFU_ACCOUNT = null; // 汇付账户信息

    public static String ZHS_ACCOUNT = null; // 智慧锁账户信息
    public static String ZHS_LIST = null; // 智慧锁列表
    public static String ZHS_HISTORY_LIST = null; // 智慧锁历史债权列表
    public static String ZHS_DETAIL = null; // 智慧锁详情
    public static String ZHS_PAYED = null; // 智慧锁回款计划
    public static String ZHS_UNPAYED = null; // 智慧锁待收款信息
    public static String ZHS_FUNDRECORD = null; // 智慧锁交易记录
    public static String ZHS_BANKCARD = null; // 智慧锁我的银行卡
    public static String ZHS_INVESTRECORD = null; // 智慧锁投资记录
    public static String ZHS_INVESTRECORD_DETAIL = null; // 智慧锁投资记录详情
    public static String ZHS_OPEN_ACCOUNT = null; // 智慧锁开户
    public static String ZHS_OPEN_ACCOUNT_PROTOCAL = null; // 开通智慧锁协议
    public static String ZHS_RECHARGE = null; // 充值
    public static String ZHS_WITHDRAW = null; // 提现
    public static String ZHS_SENDSMS = null; // 发送验证码
    public static String ZHS_FASTBID = null; // 开通快捷投资
    public static String ZHS_FASTBID_CLOSE = null; // 关闭快捷投资
    public static String ZHS_INVEST = null; // 智慧锁投资
    public static String ZHS_BANK_INFO = null; // 智慧锁查询银行卡信息
    public static String ZHS_BALANCE = null; // 智慧锁账户查询
    public static String ZHS_BANK_BRANCH = null; // 智慧锁查询支行编号
    public static String ZHS_GET_BANKNAME = null; // 智慧锁自动识别银行返回银行名称
    public static String READ_NAME_INFO = null; // 获取挂失信息
    public static String USER_GET_POSITION = null;//获取用户最后位置信息
    public static String USER_SAVE_POSITION = null;//保存位置信息

    public static String  HF_BANK_LIMIT = null;//汇付银行卡额度
    public static String  ZHS_BANK_LIMIT = null;//智慧锁银行额度

    public static String  SEND_MOBILEVOICE = null;//发送语音验证码


    /**
     * url 初始化
     */
    public static void urlInit(){

        // Every null static field found here is set to a String. So only String fields may start
        // as null in this class. The non-null URL_* constants and HOST_URL are skipped.
        Field[] declaredFields = Url.class.getDeclaredFields();

        for (Field field : declaredFields) {

            try {
                field.setAccessible(true);
                Object o = field.get(null);

                // Only null fields are written, so a second call to urlInit changes nothing and
                // never appends a path twice.
                if (o == null){

                    StringBuilder sb = new StringBuilder();

                    // The field name is the lookup key. Renaming a field changes which path it
                    // gets, e.g. FEEDBACK_URL becomes HOST_URL +
                    // getRequestUrlByType("FEEDBACK_URL").
                    sb.append(HOST_URL).append(NativeUtils.getRequestUrlByType(field.getName()));

                    String url = sb.toString();

                    // For the pre-release and dev hosts, every "/mm/" in the whole URL (host
                    // included) becomes "/". For example, HOST_URL + "/mm/x" turns into HOST_URL +
                    // "/x".
                    if (HOST_URL.equals(Url.URL_PRE_RELEASE) || HOST_URL.equals(Url.URL_TEST_HAPPY)) {
                        url = url.replaceAll("/mm/", "/");
                    }

                    field.set(null,url);
                }

            } catch (IllegalAccessException e) {
                // A failure is logged and the loop goes on. That field stays null.
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns null when NativeUtils gives null. Otherwise all newlines are removed, e.g. "ab\ncd"
     * becomes "abcd".
     */
    public static String encryptRequest(String data){

        String strs = NativeUtils.encryptString(data);

        if (strs == null)
            return null;

        return strs.replace("\n","");
    }


    public static String decryptResponse(String data){
        // The response is handed over unchanged, with no newline handling.
        return NativeUtils.decryptString(data);
    }

}
