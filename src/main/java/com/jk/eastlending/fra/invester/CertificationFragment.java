/*
 * Shows the masked real name and ID card number of a user who is already certified. onCreateView
 * wraps the layout through createContentView, creates the request, finds the two text views, shows
 * the loading state and fetches at once through onRetry. On code "00" it shows the content and
 * fills in the texts; any other code or a failure shows the failed state. The request is cancelled
 * in onDestroyView.
 */
package com.jk.eastlending.fra.invester;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.model.resultdata.RealInfoResult;
import com.jk.eastlending.request.RealNameInfoRequest;
import com.jk.eastlending.request.ResultCallback;

/**已认证页面
 */
public class CertificationFragment extends BaseFragment{
    private RealNameInfoRequest realInfoLoader;
    private RealInfoResult realInfo;

    private TextView nameText;
    private TextView idCardText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ceritification, null);
        // rootView now holds the wrapper; initView still finds the text views, because
        // findViewById searches its children.
        rootView=createContentView(inflater,rootView);

        realInfoLoader=new RealNameInfoRequest();

        initView(rootView);

        showLoadingState();
        onRetry();
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        nameText= (TextView) rootView.findViewById(R.id.tv_name);
        idCardText= (TextView) rootView.findViewById(R.id.tv_idcard);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Needs realInfoLoader, which exists from onCreateView until onDestroyView clears it.
        realInfoLoader.execute(this, new ResultCallback<RealInfoResult>() {
            @Override
            public void onSuccess(String code, String message, RealInfoResult result) {
                if ("00".equals(code)){
                    showContent();
                    // Stored before showRealInfo, which reads this field.
                    realInfo=result;
                    showRealInfo();
                }else
                    showLoadFailed();
            }

            @Override
            public void onFailure(int errorCode, String message, Throwable throwable) {
                showLoadFailed();
            }
        });
    }

    private void showRealInfo(){
        // The masked strings are shown exactly as the server sent them.
        nameText.setText(realInfo.getMaskName());
        idCardText.setText(realInfo.getMaskCard());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader is nulled after cancel(), so repeated calls skip it.
        if (realInfoLoader!=null){
            realInfoLoader.cancel();
            realInfoLoader=null;
        }
    }
}
