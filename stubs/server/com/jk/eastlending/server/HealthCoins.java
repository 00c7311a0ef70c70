// Stand-in backend: health coins: balance, transfer to the user's bound receiver, transfer records, missions.
package com.jk.eastlending.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HealthCoins extends Shapes {

    static void register(StandInServer s) {
        State st = s.state;
        // HealthCoinResult: what may be given away is what is available
        s.on("HEALTH_COIN_URL", c -> {
            JSONObject u = st.session(c), h = coins(u);
            return o("availableAmount", h.getDoubleValue("available"), "usedAmount", h.getDoubleValue("used"), "sendAmount",
                    h.getDoubleValue("available"), "investAmount", sum(State.invests(u, null), "amount"), "frozenAmount",
                    h.getDoubleValue("frozen"), "sValidDateEnd", h.get("validEnd"));
        });
        // moves the coins to the user's bound receiver; answers the receiver's login name
        s.on("HEALTH_TRANSFER_URL", c -> {
            JSONObject h = coins(st.session(c));
            double a = amount(c.json().get("amount"));
            JSONObject to = need(st.user(h.getString("receiver")), "未绑定转赠对象");
            check(a <= h.getDoubleValue("available"), "可转赠健康币不足");
            h.put("available", h.getDoubleValue("available") - a);
            coins(to).put("available", coins(to).getDoubleValue("available") + a);
            h.getJSONArray("transfers").add(0, o("id", st.id(), "_amount", money(a), "pos_serial_fee", money(0), "receiver",
                    to.get("loginName"), "date", today()));
            return to.getString("loginName");
        });
        s.on("HEALTH_TRANSFER_RECORD_URL", c -> page(list(coins(st.session(c)).getJSONArray("transfers")), c.json()));
        // the user's investments, newest first, as HealthRecordResult rows
        s.on("HEALTH_MISSION_URL", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject inv : State.invests(st.session(c), null)) {
                out.add(Accounts.record(st, inv));
            }
            out.sort(byDate("submitDate", true));
            return page(out, c.json());
        });
    }

    /** The user's coins {available, used, frozen, validEnd, receiver, transfers}; none yet for a user without them. */
    static JSONObject coins(JSONObject u) {
        if (!u.containsKey("healthCoin")) {
            u.put("healthCoin", o("available", 0.0, "used", 0.0, "frozen", 0.0, "validEnd", "", "receiver", null));
        }
        JSONObject h = u.getJSONObject("healthCoin");
        if (!h.containsKey("transfers")) {
            h.put("transfers", new JSONArray());
        }
        return h;
    }
}
