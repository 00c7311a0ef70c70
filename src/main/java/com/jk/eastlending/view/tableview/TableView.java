/*
 * A vertical composite view that inflates a header row plus a SwipeRefreshLayout wrapping a
 * ListView, and shows table rows through a TableAdapter. Callers register header cells and
 * optionally a color list, then call buildTitleBar, which creates one weighted TextView per cell
 * and only then attaches the adapter to the list. Rows are added and removed through the adapter,
 * while this view tracks a single selected row position (-1 for none) and sets the selected flag
 * on the TableRowData items.
 */
package com.jk.eastlending.view.tableview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TableView extends LinearLayout {

	private static final String TAG = "TableView";

	// 标题列
	private ArrayList<Cell> cells;
	// 颜色列表
	private List<Integer> colorList;
	// 标题内容容器
	private LinearLayout titleLayout;
	// 列表容器
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;

	// 表格数据适配器
	private TableAdapter adapter;
	// 默认间隔
	private final int defaultPadding = 10;
	// 默认的标题样式(居中)
	private final int gravity = Gravity.CENTER;
	// 最后选中
	private int selectedIndex = -1;

	public TableView(Context context) {
		super(context);
		initView();
	}

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	// 表格标题项
	public class Cell {

		private String text;

		private float weight;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public float getWeight() {
			return weight;
		}

		public void setWeight(float weight) {
			this.weight = weight;
		}

		public Cell(String text, float weight) {
			super();
			this.text = text;
			this.weight = weight;
		}
	}

	/**
	 * 获取最后选中得索引
	 */
	public int getLastSelect() {
		return selectedIndex;
	}

	// 初始化
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// The layout is inflated into this view itself, so the findViewById lookups below only
		// work after this line.
		inflate(getContext(), R.layout.view_tableview, this);
		cells = new ArrayList<Cell>();
		titleLayout = (LinearLayout) findViewById(R.id.ll_tabletitle);
		adapter = new TableAdapter(getContext(), titleLayout);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
		listView = (ListView) refreshLayout.findViewById(R.id.ptrv_table_list);

	}

	public void setListOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 获得表格行数
	 * 
	 */
	public int getRowCount() {
		return adapter.getCount();
	}

	/**
	 * Only the field is replaced; the ListView receives the adapter in buildTitleBar, so this must
	 * be called before it. selectedIndex is not reset here.
	 */
	public void setAdapter(TableAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The previous row's flag is cleared before the new one is set, so at most one row is flagged.
	 * Nothing here notifies the adapter.
	 */
	public void setSelect(int index) {
		((TableRowData) adapter.getItem(selectedIndex)).setSelected(false);
		selectedIndex = index;
		((TableRowData) adapter.getItem(selectedIndex)).setSelected(true);
	}

	/**
	 * 添加表格项
	 * 
	 * @param cell
	 */
	public void addCell(Cell cell) {
		if (cells != null)
			cells.add(cell);
	}

	/**
	 * @param textId
	 *            表格项内容的ID
	 * @param weight
	 *            表格项布局中的权重
	 */
	public void addWeightedCell(int textId, float weight) {
		if (cells != null)
			cells.add(new Cell(getContext().getResources().getString(textId), weight));
	}

	/**
	 * 通过索引于名称添加行
	 * 
	 * @param index
	 * @param name
	 */
	public void addRow(int index, String name) {
		// Plain rows pass 0 as the isFund value.
		addRowWithType(index, name, 0);
	}

	/**
	 * @brief 增加新数据
	 */
	public void addRowWithType(int index, String name, int isFund) {
		// 列表为空时添加的第一行自动选中
		if (adapter != null) {
			adapter.addRow(index, name, isFund);
			// A count of 1 right after adding means this was the first row in an empty list, so
			// position 0 becomes selected. Rows added later leave the selection unchanged.
			if (1 == adapter.getCount()) {
				selectedIndex = 0;
				((TableRowData) adapter.getItem(selectedIndex)).setSelected(true);
			}
		}
	}

	/**
	 * @brief 增加整条数据
	 */
	public void addRows(int index, ArrayList<String> names) {
		if (adapter != null) {
			adapter.addRows(index, names);
			// Same first-row check as addRowWithType, applied to the count after adapter.addRows.
			if (1 == adapter.getCount()) {
				selectedIndex = 0;
				((TableRowData) adapter.getItem(selectedIndex)).setSelected(true);
			}
		}
	}

	/**
	 * 移除选中项
	 * 
	 * @return 移除项在集合中的索引
	 */
	public int removeSelected() {
		int index = -1;
		Log.i("info", "lastSelect==" + selectedIndex);
		if (adapter != null && selectedIndex != -1) {
			// The row's own stored index is read before removal, because the item is gone
			// afterwards. This stored value, not the list position, is what gets returned.
			index = ((TableRowData) adapter.getItem(selectedIndex)).getIndex();
			adapter.removeRow(selectedIndex);
			// Selection falls back to the first row, not a neighbour. For example, removing
			// position 2 of 4 rows selects position 0, and removing the only row leaves -1.
			selectedIndex = (adapter.getCount() > 0) ? 0 : -1;
			if (selectedIndex != -1)
				((TableRowData) adapter.getItem(selectedIndex)).setSelected(true);
		}
		return index;
	}

	/**
	 * 设置颜色列表
	 */
	public void setColorList(List<Integer> colors) {
		colorList = colors;
	}

	/**
	 * 在完成所有设置之后，调用此方法，构建标题栏，并设置适配器
	 */
	public void buildTitleBar() {
		if (colorList != null) {
			adapter.setColorList(colorList);
		}
		// 循环添加文字（表格标题）
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundColor(Color.WHITE);
		// Each title is WRAP_CONTENT with a weight, so leftover width is shared by weight. For
		// example, weights 1 and 2 give one third and two thirds of the spare space.
		for (int i = 0; i < cells.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(cells.get(i).getText());
			tv.setTextSize(17);
			tv.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack6));
			// dpToPx turns the 10 dp default into pixels, so the vertical padding scales with
			// screen density.
			int padding = CommonUtils.dpToPx(getContext(), defaultPadding);
			tv.setPadding(0, padding, 0, padding);
			tv.setGravity(gravity);
			LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lparams.weight = cells.get(i).getWeight();
			titleLayout.addView(tv, lparams);
		}

		// Rows appear only once this runs. A second call appends a second set of titles, because
		// titleLayout is never cleared.
		listView.setAdapter(adapter);
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	public void invalidateRows() {
		adapter.notifyDataSetInvalidated();
	}

	public void clearRows() {
		adapter.clear();
		// With the selection reset to -1, removeSelected returns -1 until a new first row is
		// added.
		selectedIndex = -1;
	}

	public SwipeRefreshLayout getRefreshView() {
		return refreshLayout;
	}

	public ListView getRefreshListView() {
		return listView;
	}

	public TableAdapter getRefreshListViewAdapter() {
		return adapter;
	}
}
