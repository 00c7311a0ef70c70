/*
 * Supplies province names to a wheel picker and holds a selected index that the caller sets. The
 * selected name and code are read from the array at that index, and -1 means nothing is selected.
 */
package com.jk.eastlending.adapter;

import android.content.Context;

import com.jk.eastlending.model.bean.citywheel2.ProvinceBean;
import com.jk.eastlending.view.wheelview.adapters.AbstractWheelAdapter;

/**
 * 省的滚轮适配器
 */
public class ProvinceWheelAdapter extends AbstractWheelAdapter {
	private ProvinceBean[] provinces;
	private int selectedIndex = -1;

	public ProvinceWheelAdapter(Context context, ProvinceBean[] provinces) {
		super(context);
		this.provinces = provinces;
		// Text size is fixed at 16 on every instance.
		setTextSize(16);
	}

	public void setProvinces(ProvinceBean[] ps) {
		this.provinces = ps;
		// selectedIndex is not reset here, so after a swap it points into the new array.
		notifyDataChanged();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Out-of-range indexes give null instead of throwing.
		return index >= 0 && index < provinces.length ? provinces[index].getProvince() : null;
	}

	@Override
	public int getItemsCount() {
		return provinces.length;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 设置当前选中省的下标
	 * @param selectedIndex 省列表的下标
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * 获取当前选中的省名
	 * @return
	 */
	public String getSelectedProvince() {
		// Only -1 counts as no selection. Any other index is used on the array directly.
		return selectedIndex == -1 ? null : provinces[selectedIndex].getProvince();
	}
	
	/**
	 * 获取当前选中省的代码
	 * @return
	 */
	public String getSelectedProvinceCode() {
		return selectedIndex == -1 ? null : provinces[selectedIndex].getPro_code();
	}
}
