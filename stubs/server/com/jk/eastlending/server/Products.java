// Stand-in backend: loans, debentures and finance products: lists, details, investing, buying, subscribing.
package com.jk.eastlending.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.server.StandInServer.Refusal;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static com.jk.eastlending.server.Accounts.monthsLeft;
import static com.jk.eastlending.server.Accounts.opened;
import static com.jk.eastlending.server.State.accountType;
import static com.jk.eastlending.server.State.periods;
import static com.jk.eastlending.server.StandInServer.html;

class Products extends Shapes {

    static void register(StandInServer s) {
        State st = s.state;
        s.on("P2PINVEST_LIST_URL", c -> page(history(st, "HF"), c.json()));
        s.on("ZHS_HISTORY_LIST", c -> page(history(st, "ZHS"), c.json()));
        s.on("NEWMAN", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : filter(st.loans, l -> l.getBooleanValue("rookieLoan") && !"CLEARED".equals(l.getString("statusId")))) {
                out.add(st.listItem(l));
            }
            return out;
        });
        s.on("P2P_DETAIL", c -> detail(st, loan(st, c.data)));
        s.on("ZHS_DETAIL", c -> detail(st, loan(st, c.data)));
        s.on("DEBENTURE_LIST_URL", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : filter(st.debentures, d -> "OPENED".equals(d.getString("statusId")))) {
                out.add(debentureItem(st, d));
            }
            for (JSONObject d : filter(st.debentures, d -> !"OPENED".equals(d.getString("statusId")))) {
                out.add(debentureItem(st, d));
            }
            return page(out, c.json());
        });
        s.on("DEBENTURE_DETAIL", c -> {
            JSONObject d = debenture(st, c.json().getString("id")), l = st.loan(d.getString("loanId")), item = debentureItem(st, d);
            item.putAll(o("amount", money(d.getDoubleValue("principal")), "loanId", d.get("loanId"), "expectedRevenue",
                    money(d.getDoubleValue("principal") + sum(periods(sold(st, d), false), "lixi") - d.getDoubleValue("price")), "investTimeLeft",
                    item.get("investTimeLeftAd"), "unit", "个月", "repayMethod", l.get("repayMethod"), "transferRate", d.getString("transferRate")));
            return item;
        });
        s.on("FINANCE_DETAIL", c -> {
            JSONObject p = product(st, c.json().getString("id")), u = st.optSession(c), item = productItem(p);
            item.putAll(o("dueTimeType", "DAY".equals(p.getString("dueTimeType")) ? "天" : "个月", "currentTime",
                    String.valueOf(System.currentTimeMillis()), "leftTime", Long.valueOf(item.getString("leftTime")),
                    "hasSubscription", u != null && find(u.getJSONArray("subs"), "productId", p.get("productId")) != null, "productDetailURL",
                    p.get("productId")));
            return item;
        });
        s.on("FINANCE_SUBSCRIBEINFO_URL", c -> subscription(find(st.session(c).getJSONArray("subs"), "productId", c.json().getString("id"))));
        s.on("FINANCE_SUBSCRIBEINFO_RECENT_URL", c -> {
            List<JSONObject> subs = list(st.session(c).getJSONArray("subs"));
            return subscription(subs.isEmpty() ? null : subs.get(subs.size() - 1));
        });
        s.on("BANK_TRADE_URL", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : list(st.banks)) {
                out.add(o("bankCode", b.get("bankCode"), "bankName", b.get("bankName"), "message",
                        "单笔限额" + b.getDoubleValue("singleLimit") / 10000 + "万元，单日限额" + b.getDoubleValue("dailyLimit") / 10000 + "万元"));
            }
            return out;
        });
        // subscribing to an open product, or changing the amount: at least its minimum, in steps of 1万元
        s.on("FINANCE_INVEST_URL", c -> {
            JSONObject u = st.session(c), d = c.json(), p = product(st, d.getString("productId"));
            JSONObject old = find(u.getJSONArray("subs"), "productId", p.get("productId"));
            double a = amount(d.getString("amount")), before = old == null ? 0 : old.getDoubleValue("amount"), min = p.getDoubleValue("minAmount");
            check("OPENED".equals(productStatus(p)), "该产品当前不可认购");
            check(a <= p.getDoubleValue("raiseAmount") - p.getDoubleValue("subscriptionAmount") + before, "认购金额超过剩余额度");
            check(a >= min && (a - min) % 10000 == 0 && a <= p.getDoubleValue("maxAmount"), "认购金额不符合起投和递增规则");
            for (String field : new String[]{"accountName", "userIdCard", "mobile", "accountNo", "bankCode", "bankName"}) {
                check(d.getString(field) != null && !d.getString(field).trim().isEmpty(), "请完整填写认购信息");
            }
            JSONObject sub = (JSONObject) d.clone();
            sub.put("amount", a);
            u.getJSONArray("subs").remove(old);
            u.getJSONArray("subs").add(sub);
            p.put("subscriptionAmount", p.getDoubleValue("subscriptionAmount") + a - before);
            return "";
        });
        // 浙商 investing: without fast bidding the code sent (type FROZEN) confirms it; refusals carry data for the fail page
        s.on("ZHS_INVEST", c -> {
            try {
                JSONObject u = st.session(c), d = c.json(), l = loan(st, d.getString("projectId")), z = u.getJSONObject("zhs");
                check("CZB".equals(accountType(l)), "该项目不是浙商存管项目");
                if (z.getBooleanValue("open") && !z.getBooleanValue("fastBid")) {
                    st.checkCode(z.getJSONObject("card").getString("mobile"), d.getString("smsCode"), "3031");
                }
                JSONObject inv = invest(st, u, l, d.getString("amount"), d.getString("couponIds"));
                return o("status", st.promotion != null, "realAmount", inv.get("realAmount"), "drawCount",
                        (int) (inv.getDoubleValue("amount") / 1000), "url", st.promotion.get("url"));
            } catch (Refusal r) {
                throw new Refusal(r.status, r.getMessage(), new JSONObject());
            }
        });
        // the post-invest promotion, shown (content not empty) to users with 浙商 investments; its page (on the promotion host,
        // under /mm/ + url) counts the user's draws: one for each full 1000 invested in 浙商 loans
        s.on("ZHS_INVEST_INFO", c -> {
            JSONObject info = (JSONObject) st.promotion.clone();
            info.put("content", State.invests(st.session(c), "CZB").isEmpty() ? "" : st.promotion.get("content"));
            info.put("url", st.promotion.get("url") + "/" + c.token);
            return info;
        });
        s.page("mm/" + st.promotion.get("url") + "/", (a, q) -> {
            int draws = 0;
            for (JSONObject inv : State.invests(st.session(a[0]), "CZB")) {
                draws += (int) (inv.getDoubleValue("amount") / 1000);
            }
            return html(st.promotion.getString("title"), "您有" + draws + "次抽奖机会", 0, "");
        });

        // web pages: 汇付 investing (214: done, on to reinvest), buying a debenture, project and product descriptions
        s.page("P2P_WEB_URL", (a, q) -> {
            JSONObject u = st.session(a[2]), l = loan(st, a[0]);
            check("HF".equals(accountType(l)), "该项目不是汇付项目");
            JSONObject inv = invest(st, u, l, a[1], a.length > 3 ? a[3] : "");
            return html("投资成功",
                    l.getString("loanTitle") + "投资" + money(inv.getDoubleValue("amount")) + "元，实付" + money(inv.getDoubleValue("realAmount")) + "元",
                    l.getBooleanValue("canAutoBid") ? 214 : 212, inv.getString("investId"));
        });
        s.page("DEBENTURE_WEB_URL", (a, q) -> {
            JSONObject inv = buy(st, st.session(a[1]), debenture(st, a[0]));
            return html("购买成功", inv.getString("title") + "，支付" + money(inv.getDoubleValue("price")) + "元", 212, inv.getString("investId"));
        });
        for (String name : new String[]{"PROJECT_MOREINFO_URL", "PROJECT_MOREINFO_ZHS_URL"}) {
            s.page(name, (a, q) -> {
                JSONObject l = loan(st, a[a.length - 1]);
                return html(l.getString("loanTitle"),
                        "借款金额" + l.getString("totalAmount") + "元，年化利率" + l.getString("rate") + "%，" + l.getString("garuntee"), 0, "");
            });
        }
        s.page("FINANCE_DETAIL_WEB_URL", (a, q) -> {
            JSONObject p = product(st, a[a.length - 1]);
            return html(p.getString("productTitle"),
                    "预期年化收益率" + p.getString("rate") + "%，期限" + p.getString("dueTime") + "天，" + p.getString("repaymentMethod"), 0, "");
        });
    }

    static JSONObject loan(State st, Object loanId) {
        return need(st.loan(String.valueOf(loanId)), "项目不存在");
    }

    static JSONObject debenture(State st, String id) {
        return need(find(st.debentures, "creditAssignmentId", id), "债权不存在");
    }

    static JSONObject product(State st, String id) {
        return need(find(st.products, "productId", id), "产品不存在");
    }

    static List<JSONObject> history(State st, String loanType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : filter(st.loans, l -> loanType.equals(l.getString("loanType")) && "FINISHED SETTLED CLEARED".contains(st.statusOf(l)))) {
            out.add(st.listItem(l));
        }
        return out;
    }

    /** P2pDetailResult of a loan, raised for a week from its opening; amounts in whole 元 (the invest screen reads them as integers), units as shown. */
    static JSONObject detail(State st, JSONObject l) {
        long open = l.getLongValue("openTimeMillis"), now = System.currentTimeMillis();
        double total = l.getDoubleValue("totalAmount"), tender = l.getDoubleValue("tenderAmount");
        LocalDate start = Instant.ofEpochMilli(open).atZone(ZoneId.systemDefault()).toLocalDate();
        boolean month = "MONTH".equals(l.getString("investDaysUnit"));
        String end = (month ? start.plusMonths(l.getIntValue("investDays")) : start.plusDays(l.getIntValue("investDays"))).toString();
        JSONObject d = pick(l, "loanId", "loanTitle", "investDays", "repayMethod", "repayMethodId", "riskLevels");
        d.putAll(o("investDaysUnit", month ? "个月" : "天", "statusId", st.statusOf(l), "timeBeforeOpen", open - now, "currentTime", now, "balance",
                String.format("%.0f", total - tender), "investPercent", String.valueOf(tender / total), "totalAmt", String.format("%.0f", total),
                "minAmount", l.getString("minInvestAmount"), "maxAmount",
                l.getString(l.containsKey("maxInvestAmount") ? "maxInvestAmount" : "totalAmount"), "stepAmount",
                l.containsKey("stepAmount") ? l.getString("stepAmount") : "100", "rate", l.getString("rate"), "rebate", l.getString("rebate"),
                "investMethod", month ? "MONTH" : "DAY_365", "series", l.get("loanSeries"), "canAutoBid", l.getBooleanValue("canAutoBid"), "isRisk",
                l.getIntValue("isRisk"), "rookieLoan", l.getBooleanValue("rookieLoan"), "tjStatus", l.getBooleanValue("tjStatus"), "preRepay", false,
                "signs", st.listItem(l).get("signs"), "startTime", start.toString(), "endTime", end, "finishedTime", l.get("finishedTime"),
                "loanRequestExtendinfos", o("Duration", l.getString("investDays") + (month ? "个月" : "天"), "Amount", l.get("totalAmount"),
                        "RepaymentMethod", l.get("repayMethod"))));
        return d;
    }

    /** Invests in an open loan within its rules (amount, steps, rookies, risk level, red packets, balance); answers the investment. */
    static JSONObject invest(State st, JSONObject u, JSONObject l, String amountText, String couponIds) {
        String type = accountType(l);
        JSONObject acc = opened(u.getJSONObject("HF".equals(type) ? "hf" : "zhs")), d = detail(st, l), risk = Users.riskInfo(st, u);
        check(State.certified(u), "请先完成实名认证");
        check("OPENED".equals(st.statusOf(l)), "该项目当前不可投资");
        double a = amount(amountText), left = d.getDoubleValue("balance"), min = d.getDoubleValue("minAmount"), step = d.getDoubleValue("stepAmount");
        check(a <= left && a <= d.getDoubleValue("maxAmount"), "投资金额超过可投金额");
        check(left >= min ? a >= min && (a - min) % step == 0 : a == left, d.getString("minAmount") + "元起投，" + d.getString("stepAmount") + "元递增");
        check(!l.getBooleanValue("rookieLoan") || u.getJSONArray("invests").isEmpty(), "该项目仅限新手投资");
        check(l.getIntValue("isRisk") != 1 || risk.getBooleanValue("isValid") && l.getString("riskLevels").contains(risk.getString("levelStr")),
                "您的风险承受能力与该项目不匹配");
        List<JSONObject> coupons = new ArrayList<>();
        for (String id : (couponIds == null ? "" : couponIds).split(",")) {
            JSONObject r = find(u.getJSONArray("coupons"), "id", id);
            check(id.isEmpty() || r != null && type.equals(r.getString("type")) && "unused".equals(Accounts.couponStatus(r)), "红包不可用");
            if (r != null) {
                coupons.add(r);
            }
        }
        double real = Math.max(0, a - sum(coupons, "amount"));
        check(real <= acc.getDoubleValue("available"), "可用余额不足");
        acc.put("available", acc.getDoubleValue("available") - real);
        l.put("tenderAmount", l.getDoubleValue("tenderAmount") + a);
        if (l.getDoubleValue("tenderAmount") >= l.getDoubleValue("totalAmount")) {
            l.putAll(o("statusId", "FINISHED", "finishedTime", today()));
        }
        for (JSONObject r : coupons) {
            r.putAll(o("status", "used", "usedDate", today()));
        }
        JSONObject inv = st.newInvest(l, a, today());
        inv.putAll(o("coupons", couponIds, "realAmount", real));
        u.getJSONArray("invests").add(inv);
        u.put("points", u.getDoubleValue("points") + Math.floor(a));
        st.fund(u, type, "OUT", real, "投资" + l.getString("loanTitle"));
        return inv;
    }

    /** The seller's investment a debenture was offered from. */
    static JSONObject sold(State st, JSONObject d) {
        return find(st.user(d.getString("seller")).getJSONArray("invests"), "investId", d.getString("investId"));
    }

    /** Buys a debenture on offer: the price moves from buyer to seller (less the fee), the unpaid periods to the buyer's new investment. */
    static JSONObject buy(State st, JSONObject u, JSONObject d) {
        JSONObject hf = opened(u.getJSONObject("hf")), seller = st.user(d.getString("seller")), sold = sold(st, d),
                t = sold.getJSONObject("transfer");
        double price = d.getDoubleValue("price");
        check("OPENED".equals(d.getString("statusId")), "该债权已转让");
        check(u != seller, "不能购买自己转让的债权");
        check(price <= hf.getDoubleValue("available"), "可用余额不足");
        List<JSONObject> moved = periods(sold, false);
        sold.getJSONArray("repays").removeAll(moved);
        t.putAll(o("status", "TRANSFERRED", "buyer", u.get("loginName"), "finished", today()));
        hf.put("available", hf.getDoubleValue("available") - price);
        seller.getJSONObject("hf").put("available", seller.getJSONObject("hf").getDoubleValue("available") + price - t.getDoubleValue("fee"));
        JSONObject inv = o("investId", st.id(), "loanId", d.get("loanId"), "type", "HF", "title", d.get("title"), "amount", d.get("principal"),
                "price", price, "date", today(), "autoBid", false, "bidMethod", "MANUAL", "debentureId", d.get("creditAssignmentId"), "repays",
                new JSONArray(new ArrayList<>(moved)));
        u.getJSONArray("invests").add(inv);
        d.putAll(o("statusId", "TRANSFERRED", "buyer", u.get("loginName"), "finished", now()));
        st.fund(u, "HF", "OUT", price, "购买债权" + d.getString("title"));
        st.fund(seller, "HF", "IN", price - t.getDoubleValue("fee"), "债权转让" + d.getString("title"));
        return inv;
    }

    /** A debenture as the lists show it (DebentureListResult), on offer for three days. */
    static JSONObject debentureItem(State st, JSONObject d) {
        JSONObject l = st.loan(d.getString("loanId"));
        List<JSONObject> repays = list(sold(st, d).getJSONArray("repays"));
        boolean open = "OPENED".equals(d.getString("statusId"));
        long until = d.getLongValue("created") + 3 * 86400000L;
        return o("creditAssignmentId", d.get("creditAssignmentId"), "creditAssignmentTitle", d.get("title"), "unit", "MONTH", "transferRate",
                d.get("transferRate"), "repayMethodId", l.get("repayMethodId"), "transferPrice", money(d.getDoubleValue("price")), "statusId",
                d.get("statusId"), "investTimeLeftAd", String.valueOf(open ? monthsLeft(sold(st, d)) : 0), "userLoginName", d.get("seller"),
                "timeFinished", open ? time(until, "yyyy-MM-dd HH:mm") : d.get("finished"), "dueDate",
                repays.isEmpty() ? "" : repays.get(repays.size() - 1).get("date"));
    }

    /** INITIATED until opening, then OPENED until fully subscribed (FINISHED); other seeded states stay. */
    static String productStatus(JSONObject p) {
        String status = p.getString("statusId");
        status = "INITIATED".equals(status) && p.getLongValue("openTimeMillis") <= System.currentTimeMillis() ? "OPENED" : status;
        return "OPENED".equals(status) && p.getDoubleValue("subscriptionAmount") >= p.getDoubleValue("raiseAmount") ? "FINISHED" : status;
    }

    /** A finance product as the lists show it (FinanceListResult). */
    static JSONObject productItem(JSONObject p) {
        JSONObject item = pick(p, "productId", "productTitle", "rate", "dueTime", "dueTimeType", "raiseAmount", "minAmount", "maxAmount",
                "repaymentMethod");
        item.putAll(o("subscriptionAmount", money(p.getDoubleValue("subscriptionAmount")), "startDate",
                time(p.getLongValue("openTimeMillis"), "yyyy-MM-dd HH:mm"), "currentTime", System.currentTimeMillis(), "leftTime",
                String.valueOf(Math.max(0, p.getLongValue("openTimeMillis") - System.currentTimeMillis())), "statusId", productStatus(p)));
        return item;
    }

    /** FinanceSubscribeInfoResult of a subscription; "01" when there is none. */
    static JSONObject subscription(JSONObject sub) {
        JSONObject info = pick(need(sub, "暂无认购信息"), "userIdCard", "accountName", "mobile", "accountNo", "bankName", "bankCode", "bankProvince",
                "bankCity", "address", "postcode", "branchBankName");
        info.put("amount", String.format("%.0f", sub.getDoubleValue("amount")));
        return info;
    }
}
