/*
 * Shows a user's bound bank cards in a list, either as compact rows followed by an add-new-card
 * row, or as full rows with change-card and change-branch actions. getCount adds one extra
 * position in compact mode, and getView treats the position equal to the card count as that extra
 * row. For each card row, the bank icon is looked up first from the bank id as a BankType constant
 * name, then by matching BankType names inside the bank name. The row shows the first and last
 * four characters of the account number. Full rows also open ZhsChangeCardActivity or
 * ZhsChangeBranchActivity with the card's details.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.account.ZhsChangeBranchActivity;
import com.jk.eastlending.act.account.ZhsChangeCardActivity;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.data.BankType;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.util.StringUtils;

import java.util.List;

/**
 *
 * 显示已绑定的卡列表的adapter
 * 
 *
 */
public class BankCardAdapter2 extends BaseListAdapter {

    /**
     * The card list is stored as given, not copied. compact is never reassigned, so it fixes both
     * the row layout and whether the add-new row exists for the adapter's whole life.
     */
    public BankCardAdapter2(Context context, List<BankCardResult> cards, boolean compact) {
        super(context);
        this.cards = cards;
        this.compact = compact;
        this.context = context;
    }

    private List<BankCardResult> cards;

    private boolean compact;
    
    /**
     * Used to inflate rows and, in full mode, to start the change activities from the row buttons.
     */
    private Context context;

