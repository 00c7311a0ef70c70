/*
 * Hosts a custom content view at the bottom of a near-full-screen window whose remaining area is a
 * dimming mask, with slide and fade animations on show and hide. show starts the enter animations,
 * sizes the window to the screen height minus the status bar and displays it at the bottom of the
 * activity's decor view. Once the enter animation ends, taps on the mask or outside the window go
 * through hide. hide plays the exit animations, blocks touches while they run and dismisses only
 * after they finish. Subclasses build their UI on the protected content and activity fields after
 * this constructor returns.
 */
package com.jk.eastlending.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.jk.eastlending.R;
import com.jk.eastlending.util.CommonUtils;

/**
 * 尽可能全屏,尺寸只影响内容，余下部分显示遮罩层
 */
public class BottomPopupWindow extends PopupWindow {

    /*
     * 遮罩层
     */
    private View remainView;
    /*
     * 内容窗口
     */
    private FrameLayout contentContainer;
    /**
     * 动画效果
     */
    private int inAnimRes = 0;
    private int outAnimRes = 0;

    /**
     * 内容视图
     */
    protected View content;

    protected Activity activity;
    /**
     * 外部点击处理
     */
    private OutsideTouchListener outsideTouchListener;
    /**
     * 退出动画期间屏蔽点击
     */
    private TouchBlocker touchBlocker;

    /**
     * @param activity
     * @param content  自定义视图
     */
    public BottomPopupWindow(Activity activity, View content) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.content = content;
        this.activity = activity;
        // Both touch listeners are created once. The animation listeners then swap them in as the
        // window's touch interceptor.
        outsideTouchListener = new OutsideTouchListener();
        touchBlocker = new TouchBlocker();
        inAnimRes = R.anim.drop_in_from_bottom;
        outAnimRes = R.anim.drop_out_to_bottom;
        initView();
    }

    /**
     * 初始化外观
     */
    private void initView() {
        View view = View.inflate(activity, R.layout.view_bottompopwindow, null);
        remainView = view.findViewById(R.id.v_remain);
        contentContainer = (FrameLayout) view.findViewById(R.id.fl_content_container);
        contentContainer.addView(content);//设置内容
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Outside touches stay off until ShowAnimationListener enables them, so a tap during the
        // slide-in cannot start a hide.
        setOutsideTouchable(false);
        setSoftInputMode(0);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    /**
     * 设置本窗口的进入退出动画，not necessary
     *
     * @param inAnimRes  anim-resource
     * @param outAnimRes anim-resource
     */
    public void setAnimations(int inAnimRes, int outAnimRes) {
        // A 0 argument keeps the current resource, so a caller can override only one of the two
        // animations.
        if (inAnimRes != 0) {
            this.inAnimRes = inAnimRes;
        }
        if (outAnimRes != 0) {
            this.outAnimRes = outAnimRes;
        }
    }

    /**
     * 使该窗口隐藏，退出动画
     */
    public void hide() {
        if (isShowing()) {
            // Only a showing window animates out; otherwise hide does nothing. The actual dismiss
            // is left to HideAnimationListener.
            Animation anim = AnimationUtils.loadAnimation(activity, outAnimRes);
            content.startAnimation(anim);
            Animation remainAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
            remainView.startAnimation(remainAnim);
            // The listener is attached after startAnimation but still receives onAnimationStart,
            // because the animation only begins on the next drawn frame.
            anim.setAnimationListener(new HideAnimationListener());
        }
    }

    /**
     * 使该窗口显示，进入动画
     */
    public void show() {
        Animation remainAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
        remainAnim.setInterpolator(decelerateInterpolator);
        remainView.setAnimation(remainAnim);//遮罩层进入窗
        Animation anim = AnimationUtils.loadAnimation(activity, inAnimRes);//内容进入窗
        anim.setInterpolator(decelerateInterpolator);
        content.setAnimation(anim);
        anim.setAnimationListener(new ShowAnimationListener());
        // Example: a 1920 px screen with a 72 px status bar gives a 1848 px window. The mask fills
        // whatever part of that height the content leaves.
        int h = CommonUtils.getScreenHeight(activity) - CommonUtils.getStatusBarHeight(activity.getResources());
        setHeight(h); //屏幕高度减去状态栏高度
        showAtLocation(
                activity.getWindow().getDecorView(),Gravity.BOTTOM,
                0,0);
    }

    //进入插补器
    private static final Interpolator decelerateInterpolator = new Interpolator() {
        // This is a cubic ease-out, f(t) = (t-1)^3 + 1. t = 0 gives 0, t = 0.5 gives 0.875 and t =
        // 1 gives 1, so motion starts fast and slows to a stop.
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    };

    /**
     * 触摸拦截器
     */
    class TouchBlocker implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consumes every event, so nothing in the window reacts while the exit animation
            // plays.
            return true;
        }
    }

    /**
     * 触摸监听，点外面的处理
     */
    class OutsideTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes only a touch that starts a hide. Any other touch returns
            // false and is dispatched to the content as usual.
            boolean isDismiss = false;
            if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                //OUT_SIDE 事件
                isDismiss = true;
                hide();
            }else if(event.getY() < contentContainer.getTop() || event.getY() > contentContainer.getBottom()){
                //点在内容区域之外
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN above or below the content container dismisses, so the move
                    // and up events of the same gesture do not call hide again.
                    isDismiss = true;
                    hide();
                }
            }
            return isDismiss;
        }
    }

    /**
     * 消失动画监听，销毁窗口
     */
    class HideAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            setTouchInterceptor(touchBlocker);//屏蔽窗口点击
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The new Handler binds to the calling thread's looper. Posting defers dismiss until
            // after this animation callback returns, instead of removing the window inside it.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    dismiss();
                }
            });
        }
    }

    /**
     * 显示动画事件，设置焦点
     */
    class ShowAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Outside taps and the outside-touch listener are enabled only now, after the content
            // has finished sliding in.
            setFocusable(true);
            setOutsideTouchable(true);
            setTouchInterceptor(outsideTouchListener);
        }

    }


}
