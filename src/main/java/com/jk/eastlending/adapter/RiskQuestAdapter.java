/*
 * Shows a risk questionnaire as an expandable list, with each question as a group and its answer
 * options as radio-button children. Checked state is recomputed on every child bind from
 * selectedAnswers, a map from question position to the chosen PersonRiskScoreReq, by comparing its
 * option id with each option's id. Taps on a row or on its radio button go through
 * AnswerClickListener, which checks the button at once and reports the question and option
 * positions to OnAnswerSelectedListener. The adapter only reads the map, so storing the choice is
 * left to that listener.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.requestdata.PersonRiskScoreReq;
import com.jk.eastlending.model.resultdata.RiskQuest;
import com.jk.eastlending.model.resultdata.RiskQuestAnswer;

import java.util.HashMap;
import java.util.List;

public class RiskQuestAdapter extends BaseExpandableListAdapter {
    /**
     * When false, AnswerClickListener returns before changing anything or notifying.
     */
    private boolean clickEnabled = true;

    private Context context;
    /**
     * Keyed by group position, not by question id. It may be null, and then no option shows as
     * checked.
     */
    private HashMap<Integer, PersonRiskScoreReq> selectedAnswers;
    private List<RiskQuest> quests;
    private OnAnswerSelectedListener onAnswerSelectedListener;

    public RiskQuestAdapter(Context context, List<RiskQuest> quests, HashMap<Integer, PersonRiskScoreReq> selectedAnswers) {
        this.context = context;
        this.selectedAnswers = selectedAnswers;
        this.quests = quests;
    }

    public void setOnAnswerSelectedListener(OnAnswerSelectedListener l) {
        this.onAnswerSelectedListener = l;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public int getGroupCount() {
        return quests.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires getOptions to be non-null for every question.
        return quests.get(groupPosition).getOptions().size();
    }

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

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_risk_question, null);
            // The tag holds the title TextView directly, so a reused view needs no second lookup.
            convertView.setTag((TextView) convertView.findViewById(R.id.tv_question_title));
        }

        TextView tvTitle = (TextView) convertView.getTag();
        RiskQuest quest = quests.get(groupPosition);

        // Sort index 3 with title "Income" renders as "3. Income".
        tvTitle.setText(String.format("%1$d. %2$s", quest.getSortIndex(), quest.getTitle()));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            AnswerHolder holder = new AnswerHolder();
            convertView = View.inflate(context, R.layout.item_risk_answer, null);

            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_options);
            holder.optionText = (TextView) convertView.findViewById(R.id.tv_options);

            convertView.setTag(holder);
        }

        AnswerHolder holder = (AnswerHolder) convertView.getTag();
        // A new listener on each bind, because a recycled row may now show another question or
        // option. The positions are fixed when it is built.
        AnswerClickListener listener = new AnswerClickListener(groupPosition, childPosition);

        convertView.setOnClickListener(listener);
        // The same listener goes on the radio button too, because the button consumes its own
        // clicks and the row listener would not fire for them.
        holder.radioButton.setOnClickListener(listener);

        RiskQuestAnswer answer = (RiskQuestAnswer) (quests.get(groupPosition).getOptions().get(childPosition));
        holder.optionText.setText(answer.getContent());

        // 判断是否被选中
        if (selectedAnswers != null && selectedAnswers.get(groupPosition) != null) {
            // Compares with equals on the option ids. The explicit unchecked branches matter
            // because a recycled view may still carry a stale check.
            if (selectedAnswers.get(groupPosition).getOptionId().equals(answer.getId())) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }else {
            holder.radioButton.setChecked(false);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps are handled by the listeners attached in getChildView, not by list selection.
        return false;
    }

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(int groupPosition, int childPosition);
    }

    class AnswerHolder {
        RadioButton radioButton;
        TextView optionText;
    }

    private class AnswerClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        AnswerClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            if (!clickEnabled) {
                return;
            }
            // When the radio button was tapped, v is the button itself. Otherwise v is the row,
            // whose tag is the AnswerHolder set in getChildView.
            if (v.getId() == R.id.rb_options) {
                CompoundButton rb = (CompoundButton) v;
                // Checked before the callback, so the tap shows even without a listener. Other
                // options of the same question change only when their rows are rebound from
                // selectedAnswers.
                rb.setChecked(true);
            } else {
                AnswerHolder holder = (AnswerHolder) v.getTag();
                holder.radioButton.setChecked(true);
            }
            if (onAnswerSelectedListener != null) {
                onAnswerSelectedListener.onAnswerSelected(groupPosition, childPosition);
            }
        }
    }
}
