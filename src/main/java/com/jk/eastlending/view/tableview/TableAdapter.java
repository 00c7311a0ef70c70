/*
 * ListView adapter that holds rows of text cells and builds each row as a horizontal LinearLayout
 * of centred TextViews whose weights copy the matching header child in titleLayout. Rows are kept
 * in insertion order: addRow appends a cell to the row with a given index, while addRows always
 * appends a new row. Each cell's colour comes from its own resource, otherwise the column's entry
 * in colorList, otherwise a grey default. Every change calls notifyDataSetChanged, and getView
 * builds a new row view on each call without using convertView.
 */
package com.jk.eastlending.view.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格内容的适配器：每行按表头各列的权重排列，列的文字颜色取setColorList
 */
public class TableAdapter extends BaseAdapter {
    private static final int DEFAULT_TEXT_COLOR = 0xff666666;
    private static final int SELECTED_BACKGROUND = 0xfff5f5f5;

    private final Context context;
    private final LinearLayout titleLayout;
    /**
     * The list position is the adapter position; a row's index is a separate key that only addRow
     * uses for lookup.
     */
    private final List<TableRowData> rows = new ArrayList<TableRowData>();
    private List<Integer> colorList;

    public TableAdapter(Context context, LinearLayout titleLayout) {
        this.context = context;
        this.titleLayout = titleLayout;
    }

    /**
     * 每列一个颜色资源
     */
    public void setColorList(List<Integer> colorList) {
        this.colorList = colorList;
    }

    /**
     * 给第rowIndex行加一格，行不存在时新建一行
     *
     * @param colorRes 文字颜色资源，0为该列的默认颜色
     */
    public void addRow(int rowIndex, String text, int colorRes) {
        TableRowData row = null;
        // Finds the first stored row with this index by a linear scan.
        for (TableRowData existing : rows) {
            if (existing.getIndex() == rowIndex) {
                row = existing;
                break;
            }
        }
        // A new row goes to the end of the list whatever its index, so rows added with indexes 2
        // and then 0 show in that order.
        if (row == null || row.getIndex() != rowIndex) {
            row = new TableRowData(rowIndex);
            rows.add(row);
        }
        row.addCell(text, colorRes);
        notifyDataSetChanged();
    }

    /**
     * 添加一整行
     */
    public void addRows(int rowIndex, ArrayList<String> texts) {
        // This always creates a new row, even when a row with the same index exists; later addRow
        // calls then extend the first such row.
        TableRowData row = new TableRowData(rowIndex);
        for (String text : texts) {
            row.addCell(text, 0);
        }
        rows.add(row);
        notifyDataSetChanged();
    }

    public void removeRow(int position) {
        // Takes a list position, not a row index; an out-of-range position makes List.remove
        // throw.
        rows.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        rows.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableRowData row = rows.get(position);
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Selected rows get a light grey background and all others white.
        rowLayout.setBackgroundColor(row.isSelected() ? SELECTED_BACKGROUND : Color.WHITE);
        // 10dp of vertical padding per cell.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        for (int column = 0; column < row.getCellCount(); column++) {
            TextView cell = new TextView(context);
            cell.setText(row.getText(column));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cell.setPadding(0, padding, 0, padding);
            int colorRes = row.getColorRes(column);
            // For example, a cell colour of 0 with colorList [a, b] uses b in column 1; in column
            // 3 it falls back to the grey default.
            if (colorRes == 0 && colorList != null && column < colorList.size()) {
                colorRes = colorList.get(column);
            }
            // Non-zero values are colour resource ids and are resolved through the context's
            // resources.
            cell.setTextColor(colorRes == 0 ? DEFAULT_TEXT_COLOR : context.getResources().getColor(colorRes));
            rowLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    getColumnWeight(column)));
        }
        return rowLayout;
    }

    /**
     * 和表头同列的权重，没有表头时为1
     */
    private float getColumnWeight(int column) {
        // Copying each header column's weight keeps body columns aligned with the header; columns
        // beyond the header, or headers without LinearLayout parameters, get weight 1.
        if (column < titleLayout.getChildCount()) {
            ViewGroup.LayoutParams params = titleLayout.getChildAt(column).getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                return ((LinearLayout.LayoutParams) params).weight;
            }
        }
        return 1f;
    }
}
