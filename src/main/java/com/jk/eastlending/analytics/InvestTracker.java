/*
 * Reports investment outcomes as custom analytics events: success carries the amount and the term
 * as string attributes, and failure is sent without attributes.
 */
package com.jk.eastlending.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计投资结果
 */
public class InvestTracker {

    public static void trackInvestSuccess(Context context, String amount, String term) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("amount", amount);
        attributes.put("term", term);
        AnalyticsWrapper.onEvent(context, EventIds.investSuccess, attributes);
    }

    public static void trackInvestFailure(Context context) {
        AnalyticsWrapper.onEvent(context, EventIds.investFailure);
    }
}
