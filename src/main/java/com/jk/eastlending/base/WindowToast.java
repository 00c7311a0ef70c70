/*
 * Imitates a Toast by adding a view straight to the WindowManager and removing it after a timer.
 * Callers set the content view, gravity, offsets, margins and duration. show() then calls
 * addToWindow, which copies these settings into one shared LayoutParams and attaches the view, and
 * posts mHideRunnable to call removeFromWindow after mDuration milliseconds. mToastView holds what
 * is attached now, while mContentView is what the next show will attach.
 */
package com.jk.eastlending.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jk.eastlending.util.CommonUtils;

public class WindowToast {
	public static final int SHORT_DURATION = 1500;
	public static final int LONG_DURATION = 3000;
	
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private View mContentView;
    private View mToastView;
    private int mDuration;
    private int mGravity;
    private int mXOffset;
    private int mYOffset;
    private float mHorizontalMargin;
    private float mVerticalMargin;
    private Context context;
    
	private WindowManager mWnManager;
	private Handler mHandler;
	/**
	 * Shared by show and its removeCallbacks call, so a new show cancels the pending hide of the
	 * previous one.
	 */
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			removeFromWindow();
		}
	};
    
    public WindowToast(Context context) {
        this.context = context;
        // By default the toast sits 64dp above the bottom edge, centred horizontally.
        mYOffset = CommonUtils.dpToPx(context, 64f);
        mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }
    
	public static WindowToast makeText(Context context, CharSequence text, int duration) {
    	WindowToast result = new WindowToast(context);
    	// Borrows the platform toast's view for its look. LENGTH_SHORT here has no effect because
    	// only the view is kept, and the real duration goes through setDuration.
    	View view = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();
		// When the platform returns no view, the result has a null content view, and show will
		// attach nothing.
		if (view!=null) {
			((TextView) (view.findViewById(android.R.id.message))).setText(text);
		}
        
        
        result.mContentView = view;
        result.setDuration(duration);

        return result;
    }
    
    public static WindowToast makeTextRes(Context context, int resId, int duration)
                                                throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId), duration);
    }
    
    public void show() {
    	addToWindow();
    	if (mHandler != null) {
    		mHandler.removeCallbacks(mHideRunnable);
    	}
    	// A new Handler is created on each call and binds to the calling thread's Looper, so show
    	// must run on a thread that has one, normally the main thread.
    	mHandler = new Handler();
    	mHandler.postDelayed(mHideRunnable, mDuration);
    }
    
    public void cancel() {
    	removeFromWindow();
    }
    
    public void addToWindow() {
    	// The same view is already attached, so there is nothing to redo. This also holds when
    	// both are null, which makes a toast with no view a no-op.
    	if (mToastView == mContentView) {
    		return;
    	}
    	
    	removeFromWindow();
    	
    	mToastView = mContentView;
    	
        // The application context is preferred for the WindowManager; the view's own context is
        // the fallback when it is null.
        Context context = mToastView.getContext().getApplicationContext();
        String packageName = mToastView.getContext().getPackageName();
        
        if (context == null) {
            context = mToastView.getContext();
        }
        mWnManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final int absGravity = mGravity;
        mParams.gravity = absGravity;
        // Fill gravities need a weight of 1 for the window to stretch along that axis. The weight
        // stays in the shared params for later attaches.
        if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            mParams.horizontalWeight = 1.0f;
        }
        if ((absGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            mParams.verticalWeight = 1.0f;
        }
        mParams.x = mXOffset;
        mParams.y = mYOffset;
        mParams.verticalMargin = mVerticalMargin;
        mParams.horizontalMargin = mHorizontalMargin;
        mParams.packageName = packageName;

        if (mToastView.getParent() != null) {
        	mWnManager.removeView(mToastView);
        }
        
       	mWnManager.addView(mToastView, mParams);
    }
    
    public void removeFromWindow() {
    	if (mToastView!=null) {
    		if (mToastView.getParent() != null) {
    			mWnManager.removeView(mToastView);
            }
    		// Cleared so that the next addToWindow does not take the early return and attaches
    		// again.
    		mToastView = null;
    	}
    }

    public Context getContext()  {
    	return context;
    }
    
    public void setDuration(int duration) {
    	// Maps the Toast constants to milliseconds and uses any other value as a millisecond
    	// count. For example, LENGTH_LONG gives 3000, LENGTH_SHORT (0) gives 1500, and 2000 stays
    	// 2000.
    	if (duration == Toast.LENGTH_LONG) {
    		duration = LONG_DURATION;
    	} else if (duration == Toast.LENGTH_SHORT) {
    		duration = SHORT_DURATION;
    	}
    	mDuration = duration;
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        mHorizontalMargin = horizontalMargin;
        mVerticalMargin = verticalMargin;
    }

    public void setView(View view) {
    	mContentView = view;
    }
    
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }
}
