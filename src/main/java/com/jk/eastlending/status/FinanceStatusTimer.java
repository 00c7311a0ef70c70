/*
 * Moves finance list items from INITIATED to SOON to OPENED at the right moments and redraws the
 * adapter after each change. schedule and scheduleAll work out the time left for each item and
 * post delayed messages to a Handler, with the item itself as the message object. handleMessage
 * sets the new status on that item and calls notifyDataSetChanged. The handler holds the timer
 * only weakly, and cancel removes every pending message of both kinds.
 */
package com.jk.eastlending.status;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.model.resultdata.FinanceListResult;
import com.jk.eastlending.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**定物状态定时更改
 */
public class FinanceStatusTimer {
    /**
     * Created with Handler's default constructor, so it binds to the Looper of the thread that
     * builds the timer; status changes and adapter updates run on that thread.
     */
    private final FinanceHandler handler=new FinanceHandler(this);
    private RecyclerView.Adapter adapter;

    public FinanceStatusTimer(RecyclerView.Adapter adapter){
        this.adapter=adapter;
    }

    public void scheduleAll(List<FinanceListResult> data){
        for(FinanceListResult result:data)
            scheduleTransitions(result);
    }

    public void schedule(FinanceListResult result){
        scheduleTransitions(result);
    }

    /**启动两个定时任务，让状态依次改变*/
    private void scheduleTransitions(FinanceListResult result) {
        if("INITIATED".equals(result.getStatusId())){
            // leftTime is parsed from a string with Long.valueOf; a non-numeric value throws
            // NumberFormatException.
            long leftTime=Long.valueOf(result.getLeftTime());
            long currentTime = result.getCurrentTime();
            //开标剩余时间，为现在和发送过来的时间有个延迟的
            long downcount=leftTime-(SystemClock.elapsedRealtime()-currentTime);
            //进入即将开标阶段
            long beforeopen=downcount-30000L;
            // Example: leftTime 120000 and currentTime 5000 ms behind SystemClock.elapsedRealtime
            // give downcount 115000 and beforeopen 85000, so SOON comes after 85 s and OPENED
            // after 115 s. If 30 s or less remain, SOON is set at once and only the open message
            // is posted.
            if(beforeopen<=0)
                result.setStatusId("SOON");
            else{
                //设定个即将开标定时器
                if(handler.hasMessages(MSG_SOON, result))
                    handler.removeMessages(MSG_SOON,result);
                LogUtils.logInfoDefault("状态改为即将开标，剩余"+beforeopen);
                // A pending SOON for the same object is removed first so rescheduling does not
                // fire twice; Handler matches the object by reference, not by equals.
                Message msgSoon=handler.obtainMessage(MSG_SOON,result);
                handler.sendMessageDelayed(msgSoon, beforeopen);
            }
            //开标定时器
            if(handler.hasMessages(MSG_OPEN, result))
                handler.removeMessages(MSG_OPEN,result);
            LogUtils.logInfoDefault("状态改为开放投标，剩余"+downcount);
            Message msgOpen=handler.obtainMessage(MSG_OPEN,result);
            // A downcount of zero or less is treated by Handler as no delay, so an item already
            // past its time opens on the next loop pass.
            handler.sendMessageDelayed(msgOpen, downcount);
        }
    }

    /**停止定时器*/
    public void cancel(){
        LogUtils.logInfoDefault("停止定时状态更改");
        // Removes the pending messages for every item; items keep whatever status they already
        // have, and the timer can be scheduled again.
        handler.removeMessages(MSG_OPEN);
        handler.removeMessages(MSG_SOON);
    }


    private static final int MSG_SOON=1201;
    private static final int MSG_OPEN=1202;
    private static final class FinanceHandler extends Handler {
        /**
         * Weak, so pending messages do not keep the timer and its adapter alive; once it is
         * collected, messages are ignored.
         */
        private WeakReference<FinanceStatusTimer> owner;

        FinanceHandler(FinanceStatusTimer owner) {
            this.owner = new WeakReference<>(owner);
        }
        /**这2个消息分别代表若干事件后，将成为即将开标和公开标*/
        @Override
        public void handleMessage(Message msg) {
            FinanceStatusTimer timer = owner.get();
            if (timer != null) {
                // The same instance that was scheduled, changed in place, so the adapter sees the
                // new status when it redraws.
                FinanceListResult finance = (FinanceListResult) msg.obj;
                switch (msg.what) {
                    case MSG_SOON:
                        LogUtils.logInfoDefault(finance.getProductTitle() + "->即将开标");
                        finance.setStatusId("SOON");
                        if (timer.adapter!=null)
                            timer.adapter.notifyDataSetChanged();
                        break;
                    case MSG_OPEN:
                        LogUtils.logInfoDefault(finance.getProductTitle() + "->开放投标");
                        finance.setStatusId("OPENED");
                        if (timer.adapter!=null)
                            timer.adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
