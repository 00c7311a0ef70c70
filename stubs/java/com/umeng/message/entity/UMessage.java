// Stand-in for the Umeng push SDK's UMessage (a push message parsed from its JSON).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 推送消息：body中的标题、内容、提醒方式、自定义内容，以及extra键值对。
 */
public class UMessage {
    public String title;
    public String text;
    public boolean play_vibrate;
    public boolean play_lights;
    public boolean play_sound;
    public String custom;
    public Map<String, String> extra;

    private final JSONObject raw;

    /**
     * Reads only title, text, play flags, custom and extra, unlike the Umeng SDK, which also fills
     * msg_id, after_open and more.
     */
    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
        play_sound = body.optBoolean("play_sound", true);
        custom = body.optString("custom");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
