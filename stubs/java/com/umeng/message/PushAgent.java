// Stand-in for the Umeng push SDK's PushAgent: keeps the settings and aliases, no push service behind it.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private boolean enabled;
    private boolean pushCheck;
    private Class<? extends UmengBaseIntentService> pushIntentServiceClass;
    private final Map<String, String> aliases = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Ignored here; Umeng's SDK turns on its debug logging with it.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void enable() {
        enabled = true;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    /**
     * 统计应用启动
     */
    public void onAppStart() {
    }

    /**
     * 为设备添加别名（type为别名类型）。同步调用，在后台线程中执行。
     */
    public synchronized boolean addAlias(String alias, String type) {
        // One alias per type, always true; Umeng's SDK registers it with its server.
        aliases.put(type, alias);
        return true;
    }

    public synchronized boolean removeAlias(String alias, String type) {
        return aliases.remove(type, alias);
    }
}
