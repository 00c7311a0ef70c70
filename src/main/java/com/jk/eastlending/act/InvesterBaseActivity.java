/*
 * Hosts the investor main screen: four tab fragments (home, invest list, my page, more) stacked in
 * one container and switched by four bottom radio buttons, plus a background version-update check.
 * initFragments creates or restores the fragments by tag and hides them all. initViews then wires
 * the buttons and checks the starting tab, whose checked-change callback shows that fragment
 * through switchFragment and records it in currentTab. currentTab is shared by back handling,
 * login results and getCurrentFragment. The "my" tab needs a login: without one a login screen is
 * started for a result, and onActivityResult either re-checks the previous tab or shows the "my"
 * fragment.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.base.TextToast;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.VersionUpdateRequest;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.dialog.AppDownloadDialog;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.UpdateDialog;
import com.jk.eastlending.fra.invester.HomePageFragment;
import com.jk.eastlending.fra.invester.InvestListFragment;
import com.jk.eastlending.fra.invester.MoreInfoFragment;
import com.jk.eastlending.fra.invester.MyPageFragment;
import com.jk.eastlending.model.resultdata.UpdateResult;
import com.jk.eastlending.service.AppDownloadService;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.BadgeView;

/**
 * 投资者主界面 首页、投资列表、我的、更多
 */
