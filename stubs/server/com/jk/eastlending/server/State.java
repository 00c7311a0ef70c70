// Stand-in backend's state, in memory, seeded from stubs/server/seed.json (see StandInServer).
package com.jk.eastlending.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.server.StandInServer.Call;
import com.jk.eastlending.server.StandInServer.Refusal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class State extends Shapes {

    /** "http://127.0.0.1:port", set when the server starts. */
    public String host;

    /** The newest app version and its package: "" means no newer version. */
    public String version = "";
    public String versionDescription = "";
    public boolean forceUpdate;

    /** Maintenance: when on, a failed call leads the app to the notice page. */
    public boolean maintaining;

    /** Files served as they are, by path. */
    public final Map<String, byte[]> files = new HashMap<>();

    public final JSONObject platform;
    public final JSONArray banners;
    public final JSONArray events;
    /** P2P loans of both platforms ("HF", "ZHS"). */
    public final JSONArray loans;
    /** Finance products, debentures offered for transfer, banks (card prefixes, limits in 元), branches, points plans. */
    public final JSONArray products, debentures = new JSONArray(), banks, branches, plans;
    /** The risk questionnaire (options carry their scores, levels their top scores), the post-invest promotion, the home popup. */
    public final JSONObject questionnaire, promotion, activity;
    /**
     * Users: loginName, password, mobile, name and idNumber once certified, failedAttempts, inviter, position, recommend,
     * risk, points; accounts "hf" {open, available, frozen, autoBid, cards} and "zhs" {open, available, frozen, fastBid,
     * card}; invests (each with its repays), funds, coupons, subs (finance subscriptions), planRecords, pointUsage;
     * healthCoin (HealthCoins).
     */
    public final JSONArray users;
    /** The last code sent by SMS / read out by voice to each phone number, as its owner would receive it. */
    public final Map<String, String> smsCodes = new HashMap<>(), voiceCodes = new HashMap<>();
    /** Session token → loginName; tokens ended by a later login of the same user (answered "86"). */
    public final Map<String, String> sessions = new HashMap<>();
    public final Set<String> replaced = new HashSet<>();
    /** Registration keys by phone; how far each phone got in resetting its password (1 code, 2 ID card checked). */
    final Map<String, String> regKeys = new HashMap<>();
    final Map<String, Integer> resetSteps = new HashMap<>();
    /** Feedback received. */
    public final JSONArray feedback = new JSONArray();
    private int seq = 10000;
    private final Random random = new Random();

    public State() throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        platform = seed.getJSONObject("platform");
        banners = seed.getJSONArray("banners");
        events = seed.getJSONArray("events");
        loans = seed.getJSONArray("loans");
        products = seed.getJSONArray("products");
        banks = seed.getJSONArray("banks");
        branches = seed.getJSONArray("branches");
        plans = seed.getJSONArray("plans");
        questionnaire = seed.getJSONObject("questionnaire");
        promotion = seed.getJSONObject("promotion");
        activity = seed.getJSONObject("activity");
        users = seed.getJSONArray("users");
        long now = System.currentTimeMillis();
        for (JSONObject item : list(loans)) {
            item.put("openTimeMillis", now + item.getLongValue("openInMinutes") * 60000);
        }
        for (JSONObject item : list(products)) {
            item.put("openTimeMillis", now + item.getLongValue("openInMinutes") * 60000);
        }
        // seeded dates are days before today ("daysAgo"); red packets end so many days from today ("validDays")
        for (JSONObject u : list(users)) {
            JSONArray invests = u.getJSONArray("invests");
            for (int k = 0; k < invests.size(); k++) {
                JSONObject seeded = invests.getJSONObject(k);
                JSONObject inv = newInvest(loan(seeded.getString("loanId")), seeded.getDoubleValue("amount"), daysAgo(seeded));
                inv.putAll(seeded);
                invests.set(k, inv);
            }
            for (JSONObject f : list(u.getJSONArray("funds"))) {
                f.putAll(o("id", id(), "date", daysAgo(f).replace('-', '.')));
            }
            for (JSONObject c : list(u.getJSONArray("coupons"))) {
                c.putAll(o("start", LocalDate.now().minusDays(30).toString(), "end",
                        LocalDate.now().plusDays(c.getLongValue("validDays")).toString()));
            }
            if (u.containsKey("risk")) {
                u.getJSONObject("risk").putAll(o("date", daysAgo(u.getJSONObject("risk")), "year", LocalDate.now().getYear()));
            }
        }
        files.put("/file/app.apk", "stand-in app package".getBytes(StandardCharsets.UTF_8));
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQ"
                + "AAAABJRU5ErkJggg==");
        List<JSONObject> pictures = new ArrayList<>(list(banners));
        pictures.addAll(list(events));
        for (JSONObject picture : pictures) {
            files.put(picture.getString("picUrl"), png);
        }
        for (String[] p : new String[][]{{"maintain", "系统维护中"}, {"event1", "邀请好友送红包"}, {"event2", "年末加息"},
                {"notice", "注册成功，请完善您的所在地区"}, {"invite", "邀请好友注册，双方均可获得红包"},
                {"scorerule", "每投资1元得1汇积分，3000汇积分兑1元红包"}}) {
            files.put("/page/" + p[0], page(p[1]));
        }
    }

    private static String daysAgo(JSONObject seeded) {
        return LocalDate.now().minusDays(seeded.getLongValue("daysAgo")).toString();
    }

    static byte[] page(String text) {
        return StandInServer.html(text, "", 0, "").getBytes(StandardCharsets.UTF_8);
    }

    String id() {
        return String.valueOf(++seq);
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    // ---- users and sessions ----

    /** The user with this loginName or mobile, or null. */
    public JSONObject user(String nameOrMobile) {
        JSONObject u = find(users, "loginName", nameOrMobile);
        return u != null ? u : find(users, "mobile", nameOrMobile);
    }

    /** The user of the session: "80" without a valid token, "86" when a later login replaced it. */
    JSONObject session(Call call) {
        return session(call.token);
    }

    JSONObject session(String token) {
        JSONObject u = user(sessions.get(token));
        if (u == null) {
            throw replaced.contains(token) ? new Refusal("86", "您的账号已在其他设备登录") : new Refusal("80", "请重新登录");
        }
        return u;
    }

    JSONObject optSession(Call call) {
        return user(sessions.get(call.token));
    }

    /** A new session for the user; the user's earlier sessions end. */
    String login(JSONObject u) {
        for (Map.Entry<String, String> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue().equals(u.getString("loginName"))) {
                sessions.remove(e.getKey());
                replaced.add(e.getKey());
            }
        }
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.getString("loginName"));
        return token;
    }

    /** Sends a new code to the phone, by SMS or voice, and keeps it. */
    void sendCode(String phone, boolean voice) {
        (voice ? voiceCodes : smsCodes).put(phone, newCode());
    }

    /** Checks and uses up the code last sent to the phone; a wrong one is refused with the status given. */
    void checkCode(String phone, String code, String status) {
        if (code == null || code.isEmpty() || !(code.equals(smsCodes.get(phone)) || code.equals(voiceCodes.get(phone)))) {
            throw new Refusal(status, "验证码错误或已失效");
        }
        smsCodes.remove(phone);
        voiceCodes.remove(phone);
    }

    static boolean certified(JSONObject u) {
        return u.getString("idNumber") != null;
    }

    void fund(JSONObject u, String type, String operation, double amount, String usage) {
        u.getJSONArray("funds").add(o("id", id(), "type", type, "date", today().replace('-', '.'), "operation", operation, "amount", money(amount),
                "usage", usage));
    }

    // ---- loans, investments, repayments ----

    public JSONObject loan(String loanId) {
        return find(loans, "loanId", loanId);
    }

    /** The account a loan is invested from: "CZB" (浙商) for ZHS loans, "HF" (汇付) otherwise. */
    static String accountType(JSONObject loan) {
        return "ZHS".equals(loan.getString("loanType")) ? "CZB" : "HF";
    }

    /** A scheduled loan opens once its time has come. */
    String statusOf(JSONObject loan) {
        String status = loan.getString("statusId");
        return "SCHEDULED".equals(status) && loan.getLongValue("openTimeMillis") <= System.currentTimeMillis() ? "OPENED" : status;
    }

    /** A new investment in a loan, with its repayment periods; periods already due count as repaid. */
    JSONObject newInvest(JSONObject loan, double amount, String date) {
        int n = loan.getIntValue("investDays");
        boolean month = "MONTH".equals(loan.getString("investDaysUnit"));
        int periods = month && !"BulletRepayment".equals(loan.getString("repayMethodId")) ? n : 1;
        double interest = amount * loan.getDoubleValue("rate") / 100 * n / (month ? 12 : 365);
        JSONArray repays = new JSONArray();
        for (int i = 1; i <= periods; i++) {
            LocalDate d = month ? LocalDate.parse(date).plusMonths(periods == 1 ? n : i) : LocalDate.parse(date).plusDays(n);
            boolean paid = !d.isAfter(LocalDate.now());
            repays.add(o("id", id(), "period", String.valueOf(i), "date", d.toString(), "benjin", i == periods ? amount : 0, "lixi",
                    Math.round(interest / periods * 100) / 100.0, "status", paid ? "CAL_REPAID_R" : "CAL_REPAID_NR", "paidDate",
                    paid ? d.toString() : ""));
        }
        return o("investId", id(), "loanId", loan.getString("loanId"), "type", accountType(loan), "title", loan.getString("loanTitle"), "amount",
                amount, "date", date, "autoBid", false, "bidMethod", "MANUAL", "repays", repays);
    }

    /** The user's investments from an account ("HF", "CZB"; null: both). */
    static List<JSONObject> invests(JSONObject u, String type) {
        return filter(u.getJSONArray("invests"), i -> type == null || type.equals(i.getString("type")));
    }

    static List<JSONObject> periods(JSONObject inv, boolean paid) {
        return filter(inv.getJSONArray("repays"), r -> paid == "CAL_REPAID_R".equals(r.getString("status")));
    }

    /** Sum of "benjin" or "lixi" of the paid or unpaid periods of the user's investments from an account (null: both). */
    static double due(JSONObject u, String type, String field, boolean paid) {
        double sum = 0;
        for (JSONObject inv : invests(u, type)) {
            sum += sum(periods(inv, paid), field);
        }
        return sum;
    }

    /** Repayment periods as RepayMentResult rows, of an account (null: both), unpaid (soonest first) or paid (latest first). */
    static List<JSONObject> repays(JSONObject u, String type, boolean paid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject inv : invests(u, type)) {
            for (JSONObject r : periods(inv, paid)) {
                out.add(repayRow(inv, r));
            }
        }
        out.sort(byDate("repayDate", paid));
        return out;
    }

    static JSONObject repayRow(JSONObject inv, JSONObject r) {
        return o("id", r.get("id"), "currentPeriod", r.get("period"), "repayStatus", r.get("status"), "repayDate", r.get("date"), "repayAmount",
                money(r.getDoubleValue("benjin") + r.getDoubleValue("lixi")), "type", inv.get("type"), "benjin", r.get("benjin"), "lixi",
                r.get("lixi"), "faxi", 0, "status", inv.containsKey("debentureId"), "loanTitle", inv.get("title"), "jiaxi", "0", "jieqingDate",
                r.get("paidDate"));
    }

    // ---- version, maintenance, home and on-sale lists ----

    JSONObject versionInfo() {
        return o("version", version, "description", versionDescription, "downLoadUrl", version.isEmpty() ? "" : host + "/file/app.apk", "forceUpdate",
                forceUpdate);
    }

    JSONObject maintainInfo() {
        return o("whcheck", maintaining, "forwordurl", host + "/page/maintain");
    }

    /** A loan as the lists show it (P2pListResult). */
    JSONObject listItem(JSONObject loan) {
        JSONObject item = pick(loan, "loanId", "loanTitle", "rate", "rebate", "totalAmount", "tenderAmount", "investDays", "investDaysUnit",
                "minInvestAmount", "repayMethodId", "rookieLoan", "canAutoBid");
        item.putAll(o("series", loan.get("loanSeries"), "statusId", statusOf(loan), "currentTime", System.currentTimeMillis(), "timeBeforeOpen",
                loan.getLongValue("openTimeMillis") - System.currentTimeMillis(), "openTime",
                time(loan.getLongValue("openTimeMillis"), "MM-dd HH:mm"), "signs", loan.containsKey("signs") ? loan.get("signs") : new JSONArray()));
        return item;
    }

    /**
     * HOMEPAGE_ZHS_URL (HomeResult): logged out the platform's figures, logged in the user's own; featured loans, banners
     * (picList: the home page's rolling pager) and events (headerPicList: its event list).
     */
    JSONObject home(JSONObject u) {
        JSONObject data = new JSONObject();
        if (u == null) {
            data.putAll(platform);
        } else {
            JSONObject hf = u.getJSONObject("hf"), z = u.getJSONObject("zhs");
            double available = hf.getDoubleValue("available") + z.getDoubleValue("available");
            double dueIn = due(u, null, "benjin", false) + due(u, null, "lixi", false);
            data.putAll(o("availableAmount", available, "dueInAmount", dueIn, "totalFund",
                    available + dueIn + hf.getDoubleValue("frozen") + z.getDoubleValue("frozen"), "zsOpen", z.getBooleanValue("open"), "zsInvest",
                    !invests(u, "CZB").isEmpty(), "realName", certified(u)));
        }
        JSONArray featured = new JSONArray();
        for (JSONObject loan : filter(loans, l -> l.getBooleanValue("featured"))) {
            JSONObject item = listItem(loan);
            item.putAll(o("loanType", loan.get("loanType"), "loanSeries", loan.get("loanSeries"), "platNo", loan.get("loanTitle")));
            featured.add(item);
        }
        JSONObject popup = (JSONObject) activity.clone();
        popup.put("activityUrl", host + activity.getString("activityUrl"));
        data.putAll(o("headerPicList", withHost(events), "picList", withHost(banners), "loanList", featured, "activity", popup));
        return data;
    }

    /** ONSALE_INVESTLIST_URL / ZHS_LIST (CommonListResult): a platform's loans; for 汇付 also debentures on offer and open products. */
    JSONObject onSale(String loanType) {
        JSONArray results = new JSONArray();
        for (JSONObject loan : filter(loans, l -> loanType.equals(l.getString("loanType")) && !"CLEARED".equals(l.getString("statusId")))) {
            results.add(listItem(loan));
        }
        if ("HF".equals(loanType)) {
            for (JSONObject d : filter(debentures, d -> "OPENED".equals(d.getString("statusId")))) {
                results.add(Products.debentureItem(this, d));
            }
            for (JSONObject p : filter(products, p -> "INITIATED OPENED".contains(Products.productStatus(p)))) {
                results.add(Products.productItem(p));
            }
        }
        return o("results", results, "totalSize", results.size());
    }

    private JSONArray withHost(JSONArray pictures) {
        JSONArray out = new JSONArray();
        for (JSONObject picture : list(pictures)) {
            JSONObject p = (JSONObject) picture.clone();
            p.putAll(o("picUrl", host + picture.getString("picUrl"), "activityUrl", host + picture.getString("activityUrl")));
            out.add(p);
        }
        return out;
    }
}
