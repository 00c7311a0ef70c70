/*
 * Walks the user through the risk questionnaire one question at a time. onCreate sets up the views
 * and the title-bar re-answer button, then loadData fetches the questions through
 * RiskQuestionPresenter. Once questions is set, startAnswering resets the answer list and shows
 * question 1. showQuestion takes a 1-based index and fills the option list, the title and the
 * progress bars; an index past the last question shows the result and submits the answers through
 * RiskCommitPresenter. Back opens a confirm dialog instead of leaving, and onDestroy releases both
 * presenters.
 */
package com.jk.eastlending.act;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.RiskQuestionAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.ConfirmDialog;
import com.jk.eastlending.model.requestdata.PersonRiskScoreReq;
import com.jk.eastlending.model.resultdata.RiskQuest;
import com.jk.eastlending.request.RiskCommitPresenter;
import com.jk.eastlending.request.RiskQuestionPresenter;
import com.jk.eastlending.util.AmountFormatter;

import java.util.ArrayList;
import java.util.List;

public class RiskAnswerActivity extends BaseActivity implements View.OnClickListener {
	private TextView currentIndexView;
	private TextView totalCountView;
	private LinearLayout indicatorLayout;
	private TextView titleView;
	private ListView questionListView;
	private View previousView;
	private TextView reAnswerView;
	
	/**
	 * Must be set before startAnswering runs, because that method and showQuestion read its size
	 * and items.
	 */
	List<RiskQuest> questions;
	RiskQuestionAdapter questionAdapter;
	/**
	 * Index i holds the answer to question i+1. showQuestion reads it to preselect an option when
	 * the user goes back.
	 */
	ArrayList<PersonRiskScoreReq> answers;
	String extraText;
	
