/*
 * Backs an animated expandable list of help questions. Each group row shows a question and an
 * arrow indicator, and each group has exactly one child row that holds the answer. Both row types
 * read the Question list directly by group position, so getGroup and getChild return null and
 * every id is 0. While a group is expanded its arrow is rotated and its divider hidden, and answer
 * rows cannot be selected.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.jk.eastlending.R;
import com.jk.eastlending.model.bean.help.Question;
import com.jk.eastlending.view.AnimatedExpandableListView;

import java.util.List;

public class HelpInfoAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	private Context mContext;
	private List<Question> mQuestionList;
	
	public HelpInfoAdapter(Context mContext, List<Question> list) {
		super();
		this.mContext = mContext;
		this.mQuestionList = list;
	}

	@Override
	public int getGroupCount() {
		return mQuestionList.size();
	}

	/**
	 * Each question expands to exactly one child: its answer row.
	 */
	@Override
	public int getRealChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * Returns null because the view methods below read mQuestionList directly instead of going
	 * through group or child objects.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Every id is 0, so ids cannot identify rows and are reported as unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Caches a group row's title, arrow and divider; it lives in the row's tag.
	 */
	protected class GroupViewHolder {
		TextView titleText;
		ImageView indicatorIcon;
		View divider;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A holder is built only for a freshly inflated row. Inflating with a null parent means
		// the layout's root layout_ attributes are not turned into layout parameters.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = View.inflate(mContext, R.layout.item_helpinfo_group, null);
			holder.titleText = (TextView) (convertView.findViewById(R.id.tv_question));
			holder.indicatorIcon = (ImageView) (convertView.findViewById(R.id.iv_indicate));
			holder.divider = (convertView.findViewById(R.id.v_divider));	
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		holder.titleText.setText(mQuestionList.get(groupPosition).getName());
		// The icon and divider are reset on every bind because a recycled view may come from a
		// group in the other state; only the rotation value (180f or 0f) and divider visibility
		// differ.
		holder.indicatorIcon.setImageResource(R.drawable.down_icon);
		if (isExpanded) {
			ViewHelper.setRotation(holder.indicatorIcon, 180f);
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			ViewHelper.setRotation(holder.indicatorIcon, 0f);
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ChildViewHolder {
		TextView answerText;
	}
	
	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = View.inflate(mContext, R.layout.item_helpinfo_child, null);
			holder.answerText = (TextView) (convertView.findViewById(R.id.tv_answer));
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		// The single child shows the answer of the question at groupPosition. childPosition can
		// only be 0 because each group has one child.
		holder.answerText.setText(mQuestionList.get(groupPosition).getAnswer());
		
		return convertView;
	}

	/**
	 * Answer rows are not selectable, so tapping one does not fire a child click.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
}
