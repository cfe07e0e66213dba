package com.tencent.mm.ui;

/**
 * Supplied by the caller of ListKeySelectorView. getKey gives each row's drawn label, and an empty
 * key leaves that row blank.
 */
public abstract interface KeySelectorCallback {
	/**
	 * 被选中事件
	 * 
	 * @param item
	 */
	public abstract void onSelected(Object item);

	/**
	 * 根据给定的对象返回相应的选项名
	 * 
	 * @param obj
	 * @return 名字
	 */
	public abstract String getKey(Object obj);
}
