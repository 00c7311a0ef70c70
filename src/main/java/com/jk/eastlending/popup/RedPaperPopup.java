/*
 * Bottom sheet that lists selectable items, each with an amount, together with a select-all box, a
 * running total and a confirm button. The item list is shared with RedPaperInvestAdapter, and
 * selection flags are written onto the list items. selectedCount and selectedMoney track those
 * flags so the total text and the select-all box stay in step. setSelectedIndexes restores a
 * selection and opens the sheet; the confirm button calls the caller's listener and then hides. A
 * type of 1 gets one colour scheme and a tip text, and any other value gets a second scheme.
 */
package com.jk.eastlending.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.RedPaperInvestAdapter;
import com.jk.eastlending.model.resultdata.RedPaperResult;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;

import java.util.List;

public class RedPaperPopup extends BottomPopupWindow {
    private CheckBox selectAllBox;
    private RedPaperInvestAdapter adapter;
    private TextView totalMoneyText;
    private List<RedPaperResult> redPapers;
    private View.OnClickListener onConfirmListener;
    private int selectedCount = 0;//选中的数目
    private double selectedMoney = 0;//选中的总金额
    private int type = 1;//1是可用的，2是不可用的

    public RedPaperPopup(Activity activity, List<RedPaperResult> redPapers, View.OnClickListener confirm, int type) {
        super(activity, View.inflate(activity, R.layout.popup_redpaper, null));
        this.redPapers = redPapers;
        this.onConfirmListener = confirm;
        this.type = type;
        // Runs after the base constructor has already put content into its container, so this only
        // sizes it and wires the controls.
        initView();
    }

    private void initView() {
        // Content is fixed at 60% of screen height; for example, 1920 px gives 1152 px. If content
        // has no layout params yet, new full-width ones are created.
        int height = (int) (CommonUtils.getScreenHeight(activity) * 0.6f);
        ViewGroup.LayoutParams rl = content.getLayoutParams();
        if (rl == null) {
            rl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            rl.height = (height);
        }
        content.setLayoutParams(rl);
        selectAllBox = (CheckBox) content.findViewById(R.id.cb_select_all);
        ListView rpListview = (ListView) content.findViewById(R.id.lv_redpaper);
        totalMoneyText = (TextView) content.findViewById(R.id.tv_favorable_money);
        View useRpButton = content.findViewById(R.id.tv_use_redpaper);
        adapter = new RedPaperInvestAdapter(activity, redPapers, type);
        selectAllBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                double totalMoney = 0;
                // isChecked already holds the new state here, because CompoundButton toggles
                // itself before calling its click listener.
                boolean isChecked = ((CompoundButton) v).isChecked();
                for (int i = 0; i < redPapers.size(); i++) {
                    redPapers.get(i).setSelected(isChecked);
                    if (isChecked)
                        totalMoney = totalMoney + redPapers.get(i).getAmount();
                }
                adapter.notifyDataSetChanged();
                selectedMoney = totalMoney;
                // %.0f rounds only the displayed text. For example, amounts 10 and 20.5 show "31",
                // while selectedMoney keeps 30.5.
                String money = String.format("%.0f", totalMoney);
                totalMoneyText.setText(money);
                // Select-all sets the count to either the full list size or zero, so later
                // per-item toggles start from a count that matches the flags.
                if (isChecked)
                    selectedCount = redPapers.size();
                else
                    selectedCount = 0;
            }
        });
        adapter.setCheckListener(new RedPaperInvestAdapter.OnItemCheckListener() {

            @Override
            public void onItemCheck(int postion, boolean isChecked) {
                LogUtils.logInfo("onItemCheckedChanged", "postion==" + postion + ";;" + isChecked);
                // The running total is kept unrounded in selectedMoney. Each toggle reads it back
                // and adds or removes one amount.
                Double allMoney = selectedMoney;
                if (isChecked) {
                    allMoney = allMoney + redPapers.get(postion).getAmount();
                    selectedCount++;//选中数加1
                } else {
                    allMoney = allMoney - redPapers.get(postion).getAmount();
                    selectedCount--;//选中数减1
                }
                redPapers.get(postion).setSelected(isChecked);
                selectedMoney = allMoney;
                String money = String.format("%.0f", allMoney);
                totalMoneyText.setText(money);
                // setChecked does not fire the box's OnClickListener, so syncing the box here does
                // not rerun the select-all loop. Example: with 3 items and 2 selected, checking
                // the third raises selectedCount to 3 and ticks the box.
                if (selectedCount == redPapers.size()) {//如果选中的数目与总数目相等，则全选
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }
        });
        rpListview.setAdapter(adapter);
        useRpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onConfirmListener) {
                    onConfirmListener.onClick(v);
                }
                // The caller's listener runs before hide starts the exit animation.
                hide();
            }
        });
        TextView title = (TextView) content.findViewById(R.id.tv_title);
        // Type 1 gets the red colours, orange check box and button, and the tip text; any other
        // type gets the blue styling and leaves the tip untouched.
        if (type == 1) {//可用
            title.setTextColor(activity.getResources().getColor(R.color.color_big_red));
            totalMoneyText.setTextColor(activity.getResources().getColor(R.color.color_big_red));
            selectAllBox.setButtonDrawable(activity.getResources().getDrawable(R.drawable.selector_checkbox_orange));
            useRpButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_loginbutton_orange_rectangle));
            TextView tips = (TextView) content.findViewById(R.id.tv_tips);
            tips.setText("多张金额应小于投资金额");
        } else {//不可用
            title.setTextColor(activity.getResources().getColor(R.color.color_blue));
            totalMoneyText.setTextColor(activity.getResources().getColor(R.color.color_blue));
            selectAllBox.setButtonDrawable(activity.getResources().getDrawable(R.drawable.selector_checkbox));
            useRpButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_loginbutton_blue_rectangle));
        }

    }

    /**
     * Indexes are matched against list positions, so any value outside 0..size-1 is never matched.
     * The count and total are rebuilt from zero rather than adjusted.
     */
    public void setSelectedIndexes(List<Integer> integers) {
        double totalMoney = 0;
        selectedCount = 0;
        for (int i = 0; i < redPapers.size(); i++) {
            if (integers.contains(i)) {
                redPapers.get(i).setSelected(true);
                selectedCount++;
                totalMoney = totalMoney + redPapers.get(i).getAmount();
            } else {
                redPapers.get(i).setSelected(false);
            }

        }
        adapter.notifyDataSetChanged();
        selectedMoney = totalMoney;
        String money = String.format("%.0f", totalMoney);
        totalMoneyText.setText(money);
        if (redPapers.size() == integers.size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
        // show is called last, so the sheet opens already showing the restored selection and
        // total.
        show();
    }
}
