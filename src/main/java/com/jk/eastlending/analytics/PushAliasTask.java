/*
 * Runs push alias changes off the main thread. The constructor that takes an old and a new alias
 * removes the old one and then adds the new one. The other constructor only adds or only removes.
 * The result is what the push agent returned for the final call, or false if any call threw.
 */
package com.jk.eastlending.analytics;

import android.os.AsyncTask;

import com.jk.eastlending.util.LogUtils;
import com.umeng.message.PushAgent;

/**
 * 在后台线程中添加、移除或替换推送别名
 */
public class PushAliasTask extends AsyncTask<Void, Void, Boolean> {

    private final PushAgent pushAgent;
    private final String oldAlias;
    private final String alias;
    private final String type;
    private final boolean add;

    /**
     * @param add true 添加别名，false 移除别名
     */
    public PushAliasTask(PushAgent pushAgent, String alias, String type, boolean add) {
        this.pushAgent = pushAgent;
        this.oldAlias = null;
        this.alias = alias;
        this.type = type;
        this.add = add;
    }

    /**
     * 用newAlias替换oldAlias
     */
    public PushAliasTask(PushAgent pushAgent, String oldAlias, String newAlias, String type) {
        this.pushAgent = pushAgent;
        this.oldAlias = oldAlias;
        this.alias = newAlias;
        this.type = type;
        this.add = true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // In replace mode the old alias is removed first and that result is ignored; only the
            // add decides the task's result.
            if (oldAlias != null) {
                pushAgent.removeAlias(oldAlias, type);
            }
            if (add) {
                return pushAgent.addAlias(alias, type);
            } else {
                return pushAgent.removeAlias(alias, type);
            }
        } catch (Exception e) {
            LogUtils.logErrorDefault("push alias failed: " + e);
            return false;
        }
    }
}
