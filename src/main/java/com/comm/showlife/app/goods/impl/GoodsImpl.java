/*
 * View contract for the detail screen, adding the collection icon that the presenter toggles.
 */
package com.comm.showlife.app.goods.impl;

import android.widget.ImageView;

import com.comm.showlife.mvp.impl.BaseImpl;

public interface GoodsImpl extends BaseImpl {
    ImageView getCollectionImg();
}
