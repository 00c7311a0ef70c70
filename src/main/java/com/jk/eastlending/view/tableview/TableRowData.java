/*
 * Holds one row of a table: cell texts and colour resource ids kept in two parallel lists that
 * addCell fills in column order, plus the index given at construction and a selection flag.
 */
package com.jk.eastlending.view.tableview;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格的一行：各列的文字和文字颜色
 */
public class TableRowData {
    private final int index;
    /**
     * Only addCell appends, and it appends to texts and colorRes together, so both lists always
     * have the same length and getCellCount covers both; getText and getColorRes throw
     * IndexOutOfBoundsException for a column outside 0..count-1.
     */
    private final List<String> texts = new ArrayList<String>();
    /** 各列文字的颜色资源，0表示用该列的默认颜色 */
    private final List<Integer> colorRes = new ArrayList<Integer>();
    private boolean selected;

    public TableRowData(int index) {
        this.index = index;
    }

    /**
     * 添加行时给的行号
     */
    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void addCell(String text, int colorResId) {
        texts.add(text);
        colorRes.add(colorResId);
    }

    public int getCellCount() {
        return texts.size();
    }

    public String getText(int column) {
        return texts.get(column);
    }

    public int getColorRes(int column) {
        return colorRes.get(column);
    }
}
