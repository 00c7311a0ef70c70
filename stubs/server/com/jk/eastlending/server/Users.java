// Stand-in backend: users and sessions, registration, passwords, certification, profile, invitations, risk test, points.
package com.jk.eastlending.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.server.StandInServer.Endpoint;
import com.jk.eastlending.server.StandInServer.Refusal;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Users extends Shapes {

    static final int RISK_TESTS_PER_YEAR = 3;

    static void register(StandInServer s) {
        State st = s.state;
        // by loginName or mobile: "99" with the count of failures on a wrong password, "03" after five of them
        Endpoint login = c -> {
            JSONObject u = need(st.user(c.json().getString("loginName")), "用户名或密码错误");
            if (u.getIntValue("failedAttempts") >= 5) {
                throw new Refusal("03", "用户已被禁用");
            }
            if (!u.getString("password").equals(c.json().getString("password"))) {
                u.put("failedAttempts", u.getIntValue("failedAttempts") + 1);
                throw new Refusal("99", "用户名或密码错误", o("failedAttempts", u.getString("failedAttempts")));
            }
            u.put("failedAttempts", 0);
            return o("token", st.login(u), "loginName", u.get("loginName"), "failedAttempts", "0");
        };
        s.on("LOGIN2_URL", login);
        s.on("VERTIFYPSW_URL", login);
        s.on("REQUEST_KEY_URL", c -> {
            String m = phone(c.data);
            check(st.user(m) == null, "该手机号已注册");
            st.regKeys.put(m, st.newCode());
            return st.regKeys.get(m);
        });
        s.on("SEND_REGIST_CAPTCHA_WITH_KEY_URL", c -> {
            String m = phone(c.json().get("mobile"));
            check(String.valueOf(st.regKeys.get(m)).equals(c.json().getString("key")), "请求已失效，请重新获取");
            st.sendCode(m, false);
            return "";
        });
        // key "register" for a new phone; "modify" for a registered one, answering whether its ID card will be asked
        s.on("SEND_MOBILEVOICE", c -> {
            String m = phone(c.json().get("mobile"));
            boolean modify = "modify".equals(c.json().getString("key"));
            check((st.user(m) != null) == modify, modify ? "该手机号未注册" : "该手机号已注册");
            st.sendCode(m, true);
            return modify && State.certified(st.user(m));
        });
        s.on("QUICKREGIST_URL", c -> {
            JSONObject d = c.json();
            String m = phone(d.get("mobile")), name = d.getString("loginName"), password = d.getString("password");
            check(st.user(m) == null, "该手机号已注册");
            check(name != null && !name.isEmpty() && st.user(name) == null, "该用户名已被使用");
            check(password != null && password.length() >= 6, "密码至少6位");
            st.checkCode(m, d.getString("mobileCaptcha"), "01");
            JSONObject u = o("loginName", name, "password", password, "mobile", m, "createTime", now(), "failedAttempts", 0,
                    "recommendSource", d.get("recommendSource"), "points", 0,
                    "hf", o("open", false, "available", 0.0, "frozen", 0.0, "autoBid", false, "cards", new JSONArray()),
                    "zhs", o("open", false, "available", 0.0, "frozen", 0.0, "fastBid", false));
            for (String key : new String[]{"invests", "funds", "coupons", "subs", "planRecords", "pointUsage"}) {
                u.put(key, new JSONArray());
            }
            if (d.getString("provinceCode") != null) {
                u.put("position", pick(d, "provinceCode", "cityCode", "areaCode"));
            }
            st.users.add(u);
            return o("noticeUrl", st.host + "/page/notice");
        });
        // forgot password: code sent (answers whether the ID card is asked) → code checked → ID card → new password
        s.on("SEND_CHANGEPSW_CAPTCHA_URL", c -> {
            JSONObject u = registered(st, c.data);
            st.resetSteps.remove(u.getString("mobile"));
            st.sendCode(u.getString("mobile"), false);
            return State.certified(u);
        });
        s.on("CHECK_CHANGEPSW_CAPTCHA_URL", c -> {
            JSONObject u = registered(st, c.json().get("mobile"));
            st.checkCode(u.getString("mobile"), c.json().getString("captcha"), "01");
            st.resetSteps.put(u.getString("mobile"), State.certified(u) ? 1 : 2);
            return null;
        });
        s.on("CHECK_IDCARD_URL", c -> {
            JSONObject u = registered(st, c.json().get("mobile"));
            check(st.resetSteps.getOrDefault(u.getString("mobile"), 0) == 1, "请先验证手机号");
            check(u.getString("idNumber").equalsIgnoreCase(c.json().getString("identifyCard")), "身份证号码不正确");
            st.resetSteps.put(u.getString("mobile"), 2);
            return null;
        });
        s.on("CHANGE_PSW_URL", c -> {
            JSONObject u = registered(st, c.json().get("mobile"));
            check(st.resetSteps.getOrDefault(u.getString("mobile"), 0) == 2, "请先完成身份验证");
            setPassword(u, c.json().getString("password"));
            st.resetSteps.remove(u.getString("mobile"));
            st.sessions.values().removeIf(name -> name.equals(u.getString("loginName")));
            return null;
        });
        s.on("CHANGEPASSWORDBYUSER_URL", c -> {
            JSONObject u = st.session(c);
            check(u.getString("password").equals(c.json().getString("oldPassword")), "原密码错误");
            setPassword(u, c.json().getString("newPassword"));
            return "";
        });
        s.on("CERTIFICATION_URL", c -> {
            JSONObject u = st.session(c);
            String name = c.json().getString("name"), id = String.valueOf(c.json().getString("idNumber")).toUpperCase();
            check(!State.certified(u), "您已完成实名认证");
            check(name != null && name.trim().length() >= 2 && id.matches("\\d{15}|\\d{17}[\\dX]"), "姓名或身份证号码不正确");
            check(find(st.users, "idNumber", id) == null, "该身份证号码已被认证");
            // the user name chosen on the form replaces the one given at registration
            String chosen = c.json().getString("loginName"), old = u.getString("loginName");
            check(chosen == null || chosen.equals(old) || st.user(chosen) == null, "该用户名已被使用");
            if (chosen != null) {
                st.sessions.replaceAll((token, loginName) -> loginName.equals(old) ? chosen : loginName);
                u.put("loginName", chosen);
            }
            u.putAll(o("name", name.trim(), "idNumber", id));
            return u.getString("loginName");
        });
        s.on("READ_NAME_INFO", c -> {
            JSONObject u = st.session(c);
            String id = need(u.getString("idNumber"), "尚未实名认证");
            return o("maskName", "*" + u.getString("name").substring(1), "maskCard", id.substring(0, 4) + "**********" + id.substring(14));
        });
        s.on("USER_GET_POSITION", c -> st.session(c).get("position"));
        s.on("USER_SAVE_POSITION", c -> {
            JSONObject u = st.session(c), d = c.json();
            check(d.getString("provinceCode") != null && d.getString("cityCode") != null, "请选择所在地区");
            u.put("position", pick(d, "provinceCode", "cityCode", "areaCode"));
            return "";
        });
        s.on("RECOMMEND_INFO", c -> st.session(c).get("recommend"));
        s.on("RECOMMEND_MODIFY", c -> {
            st.session(c).put("recommend", pick(c.json(), "organName", "userInfo"));
            return "";
        });
        s.on("MY_INVITER", c -> {
            JSONObject u = st.session(c), inviter = st.user(u.getString("inviter"));
            String link = st.host + "/page/invite?code=" + u.getString("mobile");
            JSONObject data = inviter == null ? new JSONObject() : pick(inviter, "loginName", "mobile", "name");
            data.putAll(o("inviteH5Url", link, "inviteLink", link));
            return data;
        });
        s.on("BIND_INVITER", c -> {
            JSONObject u = st.session(c), inviter = st.user(String.valueOf(c.data));
            if (String.valueOf(c.data).equals(u.getString("mobile"))) {
                throw new Refusal("98", "不能填写自己为邀请人");
            }
            check(inviter != null, "邀请人不存在");
            check(u.getString("inviter") == null, "您已填写过邀请人");
            u.put("inviter", inviter.getString("mobile"));
            return pick(inviter, "loginName", "mobile", "name");
        });
        s.on("INVITED_FRIEND", c -> {
            JSONObject me = st.session(c);
            List<JSONObject> friends = new ArrayList<>();
            for (JSONObject f : filter(st.users, f -> me == st.user(f.getString("inviter")))) {
                JSONObject friend = pick(f, "loginName", "mobile", "name", "createTime");
                friend.putAll(o("status", State.certified(f) ? "已实名" : "已注册", "investStatus", String.valueOf(!f.getJSONArray("invests").isEmpty())));
                friends.add(friend);
            }
            return page(friends, c.json());
        });
        // risk test: the questionnaire without its scores; the answers scored and levelled; so many tests a year
        s.on("RISKQUEST_URL", c -> {
            JSONArray problems = new JSONArray();
            for (JSONObject p : list(st.questionnaire.getJSONArray("problems"))) {
                JSONArray options = new JSONArray();
                for (JSONObject opt : list(p.getJSONArray("options"))) {
                    options.add(pick(opt, "id", "content"));
                }
                JSONObject problem = pick(p, "id", "title", "sortIndex");
                problem.put("options", options);
                problems.add(problem);
            }
            return o("id", st.questionnaire.get("id"), "problems", problems, "suc", true);
        });
        s.on("RISKPERSONINFO_URL", c -> riskInfo(st, st.session(c)));
        s.on("RISKPERSONSCORE_URL", c -> {
            JSONObject u = st.session(c);
            check(riskInfo(st, u).getIntValue("countLeft") > 0, "本年度测评次数已用完");
            JSONArray answers = c.data instanceof JSONArray ? (JSONArray) c.data : new JSONArray();
            int score = 0;
            for (JSONObject p : list(st.questionnaire.getJSONArray("problems"))) {
                JSONObject answer = need(find(answers, "problemId", p.getString("id")), "请完成全部题目");
                score += need(find(p.getJSONArray("options"), "id", answer.getString("optionId")), "请完成全部题目").getIntValue("score");
            }
            int used = RISK_TESTS_PER_YEAR - riskInfo(st, u).getIntValue("countLeft");
            u.put("risk", o("score", score, "date", today(), "year", LocalDate.now().getYear(), "count", used + 1));
            return riskInfo(st, u);
        });
        s.on("FEEDBACK_URL", c -> {
            String text = c.json().getString("suggestion");
            check(text != null && !text.trim().isEmpty(), "请填写反馈内容");
            JSONObject f = (JSONObject) c.json().clone(), u = st.optSession(c);
            f.putAll(o("loginName", u == null ? null : u.get("loginName"), "time", now()));
            st.feedback.add(f);
            return "";
        });
        s.on("PDF_PLUGIN", c -> {
            String abi = String.valueOf(c.data), path = "/file/pdfplugin-" + abi + ".so";
            check(Arrays.asList("arm", "armv7a", "armv8a", "x86", "x86_64").contains(abi), "暂不支持该设备");
            st.files.put(path, ("stand-in pdf plugin " + abi).getBytes());
            return st.host + path;
        });
        s.on("REGIST_NOTIFICATION_URL", c -> o("noticeUrl", st.host + "/page/notice"));
        s.page("REGIST_PROTOCAL_URL", (a, q) -> StandInServer.html("注册协议", "用户注册及服务协议", 0, ""));
        s.page("WELFARE", (a, q) -> StandInServer.html("公益", "公益项目介绍", 0, ""));

        // points: balance and plans; joining the plan last viewed moves the points; records and usage
        s.on("HUISCORE_MAIN_URL", c -> {
            JSONObject u = st.session(c);
            JSONArray plans = new JSONArray();
            for (JSONObject p : list(st.plans)) {
                plans.add(pick(p, "id", "rate", "name", "descStr", "unionTitle", "days", "loanStatus", "time"));
            }
            return o("code", 0, "vAccount", o("rule", st.host + "/page/scorerule", "status", true, "availableAmount", u.getDoubleValue("points")),
                    "loanList", plans);
        });
        s.on("HUISCORE_PLAN_URL", c -> {
            JSONObject u = st.session(c), p = need(find(st.plans, "id", c.json().getString("id")), "计划不存在");
            u.put("lastPlan", p.getString("id"));
            JSONObject details = (JSONObject) p.clone();
            details.putAll(o("title", p.get("name"), "avaAmount", u.getDoubleValue("points"), "h5Url", st.host + "/page/event1", "h5UrlName",
                    "活动详情"));
            return details;
        });
        s.on("HUISCORE_INVEST_URL", c -> {
            JSONObject u = st.session(c), p = need(find(st.plans, "id", u.getString("lastPlan")), "请选择计划");
            double a = amount(c.json().getString("amount"));
            int min = p.getIntValue("minBid"), step = p.getIntValue("stepBid");
            check(p.getIntValue("loanStatus") == 0, "该计划暂不可加入");
            check(a <= u.getDoubleValue("points"), "汇积分不足");
            check(a >= min && (a - min) % step == 0, min + "起投，" + step + "递增");
            u.put("points", u.getDoubleValue("points") - a);
            p.put("num", p.getIntValue("num") + 1);
            long now = System.currentTimeMillis(), out = ZonedDateTime.now().plus(p.getLongValue("days"),
                    "月".equals(p.getString("time")) ? ChronoUnit.MONTHS : ChronoUnit.DAYS).toInstant().toEpochMilli(); // days counts the plan's time unit
            double coupon = Math.round(a / 3000);
            u.getJSONArray("planRecords").add(0, o("name", p.get("name"), "status", "INITIATED", "statusStr", "兑换中", "vcAmount", a, "couponAmount",
                    coupon, "unit", p.get("unit"), "incomeMode", p.get("incomeMode"), "createTime", time(now, "yyyy年MM月dd日 HH:mm:ss"),
                    "convertTime", time(out, "yyyy年MM月dd日 HH:mm:ss")));
            u.getJSONArray("pointUsage").add(0, o("descStr", "加入" + p.getString("name"), "createTime", now, "type", "OUT", "amount", a));
            return o("name", p.get("name"), "statusStr", "加入成功", "vcAmount", String.format("%.0f", a), "couponAmount", String.format("%.0f", coupon),
                    "unit", p.get("unit"), "incomeMode", p.get("incomeMode"), "inTime", now, "outTime", out);
        });
        s.on("HUISCORE_DETAIL_URL", c -> page(list(st.session(c).getJSONArray("pointUsage")), c.json()));
        s.on("HUISCORE_RECORD_URL", c -> page(list(st.session(c).getJSONArray("planRecords")), c.json()));
    }

    static String phone(Object m) {
        check(m != null && m.toString().matches("1\\d{10}"), "请输入正确的手机号");
        return m.toString();
    }

    static JSONObject registered(State st, Object mobile) {
        return need(st.user(phone(mobile)), "该手机号未注册");
    }

    static void setPassword(JSONObject u, String password) {
        check(password != null && password.length() >= 6 && password.length() <= 16, "密码为6-16位");
        u.putAll(o("password", password, "failedAttempts", 0));
    }

    /** PersonRiskInfoAndCommitResult: score "" until tested; a test is valid a year; so many tests left this year. */
    static JSONObject riskInfo(State st, JSONObject u) {
        JSONObject r = u.getJSONObject("risk");
        int year = LocalDate.now().getYear(), used = r != null && r.getIntValue("year") == year ? r.getIntValue("count") : 0;
        JSONObject info = o("countLeft", String.valueOf(RISK_TESTS_PER_YEAR - used), "countPerYear", String.valueOf(RISK_TESTS_PER_YEAR),
                "curYearAlreadyScored", String.valueOf(used), "suc", true, "score", "", "levelStr", "", "isValid", false);
        if (r != null) {
            LocalDate dead = LocalDate.parse(r.getString("date")).plusYears(1);
            String level = null;
            for (JSONObject l : list(st.questionnaire.getJSONArray("levels"))) {
                level = level == null && r.getIntValue("score") <= l.getIntValue("max") ? l.getString("level") : level;
            }
            info.putAll(o("score", r.getString("score"), "levelStr", level, "deadTime", dead.toString(), "isValid", !dead.isBefore(LocalDate.now()),
                    "nextDate", used < RISK_TESTS_PER_YEAR ? today() : LocalDate.of(year + 1, 1, 1).toString()));
        }
        return info;
    }
}
