// Stand-in backend: the 汇付 ("HF") and 浙商 ("CZB") accounts: balances, cards, money in and out, records,
// repayments, red packets, reinvest, debenture transfer, contracts and the 汇付 web pages.
package com.jk.eastlending.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.server.StandInServer.Refusal;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static com.jk.eastlending.server.State.certified;
import static com.jk.eastlending.server.State.due;
import static com.jk.eastlending.server.State.invests;
import static com.jk.eastlending.server.State.periods;
import static com.jk.eastlending.server.StandInServer.html;

class Accounts extends Shapes {

    static final double TRANSFER_FEE_RATE = 0.003;

    static void register(StandInServer s) {
        State st = s.state;
        s.on("MAIN_ACCOUNT", c -> {
            JSONObject u = st.session(c), hf = u.getJSONObject("hf"), z = u.getJSONObject("zhs");
            return o("availableAmount", hf.getDoubleValue("available"), "frozenAmount", hf.getDoubleValue("frozen"), "dueInPrincipal",
                    due(u, "HF", "benjin", false), "dueInterest", due(u, "HF", "lixi", false), "ZCBavailableAmount", z.getDoubleValue("available"),
                    "ZCBfrozenAmount", z.getDoubleValue("frozen"), "ZCBdueInPrincipal", due(u, "CZB", "benjin", false), "ZCBdueInterest",
                    due(u, "CZB", "lixi", false), "hfHasPayment", hf.getBooleanValue("open"), "hfPaymentAccount", hf.get("account"), "zhsHasPayment",
                    z.getBooleanValue("open"), "zhsPaymentAccount", z.get("account"), "isRookie", invests(u, null).isEmpty(), "realName",
                    certified(u), "whiteUser", String.valueOf(u.getBooleanValue("whiteUser")), "riskResult", Users.riskInfo(st, u), "mobile", u.get("mobile"), "name", u.get("name"),
                    "zsOpen", z.getBooleanValue("open"), "zsInvest", !invests(u, "CZB").isEmpty());
        });
        s.on("HUIFU_ACCOUNT", c -> {
            JSONObject u = st.session(c), hf = u.getJSONObject("hf");
            double credit = 0;
            for (JSONObject inv : invests(u, "HF")) {
                credit += inv.containsKey("debentureId") ? sum(periods(inv, false), "benjin") : 0;
            }
            return o("hasPayment", hf.getBooleanValue("open"), "autoBid", hf.getBooleanValue("autoBid"), "bankCard",
                    !hf.getJSONArray("cards").isEmpty(), "availableAmount", hf.getDoubleValue("available"), "frozenAmount",
                    hf.getDoubleValue("frozen"), "dueInPrincipal", due(u, "HF", "benjin", false), "dueInterest", due(u, "HF", "lixi", false),
                    "amountCredit", credit, "amountInvest", due(u, "HF", "benjin", false) - credit, "amountProduct",
                    sum(list(u.getJSONArray("subs")), "amount"));
        });
        s.on("ZHS_ACCOUNT", c -> {
            JSONObject u = st.session(c), z = u.getJSONObject("zhs");
            return o("hasPayment", z.getBooleanValue("open"), "hasOpen", z.getBooleanValue("fastBid"), "bankCard", z.get("card") != null,
                    "availableAmount", z.getDoubleValue("available"), "frozenAmount", z.getDoubleValue("frozen"), "dueInPrincipal",
                    due(u, "CZB", "benjin", false), "dueInterest", due(u, "CZB", "lixi", false), "amountInvest", due(u, "CZB", "benjin", false));
        });

        // cards (limits in 元) and bank limits (in 万元)
        s.on("BANKCARD_LIST_URL", c -> {
            JSONObject hf = st.session(c).getJSONObject("hf");
            JSONArray cards = new JSONArray();
            for (JSONObject card : list(hf.getJSONArray("cards"))) {
                cards.add(cardView(st, card, hf));
            }
            return cards;
        });
        s.on("ZHS_BANKCARD", c -> {
            JSONObject z = st.session(c).getJSONObject("zhs");
            return z.get("card") == null ? new JSONArray() : List.of(cardView(st, z.getJSONObject("card"), z));
        });
        s.on("HF_BANK_LIMIT", c -> limits(filter(st.banks, b -> b.getBooleanValue("hf"))));
        s.on("ZHS_BANK_LIMIT", c -> {
            String keyword = c.json().getString("region") == null ? "" : c.json().getString("region");
            boolean common = "COMMON".equals(c.json().getString("category"));
            List<JSONObject> banks = filter(st.banks, b -> (!common || b.getBooleanValue("common")) && b.getString("bankName").contains(keyword));
            return page(limits(banks), o("page", c.json().getIntValue("type"), "pageSize", c.json().getIntValue("limit")));
        });
        s.on("ZHS_GET_BANKNAME", c -> pick(bankOf(st, String.valueOf(c.data)), "bankId", "bankCode", "bankName", "singleLimit", "dailyLimit"));
        s.on("ZHS_BANK_BRANCH", c -> filter(st.branches, b -> b.getString("bankNo").equals(c.json().getString("bankCode"))
                && b.getString("areaNo").equals(c.json().getString("cityCode"))));

        // 浙商 e-account: codes go to the card's reserved phone (to the phone given when opening, to the new one when changing it)
        s.on("ZHS_SENDSMS", c -> {
            JSONObject z = st.session(c).getJSONObject("zhs");
            String type = c.json().getString("smsType"), obj = String.valueOf(c.json().get("obj"));
            st.sendCode(Users.phone("OPENACCOUNT".equals(type) ? obj.split("-")[0] : "MOBILE_MODIFY".equals(type) ? obj : card(z).get("mobile")),
                    false);
            return "";
        });
        s.on("ZHS_OPEN_ACCOUNT", c -> {
            JSONObject u = st.session(c), z = u.getJSONObject("zhs"), d = c.json();
            check(certified(u), "请先完成实名认证");
            check(!z.getBooleanValue("open"), "您已开通浙商存管账户");
            JSONObject card = newCard(st, d.getString("bankCard"), null, d.getString("branchCode"), Users.phone(d.get("mobile")));
            st.checkCode(d.getString("mobile"), d.getString("smsCode"), "01");
            z.putAll(o("open", true, "account", "6223" + u.getString("mobile").substring(3), "card", card));
            return "";
        });
        // a new card (bank, branch): at once while the account holds no money, else "004" for review
        s.on("CHANGEZSACCOUNT", c -> {
            JSONObject z = st.session(c).getJSONObject("zhs"), old = card(z), d = c.json();
            check(!"ACCEPTED".equals(old.getString("status")), "银行卡更换正在审核中");
            JSONObject card = newCard(st, d.getString("bankCard"), d.getString("bankCode"), d.getString("branchCode"), old.getString("mobile"));
            st.checkCode(old.getString("mobile"), d.getString("smsCode"), "01");
            if (z.getDoubleValue("available") > 0) {
                card.put("reason", d.get("remark"));
                old.putAll(o("status", "ACCEPTED", "pending", card));
                throw new Refusal("004", "您的更换申请已提交，请等待审核");
            }
            z.put("card", card);
            return "";
        });
        s.on("CHANGEZSACCOUNTINFO", c -> {
            JSONObject card = card(st.session(c).getJSONObject("zhs")), branch = branch(st, c.json().getString("branchCode"),
                    card.getString("bankCode"));
            st.checkCode(card.getString("mobile"), c.json().getString("smsCode"), "01");
            card.putAll(o("branchCode", branch.get("brankBranchNo"), "branchName", branch.get("allName")));
            return "";
        });
        s.on("ZHS_CHANGE_BANK_PHONE", c -> {
            JSONObject card = card(st.session(c).getJSONObject("zhs"));
            String phone = Users.phone(c.json().get("newMobile"));
            check(!phone.equals(card.getString("mobile")), "新手机号与原手机号相同");
            st.checkCode(phone, c.json().getString("mobileCode"), "01");
            card.put("mobile", phone);
            return "";
        });
        for (String name : new String[]{"ZHS_RECHARGE", "ZHS_WITHDRAW"}) {
            boolean in = name.equals("ZHS_RECHARGE");
            s.on(name, c -> {
                JSONObject u = st.session(c), z = u.getJSONObject("zhs"), card = card(z);
                double a = amount(c.json().getString("amount"));
                check(!in || a <= bankOf(st, card.getString("accountNumber")).getDoubleValue("singleLimit"), "超过银行卡单笔限额");
                check(in || a <= z.getDoubleValue("available"), "可用余额不足");
                st.checkCode(card.getString("mobile"), c.json().getString("smsCode"), "3031");
                z.put("available", z.getDoubleValue("available") + (in ? a : -a));
                st.fund(u, "CZB", in ? "IN" : "OUT", a, in ? "充值" : "提现");
                return "";
            });
        }
        for (String name : new String[]{"ZHS_FASTBID", "ZHS_FASTBID_CLOSE"}) {
            s.on(name, c -> {
                JSONObject z = st.session(c).getJSONObject("zhs");
                st.checkCode(card(z).getString("mobile"), String.valueOf(c.data), "01");
                z.put("fastBid", name.equals("ZHS_FASTBID"));
                return "";
            });
        }

        // records of an account, paged; of both accounts after the cursors
        s.on("FUNDRECORD_LIST_URL", c -> page(funds(st.session(c), "HF"), c.json()));
        s.on("ZHS_FUNDRECORD", c -> page(funds(st.session(c), "CZB"), c.json()));
        s.on("MAIN_FUND_RECORD", c -> cursor(funds(st.session(c), null), byDate("date", true), c.json()));
        s.on("UNREPAID_URL", c -> page(State.repays(st.session(c), "HF", false), c.json()));
        s.on("REPAYMENT_LIST_URL", c -> page(State.repays(st.session(c), "HF", true), c.json()));
        s.on("ZHS_UNPAYED", c -> page(State.repays(st.session(c), "CZB", false), c.json()));
        s.on("ZHS_PAYED", c -> page(State.repays(st.session(c), "CZB", true), c.json()));
        s.on("MAIN_UNPAYED_LIST", c -> cursor(State.repays(st.session(c), null, false), byDate("repayDate", false), c.json()));
        s.on("INVESTRECORD_P2P_URL", c -> page(records(st, st.session(c), "HF", c.json().getString("investStatus")), c.json()));
        s.on("ZHS_INVESTRECORD", c -> page(records(st, st.session(c), "CZB", c.json().getString("investStatus")), c.json()));
        s.on("INVESTRECORD_DEBENTURE_URL", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject inv : invests(st.session(c), "HF")) {
                JSONObject d = find(st.debentures, "creditAssignmentId", inv.getString("debentureId")), rec = record(st, inv);
                if (d != null && rec.getString("loanStatus").equals("repay".equals(c.json().getString("investStatus")) ? "SETTLED" : "CLEARED")) {
                    rec.putAll(o("creditAssignmentId", d.get("creditAssignmentId"), "creditAssignmentTitle", d.get("title"), "transferPrice",
                            money(d.getDoubleValue("price")), "transferRate", d.get("transferRate"), "unit", "个月", "investTimeLeftAd",
                            String.valueOf(monthsLeft(inv)), "valueDate", inv.get("date"), "amount", money(inv.getDoubleValue("amount")),
                            "alreadlyRevenue", rec.get("alreadyReceived"), "repayMethodId", st.loan(inv.getString("loanId")).get("repayMethodId")));
                    out.add(rec);
                }
            }
            return page(out, c.json());
        });
        s.on("INVESTRECORD_FINANCE_URL", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sub : list(st.session(c).getJSONArray("subs"))) {
                JSONObject p = Products.productItem(find(st.products, "productId", sub.getString("productId")));
                p.put("amount", money(sub.getDoubleValue("amount")));
                out.add(p);
            }
            return page(out, c.json());
        });
        for (String name : new String[]{"INVEST_RECORD_DETAIL_URL", "ZHS_INVESTRECORD_DETAIL"}) {
            s.on(name, c -> {
                JSONObject inv = invest(st.session(c), c.json().getString("investId"));
                List<JSONObject> rows = new ArrayList<>();
                // the record detail shows the state as text
                for (JSONObject r : list(inv.getJSONArray("repays"))) {
                    JSONObject row = State.repayRow(inv, r);
                    row.put("repayStatus", "CAL_REPAID_R".equals(r.getString("status")) ? "已还款" : "待还款");
                    rows.add(row);
                }
                return rows;
            });
        }
        // red packets of 浙商 ("CZB") or else 汇付; unused ones past their end are overdue
        s.on("REDPAPER_URL", c -> {
            String type = c.json().getString("type") == null ? "HF" : c.json().getString("type");
            List<JSONObject> out = new ArrayList<>(), usable = new ArrayList<>();
            for (JSONObject r : filter(st.session(c).getJSONArray("coupons"), r -> type.equals(r.getString("type")))) {
                JSONObject row = o("id", r.get("id"), "amount", r.get("amount"), "sValidDateStart", r.get("start"), "sValidDateEnd", r.get("end"),
                        "status", couponStatus(r));
                if (row.get("status").equals(c.json().getString("status"))) {
                    out.add(row);
                }
                if (row.get("status").equals("unused")) {
                    usable.add(row);
                }
            }
            return o("couponAmountUsable", sum(usable, "amount"), "coupons", page(out, c.json()));
        });

        // reinvest of 汇付 investments: list, records, close; opened by its web page
        s.on("REINVEST_URL", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject inv : invests(st.session(c), "HF")) {
                JSONObject rec = record(st, inv);
                if (!inv.containsKey("debentureId") && inv.get("transfer") == null && !"CLEARED".equals(rec.getString("loanStatus"))) {
                    rec.putAll(o("canAutoBid", st.loan(inv.getString("loanId")).getBooleanValue("canAutoBid"), "autoBid",
                            inv.getBooleanValue("autoBid")));
                    out.add(rec);
                }
            }
            return page(out, c.json());
        });
        s.on("REINVEST_RECORD_URL", c -> page(list(invest(st.session(c), c.json().getString("investId")).getJSONArray("reinvests")), c.json()));
        s.on("REINVEST_CLOSE_URL", c -> {
            invest(st.session(c), String.valueOf(c.data)).put("autoBid", false);
            return "";
        });
        s.page("REINVEST_OPEN_URL", (a, q) -> {
            JSONObject u = st.session(a[1]), inv = invest(u, a[0]);
            check(st.loan(inv.getString("loanId")).getBooleanValue("canAutoBid"), "该项目不支持自动复投");
            opened(u.getJSONObject("hf")).put("autoBid", true);
            inv.put("autoBid", true);
            return html("开启成功", inv.getString("title") + "回款后将自动复投", 0, "");
        });

        // debenture transfer: what can be offered, an offer's price range and fee, the offers made
        s.on("DEBENTURE_REALIZE_LIST_URL", c -> {
            List<JSONObject> out = new ArrayList<>();
            boolean offered = "transfer".equals(c.json().getString("investStatus"));
            for (JSONObject inv : invests(st.session(c), "HF")) {
                JSONObject t = inv.getJSONObject("transfer"), l = st.loan(inv.getString("loanId")), rec = record(st, inv);
                if (offered ? t != null : transferable(st, inv)) {
                    rec.putAll(o("investTime", l.get("investDays"), "investTimeAd", l.get("investDays"), "unit", "个月", "rate",
                            l.getString("rate"), "investTimeLeft", String.valueOf(monthsLeft(inv))));
                    if (t != null) { // the list and the transfer detail read the state's code under its "name"
                        rec.putAll(o("AssignmentStatus", t.get("status"), "assignmentStatusName", t.get("status"),
                                "creatDate", t.get("date"), "transferPrice", money(t.getDoubleValue("price"))));
                    }
                    out.add(rec);
                }
            }
            return page(out, c.json());
        });
        s.on("DEBENTURE_APPLY_DETAIL_URL", c -> {
            JSONObject inv = find(st.session(c).getJSONArray("invests"), "investId", c.json().getString("id"));
            if (inv == null || !transferable(st, inv)) {
                throw new Refusal("02", "该投资暂不可转让");
            }
            JSONObject l = st.loan(inv.getString("loanId"));
            double principal = sum(periods(inv, false), "benjin");
            return o("investId", inv.get("investId"), "investTimeLeftAd", String.valueOf(monthsLeft(inv)), "unit", "个月", "amountPrincipal", principal,
                    "amountInterest", money(sum(periods(inv, false), "lixi")), "maxPrice", Math.floor(principal * 0.01), "minPrice",
                    -Math.floor(principal * 0.05), "repayMethod", l.get("repayMethod"), "transferFeeRate", String.valueOf(TRANSFER_FEE_RATE),
                    "investAmount", inv.getDoubleValue("amount"));
        });
        // the price is sent as its difference from the principal left: from -5% to +1% of it
        s.on("DEBENTURE_APPLY_URL", c -> {
            JSONObject u = st.session(c), inv = invest(u, c.json().getString("investId"));
            double principal = sum(periods(inv, false), "benjin"), interest = sum(periods(inv, false), "lixi");
            double offset = number(c.json().get("transferPrice"));
            check(transferable(st, inv), "该投资暂不可转让");
            check(offset <= Math.floor(principal * 0.01) && offset >= -Math.floor(principal * 0.05), "转让价格超出可转让范围");
            double price = principal + offset;
            String id = st.id();
            inv.put("transfer", o("status", "OPENED", "price", price, "fee", Math.round(price * TRANSFER_FEE_RATE * 100) / 100.0, "date", today(),
                    "debentureId", id, "holdPeriod", c.json().get("holdPeriod")));
            st.debentures.add(0, o("creditAssignmentId", id, "investId", inv.get("investId"), "seller", u.get("loginName"), "loanId",
                    inv.get("loanId"), "title", inv.getString("title") + "-转让", "principal", principal, "price", price, "statusId", "OPENED",
                    "created", System.currentTimeMillis(), "transferRate",
                    Math.round((principal + interest - price) / price / monthsLeft(inv) * 1200 * 100) / 100.0));
            return "";
        });
        s.on("TRANSFER_DETAIL", c -> {
            JSONObject inv = invest(st.session(c), c.json().getString("investId")), t = need(inv.getJSONObject("transfer"), "该投资没有转让记录");
            JSONObject d = find(st.debentures, "creditAssignmentId", t.getString("debentureId"));
            return o("title", d.get("title"), "transferFee", money(t.getDoubleValue("fee")), "transferPrice", money(t.getDoubleValue("price")),
                    "amount", money(t.getDoubleValue("price") - t.getDoubleValue("fee")), "investRate", st.loan(inv.getString("loanId")).getString("rate"), "transferRate",
                    d.getString("transferRate"));
        });

        // contracts: 汇付 ones as HTML pages, 浙商 ones as PDF files
        s.on("CONTRACT_URL", c -> {
            JSONObject u = st.session(c), inv = invest(u, c.json().getString("investId"));
            return contract(st, true, "借款协议", inv.getString("investId"),
                    inv.getString("title") + "，出借人" + u.getString("name") + "，出借金额" + money(inv.getDoubleValue("amount")) + "元");
        });
        s.on("CONTRACT_TEMPLE_URL", c -> c.json().getString("creditAssignmentId") != null ? contract(st, true, "债权转让协议",
                "t" + c.json().getString("creditAssignmentId"), "范本") : contract(st, true, "借款协议", "t" + c.json().getString("loanId"), "范本"));
        s.on("CONTRACT_ZHS_URL", c -> contract(st, false, "借款协议", "z" + c.data, ""));
        s.on("ZHS_INVEST_CONTRACT", c -> contract(st, false, "借款协议", "i" + invest(st.session(c), String.valueOf(c.data)).get("investId"), ""));
        s.on("ZHS_OPEN_ACCOUNT_PROTOCAL", c -> contract(st, false, "浙商银行存管账户服务协议", "open", ""));

        // 汇付 web pages: recharge (opening the account first when there is none), withdraw, add a card, account login
        s.page("RECHARGE_URL", (a, q) -> {
            JSONObject u = st.session(a[1]), hf = u.getJSONObject("hf");
            double amount = a[0].equals("0") ? 0 : amount(a[0]);
            String done = "";
            if (!hf.getBooleanValue("open")) {
                check(certified(u), "请先完成实名认证");
                hf.putAll(o("open", true, "account", "6000060" + u.getString("mobile").substring(3)));
                done = "汇付天下账户开通成功。";
            }
            if (amount > 0) {
                hf.put("available", hf.getDoubleValue("available") + amount);
                st.fund(u, "HF", "IN", amount, "充值");
                done += "充值" + money(amount) + "元成功。";
            }
            return html("汇付天下", done + "可用余额" + money(hf.getDoubleValue("available")) + "元", 0, "");
        });
        s.page("WITHDRAW_URL", (a, q) -> {
            JSONObject u = st.session(a[2]), hf = opened(u.getJSONObject("hf"));
            double amount = amount(a[1]);
            check(!hf.getJSONArray("cards").isEmpty(), "请先绑定银行卡");
            check(amount <= hf.getDoubleValue("available"), "可用余额不足");
            hf.put("available", hf.getDoubleValue("available") - amount);
            st.fund(u, "HF", "OUT", amount, "提现");
            return html("提现成功", "提现" + money(amount) + "元，可用余额" + money(hf.getDoubleValue("available")) + "元", 0, "");
        });
        s.page("ADD_BANK_URL", (a, q) -> {
            JSONObject u = st.session(a[0]), hf = opened(u.getJSONObject("hf"));
            String number = q.get("cardNo");
            if (number == null) {
                return html("绑定银行卡", "<form method=\"get\">卡号 <input name=\"cardNo\"> <input type=\"submit\" value=\"绑定\"></form>", 0, "");
            }
            JSONObject b = bankOf(st, number);
            check(find(hf.getJSONArray("cards"), "accountNumber", number) == null, "该银行卡已绑定");
            JSONObject card = pick(b, "bankId", "bankName", "bankCode");
            card.putAll(o("accountNumber", number, "mobile", u.get("mobile"), "status", "NORMAL"));
            hf.getJSONArray("cards").add(card);
            return html("绑定成功", b.getString("bankName") + "尾号" + number.substring(number.length() - 4), 0, "");
        });
        s.page("CHINAPNR_LOGIN", (a, q) -> {
            JSONObject hf = opened(st.session(a[1]).getJSONObject("hf"));
            return html("汇付天下账户", "账户" + hf.getString("account") + "，可用余额" + money(hf.getDoubleValue("available")) + "元", 0, "");
        });
    }

    static JSONObject opened(JSONObject account) {
        check(account.getBooleanValue("open"), "请先开通存管账户");
        return account;
    }

    static JSONObject card(JSONObject zhs) {
        return opened(zhs).getJSONObject("card");
    }

    static JSONObject bankOf(State st, String number) {
        for (JSONObject b : list(st.banks)) {
            for (Object bin : b.getJSONArray("bins")) {
                if (number != null && number.matches("\\d{16,19}") && number.startsWith(bin.toString())) {
                    return b;
                }
            }
        }
        throw fail("暂不支持该银行卡");
    }

    static JSONObject branch(State st, String branchCode, String bankCode) {
        JSONObject b = find(st.branches, "brankBranchNo", branchCode);
        check(b != null && b.getString("bankNo").equals(bankCode), "请选择正确的开户支行");
        return b;
    }

    /** A card of a recognised bank (the one chosen, if any) at one of its branches. */
    static JSONObject newCard(State st, String number, String bankCode, String branchCode, String mobile) {
        JSONObject b = bankOf(st, number), branch = branch(st, branchCode, b.getString("bankCode"));
        check(bankCode == null || bankCode.equals(b.getString("bankCode")), "银行卡与所选银行不符");
        JSONObject card = pick(b, "bankId", "bankName", "bankCode");
        card.putAll(o("accountNumber", number, "mobile", mobile, "status", "NORMAL", "branchCode", branch.get("brankBranchNo"), "branchName",
                branch.get("allName")));
        return card;
    }

    static JSONObject cardView(State st, JSONObject card, JSONObject account) {
        JSONObject view = (JSONObject) card.clone(), b = find(st.banks, "bankId", card.getString("bankId"));
        view.putAll(o("singleLimit", b.get("singleLimit"), "dailyLimit", b.get("dailyLimit"), "canOutMoney", account.getDoubleValue("available")));
        return view;
    }

    static List<JSONObject> limits(List<JSONObject> banks) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : banks) {
            JSONObject limit = pick(b, "bankId", "bankName", "bankCode");
            limit.putAll(o("singleLimit", String.valueOf(b.getDoubleValue("singleLimit") / 10000), "dailyLimit",
                    String.valueOf(b.getDoubleValue("dailyLimit") / 10000)));
            out.add(limit);
        }
        return out;
    }

    static JSONObject invest(JSONObject u, String investId) {
        return need(find(u.getJSONArray("invests"), "investId", investId), "投资记录不存在");
    }

    static List<JSONObject> funds(JSONObject u, String type) {
        List<JSONObject> out = filter(u.getJSONArray("funds"), f -> type == null || type.equals(f.getString("type")));
        out.sort(byDate("date", true));
        return out;
    }

    /** Whole months (of 30 days, at least one) until the last repayment. */
    static long monthsLeft(JSONObject inv) {
        List<JSONObject> repays = list(inv.getJSONArray("repays"));
        String last = repays.isEmpty() ? today() : repays.get(repays.size() - 1).getString("date");
        return Math.max(1, (ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(last)) + 29) / 30);
    }

    /** A 汇付 investment in a monthly loan that is repaying, held a month or more, not offered yet. */
    static boolean transferable(State st, JSONObject inv) {
        JSONObject l = st.loan(inv.getString("loanId"));
        return "HF".equals(inv.getString("type")) && inv.get("transfer") == null && "SETTLED".equals(st.statusOf(l))
                && "MONTH".equals(l.getString("investDaysUnit")) && !periods(inv, false).isEmpty()
                && !LocalDate.parse(inv.getString("date")).isAfter(LocalDate.now().minusMonths(1));
    }

    static String couponStatus(JSONObject r) {
        boolean past = LocalDate.parse(r.getString("end")).isBefore(LocalDate.now());
        return "unused".equals(r.getString("status")) && past ? "overdue" : r.getString("status");
    }

    /** An investment as its records show it (P2pRecordResult); loanStatus: the loan's while raising, SETTLED repaying, CLEARED done. */
    static JSONObject record(State st, JSONObject inv) {
        JSONObject l = st.loan(inv.getString("loanId")), t = inv.getJSONObject("transfer");
        List<JSONObject> repays = list(inv.getJSONArray("repays")), paid = periods(inv, true);
        boolean transferred = t != null && "TRANSFERRED".equals(t.getString("status"));
        String status = st.statusOf(l), last = repays.isEmpty() ? inv.getString("date") : repays.get(repays.size() - 1).getString("date");
        String loanStatus = periods(inv,
                false).isEmpty() ? "CLEARED" : "SETTLED CLEARED".contains(status) || inv.containsKey("debentureId") ? "SETTLED" : status;
        JSONObject rec = pick(l, "rate", "rebate", "investDays", "investDaysUnit", "repayMethod");
        rec.putAll(o("investId", inv.get("investId"), "loanId", inv.get("loanId"), "loanTitle", inv.get("title"), "investAmt",
                money(inv.getDoubleValue("amount")), "submitDate", inv.get("date"), "settlementDate", inv.get("date"), "dueDate", last, "endDate",
                transferred ? t.getString("finished") : last, "expectedRevenue", money(sum(repays, "lixi")), "alreadyReceived",
                money(sum(paid, "benjin") + sum(paid, "lixi")), "uncollectedRevenue", money(sum(periods(inv, false), "lixi")), "investStatus",
                transferred ? "已转让" : "CLEARED".equals(loanStatus) ? "已结清" : "回款中", "assignmentStatus", transferred ? "已转让" : "", "loanStatus",
                loanStatus, "preRepayed", "false", "bidMethod", inv.get("bidMethod"), "overDueFee", 0, "rebateExpectedRevenue", 0, "transferFee",
                t == null ? null : money(t.getDoubleValue("fee")), "transferTotal", t == null ? null : money(t.getDoubleValue("price"))));
        return rec;
    }

    /** P2P investment records of an account: "current" ones raising or repaying, "history" ones repaid or transferred. */
    static List<JSONObject> records(State st, JSONObject u, String type, String which) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject inv : invests(u, type)) {
            JSONObject rec = record(st, inv);
            boolean done = "CLEARED".equals(rec.getString("loanStatus")) || "已转让".equals(rec.getString("assignmentStatus"));
            if (!inv.containsKey("debentureId") && done == "history".equals(which)) {
                out.add(rec);
            }
        }
        out.sort(byDate("submitDate", true));
        return out;
    }

    /** ContractListResult of one contract, kept as a file: an HTML page or a PDF. */
    static JSONObject contract(State st, boolean html, String name, String key, String text) {
        String path = "/file/contract/" + key + (html ? ".html" : ".pdf");
        st.files.put(path,
                html ? State.page(name + " " + text) : ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]"
                + "/Count 1>>endobj 3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes());
        return o("contracts", List.of(o("name", name, "path", path)), "contractCount", 1, "ifHTML", html);
    }
}
