// Stand-in backend: helpers for the JSON shapes its endpoints share.
package com.jk.eastlending.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.server.StandInServer.Refusal;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

abstract class Shapes {

    /** A JSON object of the given key/value pairs, in order. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    /** The given keys of an object, copied in order. */
    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject j = new JSONObject(true);
        for (String key : keys) {
            j.put(key, from.get(key));
        }
        return j;
    }

    static Refusal fail(String message) {
        return new Refusal("01", message);
    }

    /** Refuses with "01" and the message unless ok. */
    static void check(boolean ok, String message) {
        if (!ok) {
            throw fail(message);
        }
    }

    static <T> T need(T found, String message) {
        check(found != null, message);
        return found;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(JSONArray array) {
        return array == null ? new ArrayList<>() : (List<JSONObject>) (List<?>) array;
    }

    static List<JSONObject> filter(JSONArray array, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>(list(array));
        out.removeIf(p.negate());
        return out;
    }

    static JSONObject find(JSONArray array, String key, Object value) {
        List<JSONObject> found = filter(array, j -> value != null && value.toString().equals(j.getString(key)));
        return found.isEmpty() ? null : found.get(0);
    }

    static double sum(List<JSONObject> rows, String key) {
        double sum = 0;
        for (JSONObject r : rows) {
            sum += r.getDoubleValue(key);
        }
        return sum;
    }

    /** A page of a CommonListResult: request {page (1-based), pageSize}. */
    static JSONObject page(List<?> all, JSONObject req) {
        int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : Math.max(1, all.size());
        int from = Math.min(all.size(), (Math.max(1, req.getIntValue("page")) - 1) * size);
        return o("results", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "totalSize", all.size());
    }

    /**
     * The next rows of both accounts after the cursors: "hfId"/"zhsId" list the ids of the last page's rows of that
     * type ("HF"/"CZB") on its last date; the rows of each type after the last of those, merged in order, "hfNum" of them.
     */
    static JSONObject cursor(List<JSONObject> rows, Comparator<JSONObject> order, JSONObject req) {
        List<JSONObject> out = new ArrayList<>();
        for (String[] t : new String[][]{{"HF", "hfId"}, {"CZB", "zhsId"}}) {
            List<String> ids = Arrays.asList(String.valueOf(req.getString(t[1])).split(","));
            List<JSONObject> mine = new ArrayList<>(rows);
            mine.removeIf(r -> !t[0].equals(r.getString("type")));
            mine.sort(order);
            int last = -1;
            for (int i = 0; i < mine.size(); i++) {
                last = ids.contains(mine.get(i).getString("id")) ? i : last;
            }
            out.addAll(mine.subList(last + 1, mine.size()));
        }
        out.sort(order);
        return o("results", out.subList(0, Math.min(out.size(), Math.max(1, req.getIntValue("hfNum")))));
    }

    static Comparator<JSONObject> byDate(String key, boolean newestFirst) {
        Comparator<JSONObject> c = Comparator.<JSONObject, String>comparing(j -> j.getString(key)).thenComparingLong(j -> j.getLongValue("id"));
        return newestFirst ? c.reversed() : c;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    static String time(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(millis));
    }

    /** A number from the request (commas allowed). */
    static double number(Object text) {
        try {
            return Double.parseDouble(String.valueOf(text).replace(",", "").trim());
        } catch (NumberFormatException e) {
            throw fail("请输入正确的金额");
        }
    }

    /** An amount from the request: a positive number. */
    static double amount(Object text) {
        double v = number(text);
        check(v > 0, "请输入正确的金额");
        return v;
    }
}
