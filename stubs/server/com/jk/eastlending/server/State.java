// Stand-in backend's state, in memory (see StandInServer).
package com.jk.eastlending.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class State {

    /** "http://127.0.0.1:port", set when the server starts. */
    public String host;

    /** The newest app version and its package: "" means no newer version. */
    public String version = "";
    public String versionDescription = "";
    public boolean forceUpdate;

    /** Maintenance: when on, a failed call leads the app to the notice page. */
    public boolean maintaining;

    /** Files served as they are, by path. */
    public final Map<String, byte[]> files = new HashMap<>();

    public State() {
        files.put("/file/app.apk", "stand-in app package".getBytes(StandardCharsets.UTF_8));
        files.put("/page/maintain", "<html><body>系统维护中</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    JSONObject versionInfo() {
        JSONObject data = new JSONObject();
        data.put("version", version);
        data.put("description", versionDescription);
        data.put("downLoadUrl", version.isEmpty() ? "" : host + "/file/app.apk");
        data.put("forceUpdate", forceUpdate);
        return data;
    }

    JSONObject maintainInfo() {
        JSONObject data = new JSONObject();
        data.put("whcheck", maintaining);
        data.put("forwordurl", host + "/page/maintain");
        return data;
    }
}
