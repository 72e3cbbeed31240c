/*
 * Constants for the view types of the home page's sections, from channel to phone card, as
 * distinct integers 0 to 6.
 */
package com.comm.showlife.app.home.adapter;

public interface HomeItemType {

	//- 频道
	public static final int ITEM_TYPE_CHANNEL = 0;
	//- 秒杀
	public static final int ITEM_TYPE_RUSH = 1;
	//- section
	public static final int ITEM_TYPE_SECTION = 2;
	//- 顶部
	public static final int ITEM_TYPE_TOP = 3;
	//- 促销
	public static final int ITEM_TYPE_PROMOTION = 4;
	//- 底部
	public static final int ITEM_TYPE_BOTTOM = 5;
	//- 手机卡
	public static final int ITEM_TYPE_PHONECARD = 6;
	
}
