/*
 * Keeps the login token and username in static fields backed by preferences, and keeps a push
 * alias in memory only. Getters load from preferences lazily, and setters write to both places.
 * Logout clears all of it plus the caches. The alias methods register or unregister the username
 * with the push agent only while a token and a username are present.
 */
package com.jk.eastlending.data;

import com.jk.eastlending.analytics.PushAliasTask;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.util.CacheUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.util.StringUtils;
import com.umeng.message.PushAgent;

public class LoginSession {
    private static String token = null;
    private static String username = null;
    private static String alias = null;

    public static String getToken() {
        // Reloads whenever the cached token is empty, so a logged-out state costs a preference
        // read on each call.
        if (StringUtils.isEmptyOrNull(token)) {
            token = PreferenceUtil.getWithDefault("token", "", String.class);

        }
        return token;
    }

    public static void setToken(final String t) {
        token = t;
        PreferenceUtil.put("token", t);
    }

    public static String getUsername() {
        // Only null triggers loading; an empty name stays cached as it is.
        if (username == null)
            username = PreferenceUtil.getWithDefault("username", "", String.class);
        return username;

    }

    public static void setUsername(String name) {
        username = name;
        PreferenceUtil.put("username", name);
    }

    public static void setAlias(String alias) {
        LoginSession.alias = alias;
    }

    public static String getAlias() {
        return alias;
    }



    public static void logout(){
        // Must run before the token and username are cleared below, because removeAlias does
        // nothing once isLoggedIn is false or the username is empty.
        removeAlias();
        setToken("");
        setUsername("");
        setAlias("");
        PreferenceUtil.put("my_bar_close",false);
        CacheUtils.clearCache();

        DiskCache cacheV2 = DiskCache.open(AppState.appContext, DiskCache.CacheMode.OBJECT);
        cacheV2.clear();

    }
    public static boolean isLoggedIn(){
        // Reads the field directly without loading from preferences, so it returns false until
        // getToken or setToken has filled the token.
        return !StringUtils.isEmptyOrNull(token);
    }

    public static void clear(){
        // Clears memory only; preferences keep their values, so the next getToken or getUsername
        // reloads them.
        token = null;
        username = null;
        alias = null;

    }

    /**
     * 添加推送别名
     */
    public static void addAlias() {

        LogUtils.logDebugDefault("addAlias username=" + username);

        if (isLoggedIn() && !StringUtils.isEmptyOrNull(username)) {
            new PushAliasTask(PushAgent.getInstance(AppState.appContext), username,
                    "easlending", true).execute();
        }
    }

    /**
     * 移除推送别名
     */
    public static void removeAlias() {
        LogUtils.logDebugDefault("removeAlias username=" + username);
        if (isLoggedIn() && !StringUtils.isEmptyOrNull(username)) {
            new PushAliasTask(PushAgent.getInstance(AppState.appContext), username,
                    "easlending", false).execute();
        }
    }

    /**
     * 重置推送别名
     */
    public static void replaceAlias(String oldAlias) {
        LogUtils.logDebugDefault("replace alias old username=" + oldAlias + ";new username=" +
                username);

        if (isLoggedIn() && !StringUtils.isEmptyOrNull(username)) {
            new PushAliasTask(PushAgent.getInstance(AppState.appContext), oldAlias, username,
                    "easlending").execute();
        }

    }
}
