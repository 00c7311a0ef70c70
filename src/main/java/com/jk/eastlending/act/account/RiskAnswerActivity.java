/*
 * Shows a risk-assessment questionnaire loaded from the server in an expandable list and records
 * one chosen option per question. Answers are held in a map keyed by question position, and that
 * map and the question list are the same instances the adapter draws from. The footer's submit
 * button sends the map only when its size matches the question count. A successful submission
 * opens RiskTestActivity and closes this screen. Pressing back asks for confirmation, and
 * onDestroy cancels both pending requests.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.RiskQuestAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CommonDialog;
import com.jk.eastlending.model.requestdata.PersonRiskScoreReq;
import com.jk.eastlending.model.resultdata.PersonQuestRsult;
import com.jk.eastlending.model.resultdata.PersonRiskInfoAndCommitResult;
import com.jk.eastlending.model.resultdata.RiskQuest;
import com.jk.eastlending.request.PersonRiskScoreRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.RiskQuestionnaireRequest;
import com.jk.eastlending.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 风险评估问卷
 */
public class RiskAnswerActivity extends BaseActivity{

    /**
     * Each group is one question. The children are that question's options, as the selection
     * listener shows by indexing getOptions() with the child position.
     */
    private ExpandableListView answerListView;
    /**
     * Holds at most one answer per question, keyed by group position. Choosing another option in
     * the same question replaces the earlier entry, so the size counts distinct questions
     * answered.
     */
    private HashMap<Integer, PersonRiskScoreReq> selectedAnswers;
    private RiskQuestAdapter adapter;
    /**
     * Filled in place by onRetry and never replaced, because the adapter keeps this same list
     * instance.
     */
    private List<RiskQuest> questions;
    private TextView totalHintView;
    private RiskQuestionnaireRequest riskQuestPresenter;
    private PersonRiskScoreRequest riskCommitPresenter;
    private CommonDialog exitDialog;
    /**
     * Set from the load response and copied into every saved answer; it stays null until a load
     * succeeds.
     */
    private String questionnaireId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_risk_answer);
        setTitleText(R.string.riskTest);
        riskQuestPresenter = new RiskQuestionnaireRequest();
        riskCommitPresenter = new PersonRiskScoreRequest();
        initViews();
        // The loading state stays up until onRetry's callback switches to content or calls
        // retryOrError.
        showLoadingState();
        onRetry();
    }

    @Override
    protected void initViews() {
        answerListView = (ExpandableListView)findViewById(R.id.elv_answers);
        // The header and footer are added before setAdapter, which older ListView implementations
        // require.
        answerListView.addHeaderView(createHeaderView());
        answerListView.addFooterView(createFooterView());

        // Returning true consumes group clicks, so the groups expanded in onRetry cannot be
        // collapsed by tapping.
        answerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        questions = new ArrayList<>();
        selectedAnswers = new HashMap<>();
        // The adapter receives the live list and map, so changing them here and calling
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new RiskQuestAdapter(this, questions, selectedAnswers);
        answerListView.setAdapter(adapter);

        adapter.setOnAnswerSelectedListener(new RiskQuestAdapter.OnAnswerSelectedListener() {
            @Override
            public void onAnswerSelected(int groupPos, int childPos) {
                LogUtils.logInfo("onOptionClicked", "qPos==" + groupPos + ";aPos=" + childPos);
                //save user's answer
                PersonRiskScoreReq p = new PersonRiskScoreReq();
                p.setQuestionId(questionnaireId);
                RiskQuest question = questions.get(groupPos);
                p.setProblemId(question.getId());
                String optionId = question.getOptions().get(childPos).getId();
                p.setOptionId(optionId);
                // Uses the group position as the key. Picking option 2 and then option 0 in
                // question 3 leaves key 3 holding option 0's id.
                selectedAnswers.put(groupPos, p);
                adapter.notifyDataSetChanged();

            }
        });
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_risk_answer, null);
        totalHintView = (TextView)headerView.findViewById(R.id.tv_total_hint);
        TextView previousView = (TextView)headerView.findViewById(R.id.tv_previous);
        TextView currentView = (TextView)headerView.findViewById(R.id.tv_current);
        TextView nextView = (TextView)headerView.findViewById(R.id.tv_next);
        // Reads the year from the device clock. For a current year N, the header shows "~N-1~",
        // "N" and "~N+1~".
        int current = Calendar.getInstance().get(Calendar.YEAR);

        previousView.setText(String.format("~%d~", current - 1));
        currentView.setText(String.format("%d", current));
        nextView.setText(String.format("~%d~", current + 1));
        return headerView;
    }

    private View createFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_risk_answer, null);
        footerView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because keys are question positions, equal sizes mean every question has an
                // answer. With an empty question list, both sizes are zero and submission
                // proceeds.
                if (selectedAnswers.size() == questions.size()) {
                    // Blocks option changes while the request is in flight. The onFinish of
                    // submitAnswers turns clicks back on.
                    adapter.setClickEnabled(false);
                    showLoading();
                    submitAnswers();
                } else {
                    showToast("还有问题没有回答");
                }
            }
        });

        return footerView;
    }

    @Override
    public void onRetry() {
        riskQuestPresenter.execute(this, new ResultCallback<PersonQuestRsult>() {
            @Override
            public void onSuccess(String status, String msg, PersonQuestRsult t) {
                // Only status "00" counts as success. Any other status goes to retryOrError, the
                // same path as a network failure.
                if(status.equals("00")) {
                    showContentState();
                    questionnaireId = t.getId();
                    List<RiskQuest> results = t.getProblems();
                    // A null problem list closes the screen with a toast. An empty list passes
                    // through and shows no questions.
                    if (results == null) {
                        finish();
                        showToast(R.string.tip_no_risk_question);
                    } else {
                        // Clear-then-addAll keeps the list instance the adapter holds. Assigning a
                        // new list would leave the adapter showing stale data.
                        questions.clear();
                        questions.addAll(results);
                        // Expands every group so all options are visible at once.
                        for (int i = 0; i < results.size(); i++) {
                            answerListView.expandGroup(i);
                        }
                        updateHintText();
                    }
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int status, String msg, Throwable e) {
                retryOrError();
            }
        });
    }

    private void updateHintText() {
        // Puts the question count into the hint's format string, then refreshes the list.
        totalHintView.setText(getString(R.string.risk_answer_hint,questions.size()));
        adapter.notifyDataSetChanged();
    }

    /** 提交用户的答案 */
    private void submitAnswers() {
        // Sends the whole position-keyed answer map. The click handler has already checked that it
        // covers every question.
        riskCommitPresenter.setScores(selectedAnswers);
        riskCommitPresenter.execute(this, new ResultCallback<PersonRiskInfoAndCommitResult>() {
            @Override
            public void onSuccess(String status, String msg, PersonRiskInfoAndCommitResult t) {
                if(status.equals("00")) {
                    // Even with status "00", only isSuc() leads to the result screen. Otherwise
                    // the server message is shown if there is one, and the user stays on the form.
                    if(t.isSuc()) {
                        // Opening RiskTestActivity reloads the user's risk info there, so it shows
                        // the new result. This screen then closes.
                        Intent intent = new Intent(RiskAnswerActivity.this, RiskTestActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        if(msg!=null){
                            showToast(msg);
                        }
                    }
                }else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int status, String msg, Throwable e) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Undoes the loading indicator and disabled clicks set by the submit button, so
                // the form is usable again if the screen stays open.
                hideLoading();
                adapter.setClickEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only confirming the dialog finishes it.
        showExitDialog();
    }

    private void showExitDialog() {
        // The dialog is built lazily on first use and reused for later back presses.
        if (exitDialog == null) {
            exitDialog = new CommonDialog(this, 0.8f, new BaseDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            exitDialog.setContent(R.string.exit_risk_test);
        }
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending load or submit request and drops the reference when the screen is
        // destroyed.
        if (riskQuestPresenter != null) {
            riskQuestPresenter.cancel();
            riskQuestPresenter = null;
        }
        if(riskCommitPresenter != null){
            riskCommitPresenter.cancel();
            riskCommitPresenter = null;
        }
    }
}