public class InvesterBaseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Tags the fragments are added under, indexed by tab position 0–3; after recreation
     * initFragments finds the restored fragments by these tags so they are not added twice.
     */
    private final static String[] TAB_TITLES = {"HOME", "INVEST", "MY", "MORE"};

    private RadioButton homeRadio, investListRadio, myRadio, moreRadio; // 底部导航的四个按钮
    private BadgeView badgeView; // 导航上的标记
    /**
     * Request code matched in onActivityResult to tell the login result apart from results meant
     * for the tab fragments.
     */
    private final int REQUEST_LOGIN = 9873; // 请求登录的requestCode
    /**
     * Time in milliseconds of the last back press on the home tab; a second press within 2000 ms
     * of it exits.
     */
    private long lastBackPressTime = 0l; // 最后一次按返回键的时间
    /**
     * Index into fragments of the visible tab; switchFragment reads it as the tab to hide, so
     * callers set it only after switching.
     */
    private int currentTab = 0; // 当前显示第几个Fragment
    /**
     * Tab from the "jumpTo" extra, 0 (home) when absent; onCreate reads it before initViews
     * selects it.
     */
    private int initialTab; // 初始显示哪个页面

    /**
     * Tab position to fragment, filled with keys 0–3 in initFragments.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private VersionUpdateRequest updatePresenter; // 检测更新的presenter
    private UpdateDialog updateDialog; // 更新提示dialog
    private AppDownloadDialog messageDialog; // 显示信息的dialog

    @Override
    public Fragment getContainerFragment() {
        return getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investerbase);

        initialTab = getIntent().getIntExtra("jumpTo", 0);
        if (updatePresenter == null) {
            updatePresenter = new VersionUpdateRequest();
        }
        // The fragments must exist before initViews, because selecting the initial tab fires
        // switchFragment, which looks them up here.
        initFragments(savedInstanceState);
        initViews();
    }

    /**
     * 根据jumpTo切换需要显示的Fragment
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks "no tab requested"; only values 0–3 change the tab.
        int jumpTo = intent.getIntExtra("jumpTo", -1);
        if (jumpTo >= 0 && jumpTo <= 3) {
            selectTab(jumpTo);
        }
        // For the invest tab the inner list tab comes from the "list_index" extra (default -1) and
        // is passed as is to InvestListFragment.selectTab.
        if (jumpTo == 1) {
            int list_index = intent.getIntExtra("list_index", -1);
            ((InvestListFragment) fragments.get(1)).selectTab(list_index);
        }
    }

    private void initFragments(Bundle savedInstanceState) {
        Fragment homeFra = null, investFra = null, myFra = null, moreFra = null;
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragments, so they are
        // looked up by tag; any that is not found is created and added below.
        if (savedInstanceState != null) {
            homeFra = fm.findFragmentByTag(TAB_TITLES[0]);
            investFra = fm.findFragmentByTag(TAB_TITLES[1]);
            myFra = fm.findFragmentByTag(TAB_TITLES[2]);
            moreFra = fm.findFragmentByTag(TAB_TITLES[3]);
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (homeFra == null) {
            homeFra = new HomePageFragment();
            ft.add(R.id.fl_container, homeFra, TAB_TITLES[0]);
        }
        if (investFra == null) {
            investFra = new InvestListFragment();
            ft.add(R.id.fl_container, investFra, TAB_TITLES[1]);
        }
        if (myFra == null) {
            myFra = new MyPageFragment();
            ft.add(R.id.fl_container, myFra, TAB_TITLES[2]);
        }
        if (moreFra == null) {
            moreFra = new MoreInfoFragment();
            ft.add(R.id.fl_container, moreFra, TAB_TITLES[3]);
        }
        // Registered under their tab positions in the same order as TAB_TITLES, which the rest of
        // the class relies on.
        fragments.put(0, homeFra);
        fragments.put(1, investFra);
        fragments.put(2, myFra);
        fragments.put(3, moreFra);
        // All four start hidden; which one becomes visible is decided later by selectTab in
        // initViews.
        ft.hide(homeFra).hide(investFra).hide(myFra).hide(moreFra).commit();
    }

    @Override
    protected void initViews() {
        homeRadio = (RadioButton) findViewById(R.id.rb_home);
        investListRadio = (RadioButton) findViewById(R.id.rb_investlist);
        myRadio = (RadioButton) findViewById(R.id.rb_my);
        moreRadio = (RadioButton) findViewById(R.id.rb_more);
        badgeView = (BadgeView) findViewById(R.id.bv_view);
        homeRadio.setOnCheckedChangeListener(this);
        investListRadio.setOnCheckedChangeListener(this);
        myRadio.setOnCheckedChangeListener(this);
        moreRadio.setOnCheckedChangeListener(this);
        int padT = getResources().getDimensionPixelSize(R.dimen.navigation_text_padT);
        homeRadio.setCompoundDrawablePadding(padT);
        investListRadio.setCompoundDrawablePadding(padT);
        myRadio.setCompoundDrawablePadding(padT);
        moreRadio.setCompoundDrawablePadding(padT);
        // Checking the button fires onCheckedChanged, which shows the fragment. If initialTab is 2
        // and no one is logged in, the login screen opens instead.
        selectTab(initialTab);
        hideBadge();
    }

    /**
     * Places the badge over one tab icon by setting its right margin, with the screen split into
     * four equal columns. The gap is the number of columns to the right of the target, so position
     * 0 gives 3, the same as 3 - position. Example: a 1080 px screen gives averageW 270. With a 60
     * px icon and dx_money 9, position 2 gives gap 1 and a margin of 270 + 135 - 30 - 9 = 366.
     */
    private void updateBadgePosition(int position) {
        int averageW = CommonUtils.getScreenWidth(InvesterBaseActivity.this) / 4;
        // Index 1 of getCompoundDrawables is the top drawable; the "my" button's icon width is
        // used for every position.
        int imgW = myRadio.getCompoundDrawables()[1].getIntrinsicWidth();
        int dx_money = CommonUtils.dpToPx(this, 3);// 消息框距离图标的间距

        int googPosition = position;
        int gapPositioin;
        switch (googPosition) {
            case 0:
                gapPositioin = 3;
                break;
            default:
                gapPositioin = 3 - googPosition;
                break;
        }
        int rightMargin = gapPositioin * averageW + averageW / 2 - imgW / 2 - dx_money;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) badgeView.getLayoutParams();
        lp.rightMargin = rightMargin;
        badgeView.setBadgeBackgroundColor(0xffff6600);
        badgeView.setLayoutParams(lp);
        badgeView.show();
    }

    public void hideBadge() {
        // Hides only when the badge is currently shown.
        if (badgeView.isShown()) {
            badgeView.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The silent check runs only while AppState.updateChecked is false, and UpdateCallback
        // sets it after a "00" response. Until then each resume schedules a check 10 seconds
        // later.
        if (!AppState.updateChecked) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUpdate(true);
                }
            }, 10000);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the previously checked button also calls this with isChecked false; those
        // calls are ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_home:
                    switchFragment(0);
                    currentTab = 0;
                    break;
                case R.id.rb_investlist:
                    switchFragment(1);
                    currentTab = 1;
                    break;
                case R.id.rb_my:
                    // Without a login neither the fragment nor currentTab changes;
                    // onActivityResult uses the unchanged currentTab to restore the previous tab.
                    if (!LoginSession.isLoggedIn()) { // 我的 - 未登录
                        startActivityForResult(new Intent(this, LoginRegistActivity.class), REQUEST_LOGIN);
                    } else {
                        switchFragment(2);
                        currentTab = 2;
                    }
                    break;
                case R.id.rb_more:
                    switchFragment(3);
                    currentTab = 3;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the target and hides the fragment at currentTab in one transaction. When to equals
     * currentTab only the show is applied. commitAllowingStateLoss avoids the exception commit
     * throws if this runs after the activity's state has been saved, for example from
     * onActivityResult.
     */
    private void switchFragment(int to) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(fragments.get(to));
        if (currentTab != to)
            ft.hide(fragments.get(currentTab));
        ft.commitAllowingStateLoss();
    }

    /**
     * 选择某一个具体的Fragment
     */
    public void selectTab(int position) {
        // Only checks a radio button; the fragment switch happens in onCheckedChanged. Positions
        // outside 0–3 do nothing, and checking a button that is already checked fires no change
        // event.
        switch (position) {
            case 0:
                homeRadio.setChecked(true);
                break;
            case 1:
                investListRadio.setChecked(true);
                break;
            case 2:
                myRadio.setChecked(true);
                break;
            case 3:
                moreRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on any other tab returns to home. On home, presses at 0 and 1500 ms exit, while
        // presses at 0 and 2500 ms only show the toast again and restart the window.
        if (currentTab == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2 * 1000) {
                showToast(R.string.presstoexit);
                lastBackPressTime = currentTime;
            } else {
                // Cancels the "press again" toast so it does not stay on screen after the activity
                // closes.
                TextToast.create(this).cancel();
                finish();
                logout();
            }
        } else {
            selectTab(0);
        }
    }

    /**
     * 是否为静默检测，静默检测的时候不显示对话框和提示
     */
    public void checkUpdate(final boolean isSilent) {
        // The loading indicator appears only for a non-silent check and is hidden in
        // UpdateCallback.onFinish. The request itself starts 500 ms after this call.
        if (!isSilent) {
            showLoading();
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePresenter.execute(InvesterBaseActivity.this, new UpdateCallback(isSilent));
            }
        }, 500);
    }

    /**
     * 显示更新版本的dialog
     *
     * @param url         下载地址
     * @param description 更新描述
     * @param version     版本号
     * @param force       是否强制更新
     */
    private void showUpdateDialog(String url, String description, String version, boolean force) {
        // The dialog and its listener are built on the first call and reused, so later calls show
        // the first url, description, version and force flag.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this, url, description, version, force);
            updateDialog.setListener(new BaseDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // For a forced update, confirm opens AppDownloadDialog and cancel logs out.
                    // For an optional update, confirm starts the download service directly and
                    // cancel just closes the dialog.
                    if (force) {
                        showMessageDialog(url);
                    } else {
                        downloadApk(url);
                    }
                }

                @Override
                public void onCancel() {
                    if (force) {
                        logout();
                    }
                }
            });
        }
        updateDialog.show();
    }

    /**
     * 强制更新时显示下载apk的消息提示框
     */
    public void showMessageDialog(String url) {
        // Built once with the first url and reused afterwards.
        if (messageDialog == null) {
            messageDialog = new AppDownloadDialog(this, url);
        }
        messageDialog.show();
    }

    /**
     * 开启下载apk服务
     */
    private void downloadApk(String url) {
        // The service receives the download address in the "url" extra.
        Intent intent = new Intent(this, AppDownloadService.class);
        intent.putExtra("url", url);
        startService(intent);
    }

    public BaseFragment getCurrentFragment() {
        // Returns null when currentTab is outside 0–3.
        if (fragments != null && currentTab >= 0 && currentTab <= 3)
            return (BaseFragment) fragments.get(currentTab);
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the download service only if the message dialog was ever created, then cancels
        // any pending update request.
        if (messageDialog != null) {
            messageDialog.unbindDownloadService();
        }
        if (updatePresenter != null) {
            updatePresenter.cancel();
            updatePresenter = null;
        }
    }

    /**
     * 更新软件的时候回调
     * 静默检测的时候不显示对话框和提示
     */
    class UpdateCallback extends ResultCallback<UpdateResult> {
        /**
         * When true, every outcome stays quiet: no toast and no loading indicator.
         */
        boolean silent = true;

        public UpdateCallback(boolean isSilent) {
            silent = isSilent;
        }

        @Override
        public void onSuccess(String code, String msg, UpdateResult result) {
            // Only code "00" with a non-null result counts and sets AppState.updateChecked, which
            // stops further silent checks from onResume. A blank server version, or a local
            // version where compareVersion returns 0 or more, means the app is current. Otherwise
            // the download URL must be non-empty before the update dialog appears.
            if (code.equals("00") && result != null) {
                AppState.updateChecked = true;
                String description = result.getDescription();
                String serviceVerCode = result.getVersion();
                // The null check comes first because trim would fail on null.
                if (serviceVerCode == null || StringUtils.isEmptyOrNull(serviceVerCode.trim())) {
                    if (!silent) {
                        showToast(R.string.alreadynewversion);
                    }
                } else {
                    String verCode = CommonUtils.getVersionName(InvesterBaseActivity.this);
                    if (SplashActivity.compareVersion(verCode, serviceVerCode) >= 0) {
                        if (!silent) {
                            showToast(R.string.alreadynewversion);
                        }
                    } else {
                        String downLoadUrl = result.getDownLoadUrl();
                        if (StringUtils.isEmptyOrNull(downLoadUrl)) {
                            if (!silent) {
                                showToast(R.string.error_get_data);
                            }
                        } else {
                            showUpdateDialog(downLoadUrl, description, serviceVerCode, result.getForceUpdate());
                        }
                    }
                }
            } else {
                // Any other code, or a null result, shows the server message, but only for a
                // non-silent check.
                if (!silent) {
                    showToast(msg);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String reason, Throwable throwable) {
            if (!silent) {
                showToast(R.string.error_disconnect);
            }
        }

        @Override
        public void onFinish() {
            // Mirrors checkUpdate, which showed loading only for a non-silent check.
            if (!silent) {
                hideLoading();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login outcome is judged by LoginSession, not resultCode. Still logged out: the
        // button for currentTab, which still holds the tab before "my" was tapped, is checked
        // again so the bar matches the visible fragment. Logged in: the "my" fragment is shown.
        // Results for other requests go to the visible tab's fragment.
        if (requestCode == REQUEST_LOGIN) {
            if (!LoginSession.isLoggedIn()) { // 从登录返回时，未登录
                selectTab(currentTab);
            } else { // 登录成功
                switchFragment(2);
                currentTab = 2;
            }
        } else {
            Fragment currentFra = getCurrentFragment();
            if (currentFra != null)
                currentFra.onActivityResult(requestCode, resultCode, data);
        }
    }

}
