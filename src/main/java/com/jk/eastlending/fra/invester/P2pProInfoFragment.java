/*
 * Shows the extra-information panel for a loan product, choosing its content from the "type"
 * argument. onCreateView reads the type, creates the base-info request and starts in the loading
 * state. The first time the fragment is shown, onRetry either shows the data-confirmation list
 * straight away for SMALL_LOAN_RECOMMEND or fetches base info for the two transfer types and fills
 * the matching detail block. A help icon opens a text dialog explaining the transfer type, and the
 * pending request is cancelled when the view is destroyed.
 */
package com.jk.eastlending.fra.invester;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.DataConfirmAdapter;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.P2pBaseInfoTask;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.model.resultdata.P2pBaseInfoResult;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.dragview.DragPageActivity;

/**
 * 更多信息fragment
 * 
 */
public class P2pProInfoFragment extends BaseFragment implements View.OnClickListener {

	private P2pBaseInfoTask request;

	private ListView confirmList;
	private RelativeLayout t7DetailLayout;
	private RelativeLayout pettyLoanLayout;
	private ImageView helpImage;

	private TextView titleView;
	private TextView descView;
	private TextView entrustMoneyView;
	private TextView dueDateView;
	private TextView entrustDateView;
	private TextView guaranteeView;
	private TextView repaymentView;
	private TextView borrowerView;
	private TextView originalGuaranteeView;
	private TextView contractView;

	/**
	 * 类型：SMALL_LOAN_RECOMMEND SEVEN_INCOMRS_TRANSFER INCOMRS_TRANSFER
	 */
	private String type;

	private boolean firstLoad = true;

	private BaseDialog explainDialog;

	/**
	 * Set only by a successful base-info fetch; showInfo reads it for the two transfer types, so
	 * it must be loaded before those branches run.
	 */
	P2pBaseInfoResult baseInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_p2pmoreinfo, null);

		View rootView = createContentView(inflater, contentView);

		type = getArguments().getString("type");

		request = new P2pBaseInfoTask();

		initView(rootView);

		showLoadingState();

		return rootView;
	}

	@Override
	protected void initView(View v) {
		ScrollView scrollView = (ScrollView) v.findViewById(R.id.sv_root);
		confirmList = (ListView) v.findViewById(R.id.lv_dataconfirm);
		t7DetailLayout = (RelativeLayout) v.findViewById(R.id.rl_t7detail);
		pettyLoanLayout = (RelativeLayout) v.findViewById(R.id.rl_pettyloandetail);
		helpImage = (ImageView) v.findViewById(R.id.iv_helpinfo);

		titleView = (TextView) v.findViewById(R.id.tv_title2);
		descView = (TextView) v.findViewById(R.id.tv_provider_desc);
		entrustMoneyView = (TextView) v.findViewById(R.id.tv_entrustMoney);
		dueDateView = (TextView) v.findViewById(R.id.tv_entrustDueDate);
		entrustDateView = (TextView) v.findViewById(R.id.tv_entrustDate);
		guaranteeView = (TextView) v.findViewById(R.id.tv_entrustGuarantee);
		repaymentView = (TextView) v.findViewById(R.id.tv_entrustRepayment);
		borrowerView = (TextView) v.findViewById(R.id.tv_originalBorrower);
		originalGuaranteeView = (TextView) v.findViewById(R.id.tv_originalGuarantee);
		contractView = (TextView) v.findViewById(R.id.tv_originaContract);

		DataConfirmAdapter adapter = new DataConfirmAdapter(host);
		adapter.setDate(getArguments().getString("submittime"));
		confirmList.setAdapter(adapter);
		CommonUtils.adjustListView(confirmList);

		helpImage.setOnClickListener(this);

		// Both scrollable views get the host's drag listener, with a different integer argument
		// for the list and for the scroll view.
		confirmList.setOnTouchListener(((DragPageActivity) host).getDragPageView().new DragTouchListener(1));
		scrollView.setOnTouchListener(((DragPageActivity) host).getDragPageView().new DragTouchListener(3));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false && firstLoad) {
			onRetry();
			firstLoad = false;
		}
	}

	@Override
	public void onRetry() {
		// A switch on a String throws NullPointerException if the "type" argument is absent, and a
		// type matching none of the cases leaves the loading state on screen.
		switch (type) {
		case "SMALL_LOAN_RECOMMEND":
			showInfo();
			break;
		case "SEVEN_INCOMRS_TRANSFER":
		case "INCOMRS_TRANSFER":
			loadBaseInfo();
			break;
		}

	}

	/**
	 * 获取借款人基本信息
	 */
	private void loadBaseInfo() {
		request.setProjectId(getArguments().getString("loanId"));
		request.execute(this, new ResultCallback<P2pBaseInfoResult>() {

			@Override
			public void onSuccess(String code, String message, P2pBaseInfoResult data) {
				// Only code "00" is treated as success; the result is stored before showInfo runs
				// so the transfer branches can read it.
				if (code.equals("00")) {
					baseInfo = data;
					showInfo();
				} else {
					showLoadFailed();
				}
			}

			@Override
			public void onFailure(int errorCode, String message, Throwable error) {
				showLoadFailed();
			}
		});
	}

	final void showInfo() {
		// The description text is set for every type, before the type-specific block is made
		// visible.
		descView.setText(getArguments().getString("desc"));
		switch (type) {
		case "SMALL_LOAN_RECOMMEND":
			// The recommendation type needs no fetched data: it reveals the confirmation list and
			// hides the help icon, so the explain dialog cannot be opened for it.
			titleView.setText(R.string.dataconfirm);
			confirmList.setVisibility(View.VISIBLE);
			helpImage.setVisibility(View.GONE);
			break;
		case "SEVEN_INCOMRS_TRANSFER":
			// The amount goes through StringUtils.formatThousands, and the duration is shown as a
			// month count, so a duration of 6 becomes "6个月".
			entrustMoneyView.setText(StringUtils.formatThousands(baseInfo.getAmount()));
			dueDateView.setText(baseInfo.getDateEnd());
			entrustDateView.setText(String.format("%s个月", baseInfo.getDuration()));
			guaranteeView.setText(baseInfo.getGuaranteeWays());
			repaymentView.setText(baseInfo.getMethod());
			t7DetailLayout.setVisibility(View.VISIBLE);
			break;
		case "INCOMRS_TRANSFER":
			borrowerView.setText(baseInfo.getBorrowerName());
			originalGuaranteeView.setText(baseInfo.getGuaranteeWays());
			contractView.setText(baseInfo.getContractNo());
			pettyLoanLayout.setVisibility(View.VISIBLE);
			break;
		}
		// showContent comes last so the panel appears only after its fields are filled.
		showContent();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_helpinfo:
			showExplainDialog();
			break;
		}

	}

	private void showExplainDialog() {
		// The dialog is built once and reused; its text is chosen from the type only on that first
		// creation.
		if (explainDialog == null) {
			explainDialog = new LongTextDialog(host);
			switch (type) {
			case "SEVEN_INCOMRS_TRANSFER":
				explainDialog.setContent(R.string.explaininfo_t7);
				break;
			case "INCOMRS_TRANSFER":
				explainDialog.setContent(R.string.explaininfo_pettyloan);
				break;
			}
		}
		explainDialog.show();
	}

}
