/*
 * Collects a six-character SMS code in a bottom sheet with its own number keyboard, moving between
 * keyboard, loading, success and failure pages. On show it either resumes a countdown for a code
 * sent within the last 60 seconds for this SMS type or sends a new code. The submit button
 * resends. After six keys the loading page appears and CodeInputListener gets the code; the caller
 * then answers through showSuccess, showCodeError or showFail. dismiss clears timers, the pending
 * request and all input, so the next show starts on the keyboard.
 */
package com.jk.eastlending.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;
import com.jk.eastlending.view.XNumberKeyboardView;

public class VerifyCodeDialog extends BottomSheetDialog {
	/**
	 * Sent along with DEPOSIT requests when set, so it must be assigned before show() triggers
	 * sendCode.
	 */
	public Object extra;

	private SendSmsRequest.SmsType sendScene;

	private BaseActivity host;

	private Button submitButton;
	public TextView tipView;
	private TextView codeView1;
	private TextView codeView2;
	private TextView codeView3;
	private TextView codeView4;
	private TextView codeView5;
	private TextView codeView6;

	View keyboardView;

	View loadView;
	private TextView loadTextView;

	View successView;
	private TextView successTextView;
	
	View failView;
	private TextView failTitleView; 
	private TextView failReasonView;
	
	private ViewAnimator viewAnimator;

	/**
	 * Holds at most six entered characters. Its length decides which code box the next key or
	 * delete touches.
	 */
	final StringBuilder inputBuffer = new StringBuilder(6);
	private int countdownSeconds = 60;
	private Handler handler = new Handler();

	
	private CodeInputListener codeListener;
	private CloseListener closeListener;
	private SendSmsRequest smsSender;
	/**
	 * Set once a code is sent or a countdown resumes. Nothing resets it, so show() sends a code on
	 * its own at most once per instance.
	 */
	private boolean requested = false;

	public interface CodeInputListener {
		void onCodeInput(String code);
	}

	public interface CloseListener {
		void onClose();
	}

