package com.comm.showlife.widget.recycler.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.comm.showlife.R;

/**
 * Footer of a paged list: nothing (Normal), a spinner (Loading), "no more" (TheEnd) or a tap-to-retry
 * line (NetWorkError).
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    public LoadingFooter(Context context) {
        super(context);
        inflate(context, R.layout.layout_loading_footer, this);
        setState(State.Normal, null);
    }

    /**
     * The retry listener only applies to NetWorkError.
     */
    public void setState(State state, OnClickListener retryListener) {
        findViewById(R.id.loading_footer_loading).setVisibility(state == State.Loading ? VISIBLE : GONE);
        findViewById(R.id.loading_footer_end).setVisibility(state == State.TheEnd ? VISIBLE : GONE);
        findViewById(R.id.loading_footer_error).setVisibility(state == State.NetWorkError ? VISIBLE : GONE);
        setOnClickListener(state == State.NetWorkError ? retryListener : null);
        setClickable(state == State.NetWorkError && retryListener != null);
    }
}
