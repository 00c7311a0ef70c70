/*
 * Handles both creating a gesture password and unlocking with one, chosen by the isSetGesture
 * extra, which defaults to setup. In setup, the first valid draw is held in memory, and a second
 * matching draw is saved with CacheUtils.saveGesture. To unlock, the MD5 of the drawn gesture is
 * compared with CacheUtils.getGesture(). Failed unlocks are counted in preferences under
 * gesErrorTimes; after five, the current time is stored under gesLockedTime to start a three-hour
 * lock, and 0 there means no lock. On success, the gotoHome and gotoCertification extras choose
 * the next screen unless reGesture is set.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.account.CertificationActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.util.CacheUtils;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.view.gesture.GestureContainerView;
import com.jk.eastlending.view.gesture.GestureDrawView;

/**
 * 手势密码
 */
public class GesturePswActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;
	private TextView resetButton;
	private GestureContainerView gestureView;
	private TextView tipView;
	
	private boolean setupMode;
	private boolean gotoHome;//需要去主界面
	private boolean gotoCertification;//需要去验证界面
	
	private Animation shakeAnimation;
	
	/** 手势操作之间的间隔 */
	private final long gestureDelay = 1000;
	/** 锁定时间(ms) 3小时*/
	private final long lockDuration = 60*60*1000*3;
	
	/**
	 * True while waiting for the first of the two setup draws; the re-setup button sets it back to
	 * true.
	 */
	private boolean firstInput = true;
	private String firstGesture = null;
	
	private boolean reGesture = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturelogin);
		getStatusBarHelper().setStatusBarVisible(true);
		setupMode = getIntent().getBooleanExtra("isSetGesture", true);
		gotoHome = getIntent().getBooleanExtra("gotoHome", false);
		gotoCertification = getIntent().getBooleanExtra("gotoCertification", false);
		reGesture = getIntent().getBooleanExtra("reGesture", false);
		setGestureCheckEnabled(false);
		initViews();
	}
 
	@Override
	protected void initViews() {

		titleView = (TextView) findViewById(R.id.tv_gesture_title);
		ViewGroup container = (ViewGroup) findViewById(R.id.gesture_container);
		tipView = (TextView) findViewById(R.id.text_middle_someinfo);
		View loginTipLayout = findViewById(R.id.rl_gesturelogin);
		TextView changeAccountButton = (TextView) findViewById(R.id.tv_changeaccount);
		TextView pswLoginButton = (TextView) findViewById(R.id.tv_pswlogin);
		resetButton = (TextView) findViewById(R.id.tv_resetup_gesture);
		changeAccountButton.setOnClickListener(this);
		pswLoginButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		if (setupMode) {
			titleView.setText(R.string.setup_gesture);
			loginTipLayout.setVisibility(View.GONE);
			
			gestureView = new GestureContainerView(this, false, "", new GestureDrawView.GestureCallback() {

				@Override
				public void onGestureComplete(String gesture) {
					// 设置手势
					if (!isValidGesture(gesture)) {
						// A gesture shorter than four characters is rejected without using up the
						// first or second setup draw.
						showTip("至少连接4个点, 请重新输入", true);
						gestureView.clearPath(0);
						return;
					}
					
					if (firstInput) {
						// 用户第一次设置手势
						firstGesture = gesture;
						setPattern(gesture);
						gestureView.clearPath(0);
						titleView.setText(R.string.confirm_gesture);
						resetButton.setVisibility(View.VISIBLE);
						// From now on, each valid draw is compared with firstGesture.
						firstInput = false;
					} else {
						// 用户确认手势密码
						if (gesture.equals(firstGesture)) {
							// 第二次的手势和第一次一样
							saveLockedTime(0);
							// Saving a new gesture also clears any lock and error count left from
							// earlier unlock attempts.
							saveErrorTimes(0);
							showToast("手势密码设置成功");
							CacheUtils.saveGesture(gesture);
							gestureView.clearPath(0);
							// With reGesture set, the activity only finishes; otherwise
							// certification wins over home when both extras are true.
							if (!reGesture) {
								if (gotoCertification) {
									Intent intent = new Intent(GesturePswActivity.this, CertificationActivity.class);
									intent.putExtra("showConfirmDialog", true);
									startActivity(intent);
								}else if (gotoHome) {
									Intent intent = new Intent(GesturePswActivity.this, InvesterBaseActivity.class);
									startActivity(intent);
								}
							}
							finish();
						} else {
							// 两次输入手势不一样, 请重试
							showTip("两次输入的手势不一致", true);
							// firstGesture is kept, so the user only repeats the confirmation
							// draw; the re-setup button starts from the beginning.
							gestureView.clearPath(gestureDelay);
						}
					}

				}

				@Override
				public void onGestureNotSame() {
				}

				@Override
				public void checking() {
				}
			});
			setPattern("");
		} else {
			// 手势解锁
			titleView.setText(R.string.enter_gesture);
			loginTipLayout.setVisibility(View.VISIBLE);
			gestureView = new GestureContainerView(this, false, "", new GestureDrawView.GestureCallback() {
				@Override
				public void onGestureComplete(String gesture) {
					String savedGesturePwd = CacheUtils.getGesture();
					String userGesturePwd = CommonUtils.md5(gesture);
					// A null hash never matches, so it counts as a failed attempt.
					if (userGesturePwd != null && userGesturePwd.equals(savedGesturePwd)) {
						// 解锁成功
						if (getErrorTimes() < 5 || isLockExpired()) {
							// Reached when fewer than five errors are stored or the lock has run
							// out. With five errors but a lock time of 0, isLockExpired measures
							// from 0 and returns true, so a correct gesture still unlocks here.
							// Both counters are then reset.
							saveLockedTime(0);
							saveErrorTimes(0);
							if (!reGesture) {
								if (gotoHome) {
									Intent intent = new Intent(GesturePswActivity.this, InvesterBaseActivity.class);
									startActivity(intent);
								} 
							}
							finish();
						} else {
							showTip("手势已被锁，请3小时后重试或修改手势", false);
							gestureView.clearPath(gestureDelay);
						}
					} else {
						// 解锁失败
						if (getErrorTimes() < 5) {
							// Example: with 0 errors stored this saves 1 and the tip shows 5 - 1 +
							// 1 = 5; with 4 stored it saves 5 and shows 1.
							saveErrorTimes(getErrorTimes() + 1);
							showTip("输入错误，还可重试" + (5 - getErrorTimes() + 1) + "次", true);
							gestureView.clearPath(gestureDelay);
						} else {
							// Five errors are already stored, so the first failure after that
							// starts the lock by storing the current time.
							if (getLockedTime() == 0) {
								// 锁定
								saveLockedTime(System.currentTimeMillis());
								showTip("手势已被锁，请3小时后重试或修改手势", false);
								gestureView.clearPath(gestureDelay);
							} else {
								if (isLockExpired()) {
									// An expired lock restarts counting with this failure as the
									// first one, so the count becomes 1 and the tip shows 5.
									saveLockedTime(0);
									saveErrorTimes(0);
									saveErrorTimes(getErrorTimes() + 1);
									showTip("输入错误，还可重试" + (5 - getErrorTimes() + 1) + "次", true);
									gestureView.clearPath(gestureDelay);
								} else {
									showTip("手势已被锁，请3小时后重试或修改手势", false);
									gestureView.clearPath(gestureDelay);
								}
							}
						}
					}
				}

				@Override
				public void onGestureNotSame() {
				}
				
				@Override
				public void checking() {
				}
			});
			setPattern("123456789");
		}
		// 设置回调组件
		gestureView.setParentView(container);
		// Returning false leaves the touch to the gesture view's own handling; this listener only
		// swaps a red error tip back to the drawing hint when a new draw starts.
		gestureView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 如果在判断错误清除正确状态前,用户再次滑动
				tipView.setText(R.string.draw_gesture);
				return false;
			}
		});

	}
	
	@Override
	protected int getFragmentContainerId() {
		return 0;
	}

	private void setPattern(String gesture) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pswlogin: //跳转到忘记手势密码界面
			Intent intent = new Intent(this, ResetGestureActivity.class);
			intent.putExtra("forgetGesture", true);
			intent.putExtra("reGesture", reGesture);
			startActivity(intent);
			break;
		case R.id.tv_changeaccount:
			//切换账号，清空LoginSession
			String username = LoginSession.getUsername();
			LoginSession.logout();
			Intent intent2 = new Intent(this, LoginRegistActivity.class);
			intent2.putExtra("loginByPsw", true);
			intent2.putExtra("reGesture", reGesture);
			intent2.putExtra("username", username);
			startActivity(intent2);
			finish();
			break;
		case R.id.tv_resetup_gesture: //重新设置手势密码
			// Starts setup again: the first draw is forgotten and the setup title comes back.
			firstGesture = null;
			setPattern("");
			gestureView.clearPath(0);
			tipView.setText(R.string.draw_gesture);
			titleView.setText(R.string.setup_gesture);
			resetButton.setVisibility(View.GONE);
			firstInput = true;
			break;
		}
	}

	/**
	 * 检验手势是否合法
	 */
	private boolean isValidGesture(String gesture) {
		// A null or empty gesture, or one shorter than four characters, is invalid, matching the
		// tip that asks for at least four points.
		if (TextUtils.isEmpty(gesture) || gesture.length() < 4) {
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// During setup, back is refused with a tip. When unlocking with reGesture, back opens the
		// home screen instead of returning to the screen behind.
		if (setupMode) {
			showToast(R.string.tip_setgesture);
		} else {
			if (reGesture) {
				Intent intent2 = new Intent(Intent.ACTION_MAIN);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent2.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent2);
			}else{
				super.onBackPressed();
			}	
		}
	}

	private int getErrorTimes() {
		// Kept in preferences so the count and the lock outlast this screen; both values default
		// to 0.
		return PreferenceUtil.getWithDefault("gesErrorTimes", Integer.valueOf(0), Integer.class);
	}

	private void saveErrorTimes(int value) {
		PreferenceUtil.put("gesErrorTimes", Integer.valueOf(value));
	}

	private long getLockedTime() {
		return PreferenceUtil.getWithDefault("gesLockedTime", Long.valueOf(0), Long.class);
	}

	private void saveLockedTime(long value) {
		PreferenceUtil.put("gesLockedTime", Long.valueOf(value));
	}

	private boolean isLockExpired() {
		long lockedTime = getLockedTime();

		// Example: if the lock started at time T, any check at T + 10,800,000 ms or later counts
		// as expired.
		return System.currentTimeMillis() - lockedTime >= lockDuration;
	}

	private void showTip(String msg, boolean doAnimation) {
		// The message turns red by being wrapped in a font tag that Html.fromHtml parses.
		tipView.setText(Html.fromHtml("<font color='#FF3153'>" + msg + "</font>"));
		if (doAnimation) {
			// The shake animation is loaded on first use and reused after that.
			if (shakeAnimation == null) {
				shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			}
			tipView.startAnimation(shakeAnimation);
		}
	}
}