	public VerifyCodeDialog(Activity ctx, SendSmsRequest.SmsType smsType) {
		super(ctx, R.style.BottomNotTouchCloseDialog);
		this.sendScene = smsType;
		this.host = (BaseActivity) ctx;
		View root = createViews();
		setContentView(root);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// The behavior is attached to the sheet's parent container, which exists only after
		// setContentView. Measuring with 0,0 (unspecified) gives the full content height. Using it
		// as the peek height shows the whole content, and hideable false stops the sheet being
		// swiped away.
		BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) root.getParent());
		root.measure(0, 0);
		mBehavior.setPeekHeight(root.getMeasuredHeight());
		mBehavior.setHideable(false);
		
		if (Build.VERSION.SDK_INT >= 19) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	public void setCodeListener(CodeInputListener codeListener) {
		this.codeListener = codeListener;
	}

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setLoadText(String text){
		loadTextView.setText(text);
	}
	
	private View createViews() {
		keyboardView = View.inflate(host, R.layout.popup_keyboard, null);
		loadView = View.inflate(host, R.layout.popup_keyboard_load, null);
		successView = View.inflate(host, R.layout.popup_keyboard_success, null);
		failView = View.inflate(host, R.layout.popup_keyboard_fail, null);
		
		// The order of the children is the page index used elsewhere: 0 keyboard, 1 loading, 2
		// success, 3 failure.
		viewAnimator = (ViewAnimator) View.inflate(host, R.layout.view_base_loadview, null);
		viewAnimator.addView(keyboardView);
		viewAnimator.addView(loadView);
		viewAnimator.addView(successView);
		viewAnimator.addView(failView);
		
		bindKeyboard();
		bindLoadView();
		bindSuccessView();
		bindFailView();
		
		viewAnimator.setInAnimation(host, R.anim.slide_in_from_right);
		viewAnimator.setOutAnimation(host, R.anim.slide_out_to_left);
		viewAnimator.setAnimateFirstView(true);

		return viewAnimator;
	}
	
	private void bindKeyboard() {
		XNumberKeyboardView keyboard = (XNumberKeyboardView) keyboardView.findViewById(R.id.view_keyboard);
		View closeView = keyboardView.findViewById(R.id.img_close);

		codeView1 = (TextView) keyboardView.findViewById(R.id.tv_code1);
		codeView2 = (TextView) keyboardView.findViewById(R.id.tv_code2);
		codeView3 = (TextView) keyboardView.findViewById(R.id.tv_code3);
		codeView4 = (TextView) keyboardView.findViewById(R.id.tv_code4);
		codeView5 = (TextView) keyboardView.findViewById(R.id.tv_code5);
		codeView6 = (TextView) keyboardView.findViewById(R.id.tv_code6);
		tipView	= (TextView) keyboardView.findViewById(R.id.tv_tip);
		submitButton = (Button) keyboardView.findViewById(R.id.btn_submit);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendCode();
			}
		});

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VerifyCodeDialog.this.cancel();
			}
		});

		keyboard.setIOnKeyboardListener(new XNumberKeyboardView.IOnKeyboardListener() {
			@Override
			public void onKeyInput(String value) {
				// Keys after the sixth are ignored. After each append the new length picks the box
				// to fill, e.g. the third key writes character 2 into codeView3.
				if (inputBuffer.length() < 6) {
					inputBuffer.append(value);

					if (inputBuffer.length() == 1) {
						codeView1.setText("" + inputBuffer.toString().charAt(0));
					} else if (inputBuffer.length() == 2) {
						codeView2.setText("" + inputBuffer.toString().charAt(1));
					} else if (inputBuffer.length() == 3) {
						codeView3.setText("" + inputBuffer.toString().charAt(2));
					} else if (inputBuffer.length() == 4) {
						codeView4.setText("" + inputBuffer.toString().charAt(3));
					} else if (inputBuffer.length() == 5) {
						codeView5.setText("" + inputBuffer.toString().charAt(4));
					} else if (inputBuffer.length() == 6) {
						codeView6.setText("" + inputBuffer.toString().charAt(5));
						// At the sixth key the loading page appears and the code goes to the
						// listener. Further keys are ignored until showCodeError or dismiss
						// empties the buffer.
						viewAnimator.setDisplayedChild(1);
						if (codeListener != null) {
							codeListener.onCodeInput(inputBuffer.toString());
						}
					}
				}
			}

			@Override
			public void onKeyDelete() {
				// Removes the last character, then clears the box at the new length, e.g. "123"
				// becomes "12" and codeView3 is emptied. On an empty buffer nothing is removed and
				// codeView1 is simply cleared again.
				int length = inputBuffer.length() - 1;

				if (length >= 0) {
					inputBuffer.delete(length, length + 1);
				}

				if (inputBuffer.length() == 0) {
					codeView1.setText("");
				}

				if (inputBuffer.length() == 1) {
					codeView2.setText("");
				}

				if (inputBuffer.length() == 2) {
					codeView3.setText("");
				}

				if (inputBuffer.length() == 3) {
					codeView4.setText("");
				}

				if (inputBuffer.length() == 4) {
					codeView5.setText("");
				}

				if (inputBuffer.length() == 5) {
					codeView6.setText("");
				}
			}
		});
	}
	
	private void bindLoadView(){
		loadTextView = (TextView) loadView.findViewById(R.id.tv_load_text);
	}
	
	private void bindSuccessView(){
		successTextView = (TextView) successView.findViewById(R.id.tv_success_text);
		successView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VerifyCodeDialog.this.cancel();

				if (closeListener != null) {
					closeListener.onClose();
				}
			}
		});
	}
	
	private void bindFailView(){
		View closeView = failView.findViewById(R.id.tv_close);
		failTitleView  = (TextView) failView.findViewById(R.id.tv_fail_text);
		failReasonView = (TextView) failView.findViewById(R.id.tv_fail_reason);
		
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VerifyCodeDialog.this.cancel();
			}
		});
	}
	
	public void showSuccess() {
		// The success page appears after 500 ms. The sheet closes and onClose fires after 2500 ms,
		// unless dismiss removes these callbacks first.
		handler.postDelayed(new Runnable() {
			public void run() {
				viewAnimator.setDisplayedChild(2);
			}
		}, 500);

		handler.postDelayed(new Runnable() {
			public void run() {
				VerifyCodeDialog.this.cancel();

				if (closeListener != null) {
					closeListener.onClose();
				}
			}
		}, 2500);
	}

	public void showSuccessWithText(String text){
		successTextView.setText(text);
		showSuccess();
	}
	
	public void showCodeError() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Returns to the keyboard with an error tip and empties the buffer and all six
				// boxes so a new code can be typed.
				viewAnimator.setDisplayedChild(0);
				tipView.setText("验证码有误，重新输入");
				inputBuffer.delete(0, inputBuffer.length());
				codeView1.setText("");
				codeView2.setText("");
				codeView3.setText("");
				codeView4.setText("");
				codeView5.setText("");
				codeView6.setText("");
			}
		}, 500);
	}
	
	public void showFailReason(final String reason){
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewAnimator.setDisplayedChild(3);
				failReasonView.setText(reason);
			}
		}, 500);
	}
	
	public void showFail(String text, String reason){
		failTitleView.setText(text);
		showFailReason(reason);
	}
	
	private void sendCode() {
		smsSender = new SendSmsRequest();
		smsSender.setSmsType(sendScene);
		// For DEPOSIT with extra set, the request also carries extra; every other case sends only
		// the type.
		if (sendScene == SendSmsRequest.SmsType.DEPOSIT && extra != null){
			smsSender.setSmsTypeAndObj(sendScene, extra);			
		}
		smsSender.execute(host, new ResultCallback<String>() {
			@Override
			public void onStart() {
				super.onStart();
				submitButton.setEnabled(false);
				submitButton.setText("发送中...");
			}

			@Override
			public void onSuccess(String resultCode, String message, String data) {
				// Only result code "00" counts as sent: it calls record() on the type and starts a
				// 60-second countdown. Any other code shows the server message and re-enables the
				// button.
				if (resultCode != null && resultCode.equals("00")) {
					sendScene.record();
					startCountdown(60);
				} else {
					host.showToast(message);
					submitButton.setEnabled(true);
					submitButton.setText(R.string.free_obtain);
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg, Throwable t) {
				host.showToast(R.string.error_disconnect);
				submitButton.setEnabled(true);
				submitButton.setText(R.string.free_obtain);
			}
		});
	}

	private void startCountdown(int i) {
		submitButton.setEnabled(false);
		countdownSeconds = i;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The value is shown before it is decremented, so a start of 60 shows 60 down to
				// 0, one second apart. After 0 the type is reset and the button is re-enabled.
				submitButton.setText(String.format("%d秒", countdownSeconds));
				countdownSeconds--;
				if (countdownSeconds >= 0) {
					handler.postDelayed(this, 1000);
				} else {
					sendScene.reset();
					submitButton.setEnabled(true);
					submitButton.setText(R.string.free_obtain);
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// 倒数
		long startTime = sendScene.getCountDownStartTime();
		if (startTime != 0) {
			long elapsedTime = SystemClock.elapsedRealtime() - startTime;
			if (elapsedTime > 60 * 1000) {
				sendScene.reset();
			} else {
				startCountdown((int) (60 - elapsedTime / 1000));
				requested = true;
			}
		}
		
		if (!requested){
			sendCode();
			requested = true;
		}
	}

	@Override
	public void dismiss() {
		// Drops pending countdown and result callbacks and cancels the running SMS request, so
		// none of them touch the views after closing.
		handler.removeCallbacksAndMessages(null);
		if (smsSender != null) {
			smsSender.cancel();
			smsSender = null;
		}
		
		viewAnimator.setDisplayedChild(0);
		submitButton.setEnabled(true);
		submitButton.setText(R.string.free_obtain);
		inputBuffer.delete(0, inputBuffer.length());
		codeView1.setText("");
		codeView2.setText("");
		codeView3.setText("");
		codeView4.setText("");
		codeView5.setText("");
		codeView6.setText("");
		super.dismiss();
	}
}