	private ConfirmDialog exitDialog;
	private RiskQuestionPresenter questionPresenter;
	private RiskCommitPresenter commitPresenter;
	/**
	 * The 1-based number of the question on screen; the previous button steps back from it.
	 */
	int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContent(R.layout.activity_risk_answer);
		setTitleRes(R.string.riskTest);
		questionPresenter = new RiskQuestionPresenter();
		commitPresenter = new RiskCommitPresenter();
		initView();
		initRightView();
		initData();
		loadData();
	}
	@Override
	protected void initView() {
		currentIndexView = (TextView) findViewById(R.id.tv_current_a);
		totalCountView = (TextView) findViewById(R.id.tv_total_a);
		indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicators);
		titleView = (TextView) findViewById(R.id.tv_question_title);
		questionListView = (ListView) findViewById(R.id.lv_questions);
		previousView = findViewById(R.id.tv_go_previous);
		questionAdapter = new RiskQuestionAdapter(this);
		questionListView.setAdapter(questionAdapter);
		previousView.setOnClickListener(this);
		questionAdapter.setOnAnswerSelectedListener(new AnswerSelectListener(this));
	}
	private void initRightView() {
		reAnswerView = new TextView(this);
		reAnswerView.setTextColor(Color.WHITE);
		reAnswerView.setText(R.string.re_answer);
		reAnswerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.main_text_size));
		reAnswerView.setOnClickListener(new ReAnswerClickListener(this));
		reAnswerView.setVisibility(View.GONE);
		getTitleBar().setRightView(reAnswerView);
	}

	/************************数据请求*********************************/
	/**
	 * 获取问题
	 */
	@Override
	public void loadData() {
		questionPresenter.load(this,new QuestionLoadCallback(this));
	}


	
	/*****************************数据回调******************************/
	final void startAnswering() {
		totalCountView.setText(String.format("%d", questions.size()));
		
		// A new list drops any earlier answers, so restarting begins at question 1 with nothing
		// preselected.
		answers = new ArrayList<>();
		
		showQuestion(1,false);
	}

	/**
	 * checkAble is passed to the adapter together with the stored answer. Going back passes true,
	 * and the first question passes false.
	 */
	private void showQuestion(int index,boolean checkAble) {
		// Question 1 has nothing before it, so the previous and re-answer controls are hidden
		// there.
		if(index ==1){
			reAnswerView.setVisibility(View.GONE);
			previousView.setVisibility(View.GONE);
		}else{
			reAnswerView.setVisibility(View.VISIBLE);
			previousView.setVisibility(View.VISIBLE);
		}
		if (index <= questions.size()) {
			PersonRiskScoreReq answer = null;
			// The stored answer is used only if that question was already answered; a first visit
			// passes null.
			if(index-1>=0 && answers.size()>(index-1)){
				answer = answers.get(index-1);
			}
			currentIndex = index;
			questionAdapter.setOptions(questions.get(index - 1).getOptions(),answer,checkAble);
			showQuestionTitle(index);
			buildIndicators(index, questions.size());
			questionAdapter.setSelectable(true);
		} else {
			// An index one past the end means every question has been shown. For example, with 10
			// questions, index 11 shows the result and submits.
			showResult();
			submitAnswers();
		}
	}
	
	private void showQuestionTitle(int index) {
		currentIndexView.setText(String.format("%d/", index));
		RiskQuest model = questions.get(index - 1);
		titleView.setText(String.format("%1$d、%2$s", model.getSortIndex(), model.getTitle()));
	}

	private void buildIndicators(int index, int count) {
		int width = AmountFormatter.getScreenWidth(this);
		int space = getResources().getDimensionPixelSize(R.dimen.risk_indicate_margin);
		// Splits the screen width into count bars with count-1 gaps. For example, width 1080,
		// space 10 and count 10 give (1080-90)/10 = 99 px each.
		int widthA = (width - ((count - 1) * space)) / count;
		int height = getResources().getDimensionPixelSize(R.dimen.risk_indicate_h);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthA, height);
		params.setMargins(0, 0, space, 0);
		// The last bar takes whatever width remains and has no right margin, so integer rounding
		// leaves no gap at the edge. Here that is 1080 - 9*(99+10) = 99; with width 1085 each bar
		// is still 99 and the last becomes 104.
		LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(width - ((count - 1) * (widthA + space)), height);
		// Old bars are removed so that each call rebuilds the whole row.
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			View indicator;
			// Bars up to and including the current question get the first color and the rest the
			// divider color; for example, index 3 fills bars 0 to 2.
			if (index - 1 >= i) {
				indicator = createIndicatorView(getResources().getColor(R.color.color_finance_fillinfo_orange));
			} else {
				indicator = createIndicatorView(getResources().getColor(R.color.color_invest_panel_divider));
			}
			if (i == count - 1) {
				indicatorLayout.addView(indicator, lastParams);
			} else {
				indicatorLayout.addView(indicator, params);
			}
		}
	}

	private View createIndicatorView(int color) {
		View v = new View(this);
		v.setBackgroundColor(color);
		return v;
	}

	private void submitAnswers() {
		// setAnswers must come before execute so that the request carries the collected answers.
		commitPresenter.setAnswers(answers);
		commitPresenter.execute(this,new AnswerSubmitCallback(this));
	}
	/**********************答题**********************/
	@Override
	public void onBackPressed() {
		// Back does not call the superclass, so the screen stays open and the dialog handles the
		// choice.
		showExitDialog();
	}
	private void showExitDialog() {
		// The dialog is built once and reused on later back presses.
		if (exitDialog == null) {
			exitDialog = new ConfirmDialog(this, 0.8f, new ExitConfirmCallback(this));
			exitDialog.setMessageRes(R.string.exit_risk_test);
		}
		exitDialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_previous:
			// The previous button is hidden on question 1, so this click does not ask for question
			// 0.
			showQuestion(currentIndex - 1,true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (questionPresenter != null) {
			// Both presenters are released and set to null, so a repeated call does nothing.
			questionPresenter.release();
			questionPresenter = null;
		}
		if (commitPresenter != null) {
			commitPresenter.release();
			commitPresenter = null;
		}
	}
	
}
