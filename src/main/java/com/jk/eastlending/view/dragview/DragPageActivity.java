/*
 * Lets lists and other content inside a screen reach that screen's DragPageView container.
 */
package com.jk.eastlending.view.dragview;

/**
 * 含有DragPageView的界面，页面中的列表等通过它取得DragPageView
 */
public interface DragPageActivity {
    DragPageView getDragPageView();
}
