/*
 * Shows a promotional event popup to a logged-in user, driven by the activity record cached under
 * "app_activity". The builder decides whether to show it: at most once per user per day for the
 * same event and title key. It records the user in the "import_event" cache and fills the dialog
 * either through a callback or from the cached activity fields. RewardDialogHelper adds a callback
 * with special texts for the open_zs event, and ImportantEventLauncher builds with no callback.
 * Unlike BaseDialog's default, this dialog can be cancelled with the back key.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.ZhsOpenAccountActivity;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.model.bean.ImportantEventCacheBean;
import com.jk.eastlending.model.resultdata.HomeResult;
import com.jk.eastlending.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Description : 重要事件提示
 */
public class ImportantEventDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView titleText, subTitleText, contentText, confirmButton;

    /**
     * The constructor is private, so instances come only from ImportantEventDialogBuilder.build.
     */
    private ImportantEventDialog(Context context) {
        super(context, R.style.my_dialog, View.inflate(context, R.layout.dialog_important_event, new LinearLayout(context)));
        initViews();
        setCancelable(true);
    }

    private void initViews() {
        closeButton = contentView.findViewById(R.id.iv_close);
        titleText = contentView.findViewById(R.id.tv_issue);
        subTitleText = contentView.findViewById(R.id.tv_sub_title);
        contentText = contentView.findViewById(R.id.tv_content);
        confirmButton = contentView.findViewById(R.id.tv_sure);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog and then forwards to the listener; the close icon only
                // closes it.
                cancel();
                if (listener != null) listener.onConfirm();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * These overrides write directly to the views and skip BaseDialog's no-op versions.
     */
    @Override
    public void setTitle(int title) {
        titleText.setText(title);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * A separate name is used because BaseDialog.setSubTitle is a no-op that this class does not
     * override.
     */
    public void setSubTitle2(String subTitle) {
        subTitleText.setText(subTitle);
    }

    @Override
    public void setContent(int content) {
        contentText.setText(content);
    }

    @Override
    public void setContent(String content) {
        contentText.setText(content);
    }

    @Override
    public void setConfirmText(int conf) {
        confirmButton.setText(conf);
    }

    @Override
    public void setConfirmText(String conf) {
        confirmButton.setText(conf);
    }

    /**
     * 开户奖励弹框的启动助手
     */
    @Deprecated
    public static class RewardDialogHelper {

        public static final String OPEN_ZS_ID = "open_zs";
        private Context context;
        private boolean hasOpenedAccount, hasInvested, onlyForNewUsers;
        private String extraValue;

        public static boolean hasOpenAccountActivity(Context context) {
            // Reads the same MUTABLE cache entry that the builder uses. The result is true only
            // when an activity is cached and its id equals OPEN_ZS_ID.
            HomeResult.ActivityC activity = (HomeResult.ActivityC) DiskCache.open(context, DiskCache.CacheMode.MUTABLE).get("app_activity");
            return activity != null && activity.getActivityId().equals(OPEN_ZS_ID);
        }

        public RewardDialogHelper(Context context, boolean hasOpenedAccount, boolean hasInvested, boolean onlyForNewUsers) {
            this.context = context;
            this.hasOpenedAccount = hasOpenedAccount;
            this.hasInvested = hasInvested;
            this.onlyForNewUsers = onlyForNewUsers;
        }

        public void setExtraValue(String extraValue) {
            this.extraValue = extraValue;
        }

        public void show() {
            ImportantEventDialogBuilder builder = new ImportantEventDialogBuilder(context)
                    .setCallback(new ImportantEventDialogBuilder.ImportantEventCallback() {
                        @Override
                        public boolean canShow(String activityId) {
                            // Events other than open_zs are always allowed here, so the builder's
                            // own daily check decides for them.
                            boolean canShow = true;
                            switch (activityId) {
                                case OPEN_ZS_ID:
                                    // Example: onlyForNewUsers true, account opened and not yet
                                    // invested gives true, and the 10-yuan invest variant is
                                    // shown. Opened and invested gives false, so build returns
                                    // null.
                                    canShow = onlyForNewUsers && (!hasOpenedAccount || !hasInvested);
                                    break;
                                default:
                                    break;
                            }
                            return canShow;
                        }

                        @Override
                        public boolean applyReward(String activityId, ImportantEventDialog dialog, HomeResult.ActivityC activity) {
                            boolean hasConsumed = true;
                            switch (activityId) {
                                case OPEN_ZS_ID:
                                    // Declared final so the anonymous click listener below can
                                    // capture it; the listener uses it to pick which screen
                                    // confirm opens.
                                    final boolean needOpenAccount = !hasOpenedAccount;
                                    if (needOpenAccount) {
                                        dialog.setTitle("8元 网贷红包");
                                        dialog.setContent("开通浙商账户即可获得");
                                        dialog.setConfirmText("立即领取");
                                    } else {
                                        dialog.setTitle("10元 网贷红包");
                                        dialog.setContent("首次投资网贷产品即可获得");
                                        dialog.setConfirmText("立即投资");
                                    }
                                    dialog.setSubTitle2("恭喜您收到 【专享福利】");
                                    dialog.setListener(new DialogClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            if (needOpenAccount) {
                                                Intent intent = new Intent(context, ZhsOpenAccountActivity.class);
                                                context.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(context, InvesterBaseActivity.class);
                                                // With CLEAR_TOP, if InvesterBaseActivity is already
                                                // in the task, the activities above it are finished
                                                // and that instance receives the intent.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("jumpTo", 1);
                                                intent.putExtra("list_index", 0);
                                                context.startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    break;
                                default:
                                    // Returning false makes the builder fill the dialog from the
                                    // cached activity instead.
                                    hasConsumed = false;//不做任何响应，调用者继续绑定基本数据
                                    break;
                            }
                            return hasConsumed;
                        }
                    });
            // The override changes only the key under which shown users are recorded, not the text
            // shown. A different extraValue therefore counts as a separate popup for the same day.
            if (extraValue != null) builder.putTitleOverride(OPEN_ZS_ID, extraValue);
            ImportantEventDialog dialog = builder.build();
            // build returns null whenever nothing should be shown, so the check is required.
            if (dialog != null) dialog.show();
        }
    }

    /**
     * 直接启动的弹框
     */
    public static class ImportantEventLauncher {

        private Context context;

        public ImportantEventLauncher(Context context) {
            this.context = context;
        }

        public void show() {
            // With no callback, every event passes the canShow step and is filled from the cached
            // activity data.
            ImportantEventDialog dialog = new ImportantEventDialogBuilder(context).build();
            if (dialog != null) dialog.show();
        }
    }

    public static class ImportantEventDialogBuilder {

        /**
         * Read once in the constructor, so later changes to the cache are not seen by this
         * builder.
         */
        private HomeResult.ActivityC activity;
        private Context context;
        /**
         * Maps an activity id to the key used to bucket shown users; ids without an entry use the
         * id itself.
         */
        private HashMap<String, String> titleOverrides;
        private ImportantEventCallback callback;

        public interface ImportantEventCallback {
            boolean canShow(String activityId);

            boolean applyReward(String activityId, ImportantEventDialog dialog, HomeResult.ActivityC activity);
        }

        public ImportantEventDialogBuilder(Context context) {
            this.context = context;
            this.titleOverrides = new HashMap<>();
            this.activity = (HomeResult.ActivityC) DiskCache.open(context, DiskCache.CacheMode.MUTABLE).get("app_activity");
        }

        public ImportantEventDialogBuilder putTitleOverride(String activityId, String title) {
            titleOverrides.put(activityId, title);
            return this;
        }

        public ImportantEventDialogBuilder setCallback(ImportantEventCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 显示逻辑如下：
         * 1.如果用户没有登录或者没有活动一律不显示；
         * 2.回调可以拦截显示；
         * 3.缓存记录当前活动当天已显示过的用户，同一用户每天只显示一次，活动或日期变化时重置缓存；
         * 4.展示前回调可以绑定所需数据，否则绑定活动的基本数据
         *
         * @return 需要显示的弹出框，不需要显示时返回null
         */
        @Nullable
        public ImportantEventDialog build() {
            // This check comes first, so nothing is read from or written to the shown-users cache
            // for a logged-out user.
            if (!LoginSession.isLoggedIn()) return null;
            if (activity == null) return null;
            final String username = LoginSession.getUsername();
            final String activityId = activity.getActivityId();

            if (callback != null) {
                if (!callback.canShow(activityId)) return null;
            }

            String targetTitle = titleOverrides.get(activityId);
            if (targetTitle == null) targetTitle = activityId;

            boolean shouldShow = false;
            boolean shouldReset = false;

            DiskCache cache = DiskCache.open(context, DiskCache.CacheMode.DATA);
            ImportantEventCacheBean cacheBean = (ImportantEventCacheBean) cache.get("import_event");

            // Days are compared as local yyyyMMdd strings; for example, a new calendar day gives a
            // new string and triggers a reset.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String today = dateFormat.format(new Date());

            // A missing cache, a different event id or a different day all start a fresh record
            // and show the dialog. Only when all three match does the per-key user list decide: if
            // user A is already listed under the key, A is skipped, while user B is shown and
            // added.
            if (cacheBean == null) {
                shouldShow = true;
                shouldReset = true;
            } else if (!cacheBean.getEventId().equals(activityId)) {
                shouldShow = true;
                shouldReset = true;
            } else if (!cacheBean.getDay().equals(today)) {
                shouldShow = true;
                shouldReset = true;
            } else {
                ArrayList<String> users = cacheBean.getShownUsers().get(targetTitle);
                if (users == null || !users.contains(username)) shouldShow = true;
            }
            if (shouldReset) {
                // A reset drops every previously recorded user, for all title keys, before the
                // current user is added.
                cacheBean = new ImportantEventCacheBean();
                cacheBean.setEventId(activityId);
                cacheBean.setDay(today);
                cacheBean.setShownUsers(new HashMap<>());
            }
            if (shouldShow) {
                ImportantEventDialog dialog = new ImportantEventDialog(context);

                boolean hasConsumed = false;
                // The callback runs first; if it returns true it has filled the dialog and the
                // default binding is skipped.
                if (callback != null) hasConsumed = callback.applyReward(activityId, dialog, activity);
                if (!hasConsumed) bindActivity(dialog);

                // After a reset the map is empty, so a new list is created for the key.
                ArrayList<String> shownUsers = cacheBean.getShownUsers().get(targetTitle);
                if (shownUsers == null) shownUsers = new ArrayList<>();
                shownUsers.add(username);
                cacheBean.getShownUsers().put(targetTitle, shownUsers);
                // The user is recorded when the dialog is built, not when it is shown. When
                // nothing is shown, the cache is left unchanged.
                cache.put("import_event", cacheBean);
                return dialog;
            } else {
                return null;
            }
        }

        /**
         * Fills every text slot from the cached activity record and sets a confirm handler that
         * opens the activity page.
         */
        private void bindActivity(ImportantEventDialog dialog) {
            dialog.setTitle(activity.getActivityTitle());
            dialog.setContent(activity.getActivityContent());
            dialog.setConfirmText(activity.getActivityButton());
            dialog.setSubTitle2(activity.getActivityOtherTitle());
            dialog.setListener(new DialogClickListener() {
                @Override
                public void onConfirm() {
                    String activityUrl = activity.getActivityUrl();
                    // With an empty or null URL, confirm only closes the dialog, since the
                    // dialog's own click handler has already cancelled it.
                    if (!StringUtils.isEmptyOrNull(activityUrl)) {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("title", activity.getActivityTitle());
                        intent.putExtra("url", activityUrl);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

}
