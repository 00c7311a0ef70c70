/*
 * Shows invited friends in a header/footer-capable RecyclerView through HFAdapter. Each row shows
 * the friend's masked real name, login name, status, masked phone number and registration time.
 */
package com.jk.eastlending.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.InviteFriendResult;
import com.jk.eastlending.util.StringUtils;

import java.util.List;

public class InvitedFriendAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
	
	private List<InviteFriendResult> invitedFriends;
	
	public InvitedFriendAdapter(List<InviteFriendResult> invitedFriends) {
		super();
		this.invitedFriends = invitedFriends;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row RecyclerView layout parameters
		// without adding it to the parent.
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invited_friend, parent, false);
		return new InvitedFriendViewHolder(root);
	}

	@Override
	public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
		InvitedFriendViewHolder viewHolder = (InvitedFriendViewHolder) holder;
		InviteFriendResult friend = invitedFriends.get(position);
		String realName = friend.getName();
		// A null or empty name shows nothing. Otherwise the first character becomes an asterisk
		// inside parentheses, so "ABC" shows as "(*BC)" and a one-character name as "(*)".
		if(StringUtils.isEmptyOrNull(realName)) {
			viewHolder.realNameText.setText("");
		} else {
			viewHolder.realNameText.setText("(*" + realName.substring(1, realName.length()) + ")");
		}
		viewHolder.usernameText.setText(friend.getLoginName());
		viewHolder.statusText.setText(friend.getStatus());
		String phoneNumber = friend.getMobile();
		// Keeps the first three characters and everything from index 7 on, and puts asterisks in
		// between: "12345678901" becomes "123 **** 8901". The mobile value must be non-null and at
		// least seven characters long, or substring throws.
		viewHolder.phoneText.setText(String.format("%1$s **** %2$s", phoneNumber.substring(0, 3), phoneNumber.substring(7, phoneNumber.length())));
		// Only the first ten characters of the creation time are shown; a shorter value makes
		// substring throw.
		viewHolder.registerTimeText.setText(friend.getCreateTime().substring(0, 10));
	}

	@Override
	public int getItemCountHF() {
		return invitedFriends.size();
	}
	
	class InvitedFriendViewHolder extends RecyclerView.ViewHolder {
		TextView realNameText;
		TextView usernameText;
		TextView statusText;
		TextView phoneText;
		TextView registerTimeText;
		public InvitedFriendViewHolder(View itemView) {
			super(itemView);
			realNameText = (TextView) itemView.findViewById(R.id.tv_realname);
			usernameText = (TextView) itemView.findViewById(R.id.tv_username);
			statusText = (TextView) itemView.findViewById(R.id.tv_status);
			phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
			registerTimeText = (TextView) itemView.findViewById(R.id.tv_register_time);;
		}
	}

}
