/*
 * Holds a version update response: the version string, a description, a download address and a
 * flag that says whether the update is forced.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 版本更新返回实体
 */
public class UpdateResult {

    private String version;
    private String description;
    private String downLoadUrl;
    /**
     * A primitive boolean, so it defaults to false and the update is not forced unless the data
     * sets it.
     */
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    /**
     * The boolean getter uses the get prefix rather than is, and callers must call it by this
     * name.
     */
    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
