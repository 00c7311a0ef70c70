package com.jk.eastlending.data;

/**
 * Declaration order fixes ordinal values; reordering changes ordinal() and compareTo results.
 */
public enum LoadState {
	/** 没有数据 */
	NoData,
	/** 加载中 */
	Loading,
	/** 加载失败 */
	LoadFail,
	/** 完成加载 */
	Content,
	/** 初始化，未加载 */
	Initial;
}
