/*
 * Links a finance list to a status timer that notifies through the list's row adapter; that
 * adapter's observer turns each notification into a ListView refresh. addItems schedules the items
 * on the timer and clear cancels it.
 */
package com.jk.eastlending.manager;

import com.jk.eastlending.adapter.FinanceListAdapter;
import com.jk.eastlending.model.resultdata.FinanceListResult;
import com.jk.eastlending.status.FinanceStatusTimer;

import java.util.List;

/**
 * 理财产品列表的状态定时：加入的产品到时由即将开标变为开放投标，并刷新列表
 */
public class ListManager {
    private final FinanceStatusTimer timer;

    public ListManager(FinanceListAdapter adapter) {
        timer = new FinanceStatusTimer(adapter.getRowAdapter());
    }

    /**
     * 每个产品的currentTime须已设为收到时的SystemClock.elapsedRealtime()
     */
    public void addItems(List<FinanceListResult> items) {
        timer.scheduleAll(items);
    }

    public void clear() {
        timer.cancel();
    }
}
