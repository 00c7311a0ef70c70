/*
 * Shows the user's saved region and lets them choose a new one with three linked wheels for
 * province, city and district. A static block parses the province tree from an asset JSON into the
 * shared provinces array. onRetry fetches the saved codes, turns them into names by walking that
 * array, and switches between the show and add layouts. The picker popup is built on first use;
 * its finish button stores the wheel positions in the adapters, writes the names, and calls
 * savePosition. On "00", savePosition closes this screen and opens the notify screen.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.R;
import com.jk.eastlending.act.PositionNotifyActivity;
import com.jk.eastlending.adapter.CityWheelAdapter;
import com.jk.eastlending.adapter.DistrictWheelAdapter;
import com.jk.eastlending.adapter.ProvinceWheelAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.model.bean.citywheel2.CityBean;
import com.jk.eastlending.model.bean.citywheel2.DistrictBean;
import com.jk.eastlending.model.bean.citywheel2.ProvinceBean;
import com.jk.eastlending.model.resultdata.GetPositionResult;
import com.jk.eastlending.popup.BottomPopupWindow;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SavePositionRequest;
import com.jk.eastlending.request.UserPositionRequest;
import com.jk.eastlending.view.wheelview.OnWheelChangedListener;
import com.jk.eastlending.view.wheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PositionActivity extends BaseActivity{

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private BottomPopupWindow addressPopup;
    private TextView addressText;
    private Button saveButton;
    private LinearLayout showLayout;
    private LinearLayout addLayout;

    private UserPositionRequest positionService;
    private SavePositionRequest savePositionService;

    private ProvinceWheelAdapter provinceAdapter;
    private CityWheelAdapter cityAdapter;
    private DistrictWheelAdapter districtAdapter;
    /**
     * Shared by all instances; filled once by the static block and read by onRetry and by the
     * picker adapters.
     */
    private static ProvinceBean[] provinces;

    static {
        // The array is still null when the class is first initialised, so the asset is read here
        // once for each class load.
        if(provinces == null || provinces.length == 0) {
            InputStream is = null;
            try{
                is = AppState.appContext.getAssets().open("cities.json");
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                int b;
                // All bytes are collected first and decoded as UTF-8 in one pass, so multi-byte
                // characters are never split.
                while((b =is.read())!=-1){
                    os.write(b);
                }
                List<ProvinceBean> list = JSON.parseArray(os.toString("utf-8"),ProvinceBean.class);
                // Turned into an array so the wheels can index provinces by position.
                provinces = list.toArray(new ProvinceBean[list.size()]);
            } catch (IOException e) {
                // On a read failure provinces keeps its earlier value and only the stack trace is
                // printed.
                e.printStackTrace();
            } finally {
                // The stream is closed whether reading succeeded or failed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_position);

        setTitleText(R.string.position);
        initViews();
        // The loading state shows until onRetry switches to content or to retryOrError.
        showLoadingState();
        onRetry();
    }

    @Override
    protected void initViews() {
        // Created here, before onRetry in onCreate uses it; a new save request is created for each
        // save instead.
        positionService = new UserPositionRequest();
        addressText = (TextView) findViewById(R.id.tv_pos);
        saveButton = (Button) findViewById(R.id.btn_save);
        // This button opens the picker rather than saving; saving starts from the picker's finish
        // button.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressPicker();
            }
        });
        showLayout = (LinearLayout) findViewById(R.id.pshow);
        addLayout = ((LinearLayout) findViewById(R.id.padd));

        // The title bar and the status bar get the same colour.
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.color_position));
        getStatusBarHelper().setStatusBarColor(getResources().getColor(R.color.color_position));


    }



    @Override
    public void onRetry() {
        positionService.execute(this, new ResultCallback<GetPositionResult>() {
                    @Override
                    public void onSuccess(String status, String msg, GetPositionResult result) {
                        if (status.equals("00")) {
                            // A "00" reply with no result means nothing is saved yet, so the add
                            // layout is shown.
                            if (result == null) {
                                showLayout.setVisibility(View.GONE);
                                addLayout.setVisibility(View.VISIBLE);
                            } else {
                                showLayout.setVisibility(View.VISIBLE);
                                addLayout.setVisibility(View.GONE);

                                // The names start empty, so a code with no match leaves that part
                                // out of the text instead of printing null.
                                String province="", city="", county="";
                                for (int i = 0; i < provinces.length; i++) {
                                    ProvinceBean proBean = provinces[i];
                                    // Codes are matched level by level: province, then its cities,
                                    // then that city's districts. Only the district loop stops at
                                    // its first match, and the outer loops keep scanning.
                                    if (proBean.getPro_code().equals(result.getProvinceCode())) {
                                        province=proBean.getProvince();
                                        CityBean[] cities = proBean.getCities();
                                        for (int j = 0; j < cities.length; j++) {
                                            CityBean cityBean = cities[j];
                                            if (cityBean.getCity_code().equals(result.getCityCode())) {
                                                city=cityBean.getCity();
                                                DistrictBean[] districts = cityBean.getCountries();
                                                for(DistrictBean districtBean:districts){
                                                    if(districtBean.getCou_code().equals(result.getAreaCode())){
                                                        county=districtBean.getCountry();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The parts are joined with no separator; if the province and city
                                // match but the district does not, only those two names appear.
                                addressText.setText(String.format("%s%s%s",province,city,county));

                            }
                            // Content is shown for both "00" branches; any other status and every
                            // failure go to retryOrError.
                            showContentState();

                        } else {
                            retryOrError();
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, Throwable t) {
                        retryOrError();
                    }
                }


        );
    }


    //保存用户位置信息
    private void savePosition(){
        savePositionService = new SavePositionRequest();
        // The codes come from the adapters' selected indices, which the finish button sets just
        // before calling this method.
        savePositionService.setPosition(provinceAdapter.getSelectedProvinceCode(),
                cityAdapter.getSelectedCityCode(),
                districtAdapter.getCountryCode()
        );
        savePositionService.execute(this, new ResultCallback<String>() {

            @Override
            public void onSuccess(String status, String msg, String result) {
                if (status.equals("00")) {
                    showToast("保存成功");
                    showLayout.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                    // This activity finishes and then starts the notify screen, so going back from
                    // that screen does not return here.
                    finish();
                    Intent intent = new Intent(PositionActivity.this,PositionNotifyActivity.class);
                    startActivity(intent);
                } else {
                    // On any other status the server message is shown and the screen stays open.
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t) {
                showToast("保存失败");
            }
        });
    }



    /**
     * 显示地址选择
     **/
    private void showAddressPicker() {
        // The popup and the wheels are built once and reused on every later opening.
        if (addressPopup == null) {
            View view = View.inflate(this, R.layout.popup_address_select, null);
            initAddressPicker(view);
            addressPopup = new BottomPopupWindow(this, view);
        }
        // Each wheel is restored to the last confirmed choice, and an index of -1 (nothing chosen
        // yet) maps to the first item. Province is set before city and district, so if its change
        // listener resets the lower wheels, the later calls still put them back.
        int proIdx = provinceAdapter.getSelectedIndex();
        provinceWheel.setCurrentItem(proIdx == -1 ? 0 : proIdx);
        int cityIdx = cityAdapter.getSelectedIndex();
        cityWheel.setCurrentItem(cityIdx == -1 ? 0 : cityIdx);
        int disIdx = districtAdapter.getSelectedIndex();
        districtWheel.setCurrentItem(disIdx == -1 ? 0 : disIdx);
        addressPopup.show();
    }



    /**
     * 初始化地址选择
     **/
    private void initAddressPicker(View view) {
        View closeBtn = view.findViewById(R.id.tv_close);
        View finishBtn = view.findViewById(R.id.tv_finish);
        provinceWheel = (WheelView) view.findViewById(R.id.id_province);
        cityWheel = (WheelView) view.findViewById(R.id.id_city);
        districtWheel = (WheelView) view.findViewById(R.id.id_district);
        // Each wheel shows seven rows.
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPopup.hide();
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPopup.hide();
                // Each index is stored in its adapter before that adapter's name is read, because
                // the name getters use the stored index.
                provinceAdapter.setSelectedIndex(provinceWheel.getCurrentItem());
                String province=provinceAdapter.getSelectedProvince();
                cityAdapter.setSelectedIndex(cityWheel.getCurrentItem());
                String city=cityAdapter.getSelectedCityName();
                districtAdapter.setSelectedIndex(districtWheel.getCurrentItem());
                String district=districtAdapter.getCountryName();
                // The address text is updated at once, before the server confirms the save.
                addressText.setText(String.format("%s%s%s",province,city,district));
                savePosition();
            }
        });
        provinceAdapter = new ProvinceWheelAdapter(this, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wh, int oidx, int nidx) {
                // A new province swaps in its cities and resets the city wheel to 0, then loads
                // the districts of its first city; for nidx 3 these are provinces[3].getCities()
                // and provinces[3].getCities()[0].getCountries().
                cityAdapter.setCities(provinces[nidx].getCities());
                cityWheel.setCurrentItem(0);
                districtAdapter.setDistricts(provinces[nidx].getCities()[0].getCountries());
                districtWheel.setCurrentItem(0);
            }
        });
        // The initial lists come from the first province and its first city, matching wheels that
        // start at 0.
        cityAdapter = new CityWheelAdapter(this, provinces[0].getCities());
        cityWheel.setViewAdapter(cityAdapter);

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oidx, int nidx) {
                // Districts are looked up using the province wheel's current index and the new
                // city index.
                districtAdapter.setDistricts(provinces[provinceWheel.getCurrentItem()].getCities()[nidx].getCountries());
                districtWheel.setCurrentItem(0);
            }
        });

        districtAdapter = new DistrictWheelAdapter(this, provinces[0].getCities()[0].getCountries());
        districtWheel.setViewAdapter(districtAdapter);



    }



}
