/*
 * Shows a cancelable dialog with a title and a long body text, sized to 85% of the screen width.
 * The constructor inflates the layout and then runs bindViews, which caches the two text views,
 * makes the close icon cancel the dialog and widens the root. setTitle and setContent pass the
 * string both to the base dialog and to these local views.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.util.CommonUtils;

public class LongTextDialog extends BaseDialog{
	
	private TextView issueView;
	private TextView contentView2;
	
	public LongTextDialog(Context context) {
		super(context, R.style.my_dialog, View.inflate(context, R.layout.dialog_longtext, new LinearLayout(context)));
		setCancelable(true);
		bindViews();
	}
	
	private void bindViews() {
		final View rootView = contentView.findViewById(R.id.vg_rootview);
		issueView = (TextView) contentView.findViewById(R.id.tv_issue);
		contentView2 = (TextView) contentView.findViewById(R.id.tv_content);
		final ImageView closeView = (ImageView) contentView.findViewById(R.id.iv_close);
		
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		// The width comes from the screen and replaces the layout's own width, e.g. a 1080 px
		// screen × 0.85 gives 918 px.
		lp.width = (int) (CommonUtils.getScreenWidth(AppState.appContext) * 0.85f);
		rootView.setLayoutParams(lp);
	}
	
	
	@Override
	public void setContent(int strId) {
		super.setContent(strId);
		contentView2.setText(strId);
	}
	
	@Override
	public void setTitle(int strId) {
		super.setTitle(strId);
		issueView.setText(strId);
	}
	
	public void setIssueVisibility(int visibility){
		issueView.setVisibility(visibility);
	}
}
