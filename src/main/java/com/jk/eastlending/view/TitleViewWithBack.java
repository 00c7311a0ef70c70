/*
 * A title bar that inflates a layout with a back button, a title, an optional middle view, a
 * right-hand container, an extra text link, a progress wheel and a divider. The attribute
 * constructor applies XML attributes and wires the back button to BaseActivity.goBack. The public
 * setters switch between the title and a middle view, swap icons and text, and toggle the spinner.
 * setRightView measures its new content to shrink the title's maximum width.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.missmess.swipeloadview.ProgressWheel;

/**
 * @description 自定义带返回键和标题的View
 */
public class TitleViewWithBack extends FrameLayout implements View.OnClickListener {

    private TextView backButton;
    private TextView titleView;
    private TextView additionalText;
    private FrameLayout middleContainer;
    private FrameLayout rightContainer;
    private ProgressWheel progressWheel;
    private View divider;


    /**
     * 屏幕宽度,用于控制titlebar的文字,防止overflow
     */
    private int screenWidth;

    /**
     * Kept so onClick can call goBack when the context is a BaseActivity.
     */
    private Context context;

    /**
     * 标题栏默认的背景色
     */
    private static final int BACKGROUND_COLOR = 0xff365491;


    public TitleViewWithBack(Context context) {
        super(context);
        // Only the attribute constructor calls initAttributes. With this one, the back button gets
        // no click listener and no default background color is applied.
        this.context = context;
        initViews();

    }

    public TitleViewWithBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initAttributes(context, attrs);
    }

    /**
     * 绑定view
     */
    private void initViews() {
        // Adds the layout's views as children of this FrameLayout before the lookups below.
        inflate(getContext(), R.layout.view_titlewithback, this);
        backButton = (TextView) findViewById(R.id.iv_back);
        additionalText = (TextView) findViewById(R.id.tv_additional);
        titleView = (TextView) findViewById(R.id.tv_title);
        middleContainer = (FrameLayout) findViewById(R.id.fl_middle);
        rightContainer = (FrameLayout) findViewById(R.id.fl_right);
        progressWheel = (ProgressWheel) findViewById(R.id.pb_title);
        divider = findViewById(R.id.divider);
        //获取屏幕的宽度
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        //设置titleview的最大宽度
        titleView.setMaxWidth(screenWidth * 7 / 8);

    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleViewWithBack);
        // 获取自定义属性和默认值
        String titleText = a.getString(0);
        String backButtonText = a.getString(3);
        String additionalText = a.getString(5);
        int titleResId = a.getResourceId(1, -1);
        int backDrawable = a.getResourceId(2, R.drawable.fanhuijiantou);
        boolean showBackButton = a.getBoolean(4, true);
        boolean showDivider = a.getBoolean(6, false);

        a.recycle();

        // 给着一空间设置属性值
        titleView.setText(titleText);
        this.backButton.setText(backButtonText);
        // -1 is the default for a missing text appearance, and it leaves the title's style
        // unchanged.
        if (titleResId != -1) {
            titleView.setTextAppearance(context, titleResId);
        }

        this.backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        this.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        // A null attribute hides the additional text view.
        setAdditionalText(additionalText, null);
        // Puts the back icon on the left at its intrinsic size; setBackBtnBg later replaces it
        // with another icon on the left.
        backButton.setCompoundDrawablesWithIntrinsicBounds(backDrawable, 0, 0, 0);
        backButton.setOnClickListener(this);
        // The default color is applied only when XML gave no background.
        if (getBackground() == null)
            setBackgroundColor(BACKGROUND_COLOR);
    }

    @Override
    public void onClick(View v) {
        // Any other context makes the back button do nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).goBack();
        }
    }

    /**
     * 设置Title区域的文本
     */
    public void setTitleText(String text) {
        // Switches back from a middle view to the title. Children already added to the middle
        // container stay there, hidden.
        this.titleView.setVisibility(VISIBLE);
        this.middleContainer.setVisibility(GONE);
        this.titleView.setText(text);
    }

    /**
     * 设置返回按钮文字
     *
     * @param text 要显示的文字
     */
    public void setBackBtnStr(String text) {
        this.backButton.setText(text);
    }

    /**
     * 设置返回按钮的图标
     *
     * @param leftDrawableId 图片id
     */
    public void setBackBtnBg(@DrawableRes int leftDrawableId) {
        Drawable drawable;
        drawable = getResources().getDrawable(leftDrawableId);
        // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //注意： 只有调用setBounds(Rect)方法才能使setCompoundDrawables(Drawable, Drawable, Drawable, Drawable)生效
        backButton.setCompoundDrawables(drawable, null, null, null);//只在左边显示图标，其他方向都设置为null
    }

    /**
     * 设置默认返回按钮背景图
     */
    public void setDefaultBackIcon() {
        this.setBackBtnBg(R.drawable.fanhuijiantou);
    }

    /**
     * 设置右侧的字符串
     *
     * @param text     字符串
     * @param listener 点击事件
     */
    public void setAdditionalText(String text, OnClickListener listener) {
        // Passing null text hides the view; the listener then stays as it was.
        if (text != null) {
            additionalText.setVisibility(View.VISIBLE);
            additionalText.setText(text);
            additionalText.setOnClickListener(listener);
        } else {
            additionalText.setVisibility(View.GONE);
        }

    }


    /**
     * 设置中间区域的 View
     */
    public void setMiddleView(View middleView) {
        titleView.setVisibility(View.GONE);
        middleContainer.setVisibility(View.VISIBLE);
        // Each call adds another child, and earlier ones are not removed here.
        middleContainer.addView(middleView);
    }


    /**
     * 显示loading
     */
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
        // The wheel is made visible before it starts spinning, and hideProgress reverses both
        // steps.
        progressWheel.spin();
    }

    /**
     * 关闭loading
     */
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
        progressWheel.stopSpinning();
    }

    /**
     * 设置右侧的View
     */
    public void setRightView(View rightView) {
        // Clears the previous right view. A null argument only clears it and leaves the title's
        // maximum width unchanged.
        rightContainer.removeAllViews();

        if (rightView != null) {
            rightContainer.addView(rightView);
            //强制计算宽度
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rightContainer.measure(w, h);
            int width = rightContainer.getMeasuredWidth();
            //titleview的最大宽度应该为屏幕宽度减去左右按钮的宽度
            titleView.setMaxWidth(screenWidth - width * 2);
        }
    }


    public TextView getTitleView() {
        return titleView;
    }
}
