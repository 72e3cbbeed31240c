/*
 * View contract that a fragment implements so GoodsCommentPresenter can read the goods id and
 * update its list.
 */
package com.comm.showlife.app.goods.impl;

import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.goods.adapter.GoodsCommentAdapter;

public interface GoodsCommentImpl{
    RecyclerView getRecyclerView();

    String getGoodsId();

    GoodsCommentAdapter getAdapter();
}
