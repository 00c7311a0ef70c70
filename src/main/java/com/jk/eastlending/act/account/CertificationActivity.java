/*
 * Hosts the certification flow in fl_container, showing a result fragment when the intent marks
 * the user as already certified and the entry fragment otherwise.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.fra.invester.CertificateFragment;
import com.jk.eastlending.fra.invester.CertificationFragment;
import com.jk.eastlending.model.resultdata.MainAccountResult;

public class CertificationActivity extends BaseActivity {

    private MainAccountResult profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_ceritification);
        setTitleText(R.string.certification);
        boolean isCertificated = getIntent().getBooleanExtra("certificated", false);
        profile = (MainAccountResult) getIntent().getSerializableExtra("profile");
        if (isCertificated) {
            showCertificationFragment();
        } else {
            showCertificateFragment();
        }
        initViews();
    }

    @Override
    protected void initViews() {

    }

    private void showCertificationFragment() {
        switchFragment(false, new CertificationFragment(), -1);
    }

    /**
     * 初始化CertificateFragment
     */
    public void showCertificateFragment() {
        switchFragment(false, new CertificateFragment(), -1);

    }

    /**
     * Public so a fragment can report success; it finishes this screen before moving on to account
     * opening, so pressing back there does not return to certification.
     */
    public void onCertificationSuccess() {
        showToast(R.string.cert_success);
        finish();
        startActivity(new Intent(this, ZhsOpenAccountActivity.class));
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fl_container;
    }

}
