/*
 * Integer state codes for a loading view, the method that applies one, and a callback with one
 * method per reported outcome.
 */
package com.comm.showlife.app.home.view;

public interface LoadState {
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_ERROR = 4;
    /**
     * 展示加载成功
     * 展示加载为空
     * 展示加载中
     * 展示加载异常
     * @param state
     */
    void setLoadState(int state);


    public interface OnLoadCallBack{
        void onSuccess();
        void onEmpty();
        void onLoading();
        void onError();
    }
}
