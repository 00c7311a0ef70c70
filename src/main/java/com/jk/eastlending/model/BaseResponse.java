/*
 * Wraps a server reply as a status code, a message, a device tag, a mac string and a payload of
 * type T. Callers hand either a fragment or an activity to checkState, which treats the codes 80,
 * 81, 82, 83 and 86 as session failures. If the screen is still usable, it saves the current
 * username, clears LoginSession, shows a toast through showErrorMsg and opens LoginRegistActivity
 * for a result with request code 1000. The boolean it returns tells the caller whether to keep
 * handling the reply.
 */
package com.jk.eastlending.model;

import android.content.Intent;

import com.jk.eastlending.R;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.LoginSession;

import java.io.Serializable;

/**
 * 基础response
 */
public class BaseResponse<T> implements Serializable {

    /**
     * Fixed value, so Java serialization still accepts instances written before compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * checkState and showErrorMsg call equals on this value directly, so it has to be set before
     * either one runs.
     */
    private String status;

    private String message;

    /**
     * Starts as "android" and changes only through setDevice.
     */
    private String device = "android";

    private String mac;

    private T data;

    /**
     * 判断一些错误登陆状态码，直接登出跳转登陆页面
     * <p>
     * return 如果因为登陆状态需要登出，return false，否则true
     */
    public boolean checkState(BaseFragment act) {

        // Stays true for any code outside the five below; false tells the caller to stop handling
        // this reply.
        boolean result = true;

        if (status.equals("80")
                || status.equals("83")
                || status.equals("81")
                || status.equals("86")
                || status.equals("82")) {

            // Logout and navigation happen only when the fragment is attached and on screen, but
            // false is returned either way. The host activity shows the toast and starts the login
            // screen, so its onActivityResult receives request code 1000.
            if (act.isAdded() && act.isVisible()) {
                // 记录上次登录的用户名
                String lastName = LoginSession.getUsername();

                // Runs after the username is read, so the username extra carries the name from the
                // session being cleared.
                LoginSession.logout();
                // 显示错误消息
                showErrorMsg(act.host, status);

                Intent it = new Intent(act.host, LoginRegistActivity.class);
                it.putExtra("relogin", true);
                it.putExtra("username", lastName);
                act.host.startActivityForResult(it, 1000);
            }

            result = false;
        }
        return result;
    }

    /**
     * 判断一些错误登陆状态码，直接登出跳转登陆页面
     * <p>
     * return 如果因为登陆状态需要登出，return false，否则true
     */
    public boolean checkState(BaseActivity ctx) {

        boolean result = true;

        if (status.equals("80")
                || status.equals("83")
                || status.equals("81")
                || status.equals("86")
                || status.equals("82")) {

            // A finishing activity skips logout and navigation, but result still becomes false.
            if (!ctx.isFinishing()) {

                // 记录上次登录的用户名
                String lastName = LoginSession.getUsername();

                // 清除session
                LoginSession.logout();
                // 显示错误消息
                showErrorMsg(ctx, status);
                // 跳转到登录界面
                Intent it = new Intent(ctx, LoginRegistActivity.class);
                it.putExtra("relogin", true);
                it.putExtra("username", lastName);
                ctx.startActivityForResult(it, 1000);
            }

            result = false;
        }
        return result;
    }

    public void showErrorMsg(BaseActivity act, String status) {
        if (act != null) {
            // Example: "83" shows tip_needrelogin2, and "86" shows this reply's own message
            // instead of a fixed string; any other code shows nothing.
            if (status.equals("80")) {
                act.showToast(R.string.tip_needrelogin1);
            } else if (status.equals("83")) {
                act.showToast(R.string.tip_needrelogin2);
            } else if (status.equals("81")) {
                act.showToast(R.string.tip_needrelogin3);
            } else if (status.equals("82")) {
                act.showToast(R.string.tip_needrelogin4);
            } else if (status.equals("86")) {
                act.showToast(this.message);
            }
        }
    }


    /**
     * MAC 校验，当前总是通过
     */
    public boolean checkMac() {
        boolean result = true;
        return result;
    }

    /**
     * 获取当前类型设备
     */
    public String getDevice() {
        return device;
    }

    /**
     * 设置当前设备类型
     */
    public void setDevice(String device) {
        this.device = device;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 获取请求状态
     */
    public String getStatus() {
        return status;
    }

    /**
     * 设置返回状态
     */
    public void setStatus(String st) {
        this.status = st;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