    @Override
    public int getCount() {
    	// Compact mode adds one position after the cards for the add-new row. With 3 cards the
    	// count is 4 and position 3 is that row. An empty list in compact mode still shows the
    	// add-new row.
    	if(compact) {
    		return cards.size() + 1;
    	} else {
    		return cards.size();
    	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	BankCardViewHolder holder;
    	// Only compact mode reaches this case, since otherwise positions stop at cards.size() - 1.
    	// This row is inflated fresh each time and never reuses convertView.
    	if(position == cards.size()) {
    		// 添加新卡 item
    		convertView = LayoutInflater.from(context).inflate(R.layout.item_mybankcard_addnew, new LinearLayout(context));
    		// With a non-null root and no attach flag, inflate attaches the item to the new
    		// LinearLayout and returns that wrapper. The empty-string tag is not a
    		// BankCardViewHolder, so when this view comes back as convertView for a card row, the
    		// instanceof check below forces a new inflation instead of a bad cast.
    		convertView.setTag("");
    	} else {
	    	// Because compact never changes, a reused card view always carries a holder built for
	    	// this same layout. The compact holder fills only the icon, name and two code fields.
	    	if(compact) {
	    		// 紧凑模式
	    		if(convertView == null || !(convertView.getTag() instanceof BankCardViewHolder)) {
	            	convertView = LayoutInflater.from(context).inflate(R.layout.item_mybankcard_exist_hf, new LinearLayout(context));
	            	holder = new BankCardViewHolder();
	            	holder.bankIcon = (ImageView) convertView.findViewById(R.id.iv_mybankcard_icon);
	            	holder.bankName = (TextView) convertView.findViewById(R.id.tv_mybankcard_name);
	            	holder.preCode = (TextView) convertView.findViewById(R.id.tv_mybankcard_pre_code);
	            	holder.code = (TextView) convertView.findViewById(R.id.tv_mybankcard_code);
	            	convertView.setTag(holder);
	        	} else {
	        		holder = (BankCardViewHolder) convertView.getTag();
	        	}
	        	
	        	BankCardResult card = cards.get(position);
	        	// 0 means no icon has been found yet; both lookups below test for it.
	        	int res = 0;
	        	// BankType.valueOf throws IllegalArgumentException when the id names no constant.
	        	// The catch turns that, or any other failure, into 0, so the name-based lookup
	        	// still runs.
	        	try {
	        		String id = card.getBankId();
	            	if(!StringUtils.isEmptyOrNull(id)) {
	                    res = BankType.valueOf(id).getRes();
	            	}
				} catch (Exception e) {
					e.printStackTrace();
					res = 0;
				}
            	
            	if(res == 0) {
            		// Fallback: the first BankType, in declaration order, whose name occurs in the
            		// card's bank name supplies the icon. If none matches, res stays 0.
            		for (BankType bt : BankType.values()) {
           			 	if(card.getBankName().contains(bt.getName())) {
           			 		res = bt.getRes();
           			 		break;
           			 	}
           		 	}
            	}
            	
            	if(res == 0) {
                    // A transparent drawable is set instead of leaving the image alone, so a
                    // recycled row does not keep the previous card's icon.
                    holder.bankIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                } else {
                	holder.bankIcon.setImageResource(res);
                }
            	
            	String bankCardCode = card.getAccountNumber();
            	// Shows only the first four and last four characters; for example "12345678" shows
            	// "1234" and "5678". An account number shorter than four characters makes
            	// substring throw.
            	holder.preCode.setText(bankCardCode.substring(0, 4));
            	
            	holder.code.setText(bankCardCode.substring(bankCardCode.length() - 4));

        		holder.bankName.setText(card.getBankName());
	    	} else {
	    		if(convertView == null || !(convertView.getTag() instanceof BankCardViewHolder)) {
	            	convertView = LayoutInflater.from(context).inflate(R.layout.item_mybankcard_exist, new LinearLayout(context));
	            	holder = new BankCardViewHolder();
	            	holder.bankIcon = (ImageView) convertView.findViewById(R.id.iv_mybankcard_icon);
	            	holder.bankName = (TextView) convertView.findViewById(R.id.tv_mybankcard_name);
	            	holder.preCode = (TextView) convertView.findViewById(R.id.tv_mybankcard_pre_code);
	            	holder.code = (TextView) convertView.findViewById(R.id.tv_mybankcard_code);
	            	holder.changeLayout = (LinearLayout) convertView.findViewById(R.id.ll_change);
	            	holder.changeCardButton = (LinearLayout) convertView.findViewById(R.id.changecard);
	            	holder.changeBranchButton = (LinearLayout) convertView.findViewById(R.id.changebranch);
	            	holder.changingLayout = (LinearLayout) convertView.findViewById(R.id.ll_changing);
	            	holder.iconBackground = (RelativeLayout) convertView.findViewById(R.id.iconbg);
	            	holder.dividerLine = convertView.findViewById(R.id.tv_line);
	            	holder.changeCardArrow = (ImageView) convertView.findViewById(R.id.iv_changecard);
	            	convertView.setTag(holder);
	        	} else {
	        		holder = (BankCardViewHolder) convertView.getTag();
	        	}
	
	        	// Declared final so the click listeners below can capture the card bound in this
	        	// call.
	        	final BankCardResult card = cards.get(position);
	   
	        	int res = 0;
	        	try {
	        		String id = card.getBankId();
	            	if(!StringUtils.isEmptyOrNull(id)) {
	                    res = BankType.valueOf(id).getRes();
	            	}
				} catch (Exception e) {
					e.printStackTrace();
					res = 0;
				}
            	
            	if(res == 0) {
            		for (BankType bt : BankType.values()) {
           			 	if(card.getBankName().contains(bt.getName())) {
           			 		res = bt.getRes();
           			 		break;
           			 	}
           		 	}
            	}

            	if(res == 0) {
                    holder.bankIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // In full mode the icon's background frame is also cleared when no icon is
                    // found, and set to the bank background drawable otherwise.
                    holder.iconBackground.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                } else {
                	holder.bankIcon.setImageResource(res);
                	holder.iconBackground.setBackgroundResource(R.drawable.bankbg);
                }
            	String number = card.getAccountNumber();
            	holder.preCode.setText(number.substring(0, 4));
            	holder.code.setText(number.substring(number.length() - 4));
        		holder.bankName.setText(card.getBankName());
        		// Any status other than ACCEPTED, null included, shows the change actions.
        		// ACCEPTED shows the in-progress layout and the arrow. Both branches set all three
        		// views because holders are reused.
        		if(!"ACCEPTED".equals(card.getStatus())) {
        			holder.changeLayout.setVisibility(View.VISIBLE);
        			holder.changingLayout.setVisibility(View.GONE);
        			holder.changeCardArrow.setVisibility(View.INVISIBLE);
        		} else {
        			holder.changeLayout.setVisibility(View.GONE);
        			holder.changingLayout.setVisibility(View.VISIBLE);
        			holder.changeCardArrow.setVisibility(View.VISIBLE);
        		}
        		
        		// When the bank name contains this literal, the divider and the change-branch
        		// button are hidden, leaving only the change-card action. Both branches set both
        		// views for recycled rows.
        		if(card.getBankName().contains("浙商")) {
        			holder.dividerLine.setVisibility(View.INVISIBLE);
        			holder.changeBranchButton.setVisibility(View.GONE);
        		} else {
        			holder.dividerLine.setVisibility(View.VISIBLE);
        			holder.changeBranchButton.setVisibility(View.VISIBLE);
        		}
        		
        		// Listeners are replaced on every bind. A recycled row therefore starts the
        		// activity with the card it shows now, not the one it showed before.
        		holder.changeCardButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent changeIntent = new Intent(context, ZhsChangeCardActivity.class);
						// The card change screen gets the card's phone number and bank name under
						// these keys.
						changeIntent.putExtra("mobile", card.getMobile());
						changeIntent.putExtra("bankname", card.getBankName());
						context.startActivity(changeIntent);
					}
				});
        		
        		holder.changeBranchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The branch change screen also gets the bank code and the full, unmasked
						// account number.
						final Intent changeIntent = new Intent(context, ZhsChangeBranchActivity.class);
						changeIntent.putExtra("mobile", card.getMobile());
						changeIntent.putExtra("bankname", card.getBankName());
						changeIntent.putExtra("bankcode", card.getBankCode());
						changeIntent.putExtra("accountNumber", card.getAccountNumber());
						context.startActivity(changeIntent);
					}
				});
	    	}
    	}

        return convertView;
    }

    /**
     * Caches one card row's child views in the row's tag. In compact layouts only the first four
     * fields are set; the rest stay null.
     */
    class BankCardViewHolder {
        ImageView bankIcon;

        TextView bankName;

        TextView preCode;
        
        TextView code;
        
        LinearLayout changeLayout;
        
        LinearLayout changeCardButton;
        
        LinearLayout changeBranchButton;
        
        LinearLayout changingLayout;
        
        ImageView changeCardArrow;
        
        RelativeLayout iconBackground;
        
        View dividerLine;
    }

}
