/*
 * Moves p2p list items from SCHEDULED to SOON to OPENED on time and redraws the adapter after each
 * change. schedule and scheduleAll take each item's time before opening and post delayed messages
 * to a Handler, with the item as the message object. handleMessage sets the new status on that
 * item and calls notifyDataSetChanged. The delay is counted from the moment of the call, with no
 * correction for time passed since the value was received. The handler holds the timer weakly, and
 * cancel drops every pending message.
 */
package com.jk.eastlending.status;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.model.resultdata.P2pListResult;
import com.jk.eastlending.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class P2pStatusTimer {
    /**
     * Binds to the Looper of the thread that creates the timer, because it uses Handler's default
     * constructor.
     */
    private final P2pHandler handler=new P2pHandler(this);
    private RecyclerView.Adapter adapter;

    public P2pStatusTimer(RecyclerView.Adapter adapter){
        this.adapter=adapter;
    }

    public void scheduleAll(List<P2pListResult> data){
        for(P2pListResult result:data)
            scheduleTransitions(result);
    }

    public void schedule(P2pListResult result){
        scheduleTransitions(result);
    }

    /**启动两个定时任务，让状态依次改变*/
    private void scheduleTransitions(P2pListResult result) {
        // Only SCHEDULED items get timers; items with any other status are left as they are.
        if("SCHEDULED".equals(result.getStatusId())){
            //当前status为"预约"
            long timeBeforeOpen=result.getTimeBeforeOpen();
            //进入即将开标阶段
            long beforeopen=timeBeforeOpen-30000L;
            // Example: timeBeforeOpen 40000 gives beforeopen 10000, so SOON comes after 10 s and
            // OPENED after 40 s; 20000 gives -10000, so SOON is set at once and OPENED follows
            // after 20 s.
            if(beforeopen<=0)
                result.setStatusId("SOON");
            else{
                //设定个即将开标定时器
                if(handler.hasMessages(MSG_SOON, result))
                    handler.removeMessages(MSG_SOON,result);
                LogUtils.logInfoDefault("状态改为即将开标，剩余"+beforeopen);
                // Any pending SOON for the same object, matched by reference, was removed just
                // above, so each item has at most one.
                Message msgSoon=handler.obtainMessage(MSG_SOON,result);
                handler.sendMessageDelayed(msgSoon, beforeopen);
            }
            //开标定时器
            if(handler.hasMessages(MSG_OPEN, result))
                handler.removeMessages(MSG_OPEN,result);
            LogUtils.logInfoDefault("状态改为开放投标，剩余"+timeBeforeOpen);
            Message msgOpen=handler.obtainMessage(MSG_OPEN,result);
            // A value of zero or less is delivered without delay.
            handler.sendMessageDelayed(msgOpen, timeBeforeOpen);
        }
    }

    /**停止定时器*/
    public void cancel(){
        LogUtils.logInfoDefault("停止定时状态更改");
        // Clears the timers for all items; statuses already set are kept.
        handler.removeMessages(MSG_OPEN);
        handler.removeMessages(MSG_SOON);
    }


    private static final int MSG_SOON=1101;
    private static final int MSG_OPEN=1102;
    private static final class P2pHandler extends Handler {
        /**
         * Pending messages do not keep the timer alive; after it is collected they do nothing.
         */
        private WeakReference<P2pStatusTimer> owner;

        P2pHandler(P2pStatusTimer owner) {
            this.owner = new WeakReference<>(owner);
        }
        /**这2个消息分别代表若干事件后，将成为即将开标和公开标*/
        @Override
        public void handleMessage(Message msg) {
            P2pStatusTimer timer = owner.get();
            if (timer != null) {
                P2pListResult p2p = (P2pListResult) msg.obj;
                switch (msg.what) {
                    case MSG_SOON:
                        LogUtils.logInfoDefault(p2p.getLoanTitle() + "->即将开标");
                        p2p.setStatusId("SOON");
                        if (timer.adapter!=null)
                            timer.adapter.notifyDataSetChanged();
                        break;

                    case MSG_OPEN:
                        LogUtils.logInfoDefault(p2p.getLoanTitle() + "->开放投标");
                        // The item is changed in place, so the adapter shows OPENED on its next
                        // bind.
                        p2p.setStatusId("OPENED");
                        if (timer.adapter!=null)
                            timer.adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
