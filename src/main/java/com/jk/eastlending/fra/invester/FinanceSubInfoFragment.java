/*
 * Fetches the subscription details for the product whose id is in the arguments and shows them in
 * read-only text fields. onCreateView builds the view, creates the request and shows the loading
 * state, but starts no request. The fetch comes from onResume() while visible, from
 * onHiddenChanged() when the fragment is shown again, or from onRetry() directly. A successful
 * reply is kept in subscribeInfo and copied into the fields by bindData().
 */
package com.jk.eastlending.fra.invester;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.model.resultdata.FinanceSubscribeInfoResult;
import com.jk.eastlending.request.FinanceSubscribeInfoRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.CommonUtils;

/**
 * 理财信息 -- 订阅信息
 * 
 */
public class FinanceSubInfoFragment extends BaseFragment {

	/**
	 * Created in onCreateView and cancelled and nulled by onDestroy().
	 */
	private FinanceSubscribeInfoRequest repository;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_financesubinfo, null);
		View contentView = createContentView(inflater, rootView);
		// Created before any onRetry() can run, since onResume() and onHiddenChanged() both use
		// it.
		repository = new FinanceSubscribeInfoRequest();
		initView(contentView);
		showLoadingState();
		return contentView;
	}

	@Override
	protected void initView(View root) {
		ScrollView sv_root = (ScrollView) root.findViewById(R.id.sv_root);

		// The fields are filled here from the inflated layout and must be set before bindData()
		// runs.
		tvCardNumber = (TextView) root
				.findViewById(R.id.tv_bankCardNumber);
		tvOpenBank = (TextView) root
				.findViewById(R.id.tv_accountOpenBank);
		tvOpenBankAddress = (TextView) root
				.findViewById(R.id.tv_accountOpenBankAdd);
		tvSubBranch = (TextView) root
				.findViewById(R.id.tv_accountOpenSubBranch);
		tvAccountName = (TextView) root
				.findViewById(R.id.tv_accountName);
		tvAccountId = (TextView) root
				.findViewById(R.id.tv_accountId);
		tvPhone = (TextView) root.findViewById(R.id.tv_accountPhone);
		tvContactAddress = (TextView) root
				.findViewById(R.id.tv_contactAdd);
		tvPostcode = (TextView) root.findViewById(R.id.tv_postcode);
		tvSubscribe = (TextView) root.findViewById(R.id.tv_subscribe);

	}

    /**
     * Fetches again only when isVisible() returns true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            onRetry();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it fetches once more, so the fields reflect the
        // latest server data.
        if (!hidden) {
            onRetry();
        }
    }

	@Override
	public void onRetry() {
		// productId is read from the arguments on every call, so getArguments() must still hold it
		// at each retry.
		repository.setProductId(getArguments().getString("productId"));
		repository.execute(this,
				new ResultCallback<FinanceSubscribeInfoResult>() {
					@Override
					public void onSuccess(String retcode, String bizCode,
										  FinanceSubscribeInfoResult response) {
						// Only code "00" binds data; any other code, like a network failure, shows
						// the failed state.
						if (retcode.equals("00")) {
							showContent();
							// Stored before bindData(), which reads every value from this field.
							subscribeInfo = response;
							bindData();
						} else {
							showLoadFailed();
						}
					}

					@Override
					public void onFailure(int retcode, String bizCode,
										  Throwable response) {
						showLoadFailed();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (repository != null) {
			repository.cancel();
			repository = null;
		}
	}

	private TextView tvCardNumber;
	private TextView tvOpenBank;
	private TextView tvOpenBankAddress;
	private TextView tvSubBranch;
	private TextView tvAccountName;
	private TextView tvAccountId;
	private TextView tvPhone;
	private TextView tvContactAddress;
	private TextView tvPostcode;
	private TextView tvSubscribe;

	private FinanceSubscribeInfoResult subscribeInfo;

	private void bindData() {
		tvAccountId.setText(subscribeInfo.getUserIdCard());
		tvAccountName.setText(subscribeInfo.getAccountName());
		tvPhone.setText(subscribeInfo.getMobile());
		tvCardNumber.setText(subscribeInfo.getAccountNo());
		tvOpenBank.setText(subscribeInfo.getBankName());
		// Province and city are shown together in one field, separated by a space.
		tvOpenBankAddress.setText(String.format("%s %s",
				subscribeInfo.getBankProvince(),
				subscribeInfo.getBankCity()));
		tvContactAddress.setText(subscribeInfo.getAddress());
		tvPostcode.setText(subscribeInfo.getPostcode());
		tvSubBranch.setText(subscribeInfo.getBranchBankName());
		// The amount goes through CommonUtils.formatAmount; the other values are shown as
		// returned.
		tvSubscribe.setText(CommonUtils.formatAmount(subscribeInfo.getAmount()));

		showContent();
	}
}
