package com.comm.showlife.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.comm.showlife.R;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.widget.CustomProgressDialog;

/**
 * Base of the app's fragments. The subclass view (onCreateViewSuccess) sits in a frame together
 * with a loading, an empty and an error page; onInit runs once the view exists. The first time the
 * fragment is shown (in a ViewPager: when its page is selected) onLoad starts the loading and its
 * callback picks the page to show; later shows and hides call onUserVisible / onUserInvisible.
 */
public abstract class BaseFragment extends Fragment implements LoadState {

    protected String TAG = getClass().getSimpleName();

    private View successView;
    private View loadingView;
    private View errorView;
    private FrameLayout emptyLayout;

    private boolean viewReady;
    private boolean firstVisibleDone;
    private boolean paused;

    private CustomProgressDialog progressDialog;

    private OnLoadCallBack onLoadCallBack = new OnLoadCallBack() {
        @Override
        public void onSuccess() {
            setLoadState(STATE_SUCCESS);
        }

        @Override
        public void onEmpty() {
            setLoadState(STATE_EMPTY);
        }

        @Override
        public void onLoading() {
            setLoadState(STATE_LOADING);
        }

        @Override
        public void onError() {
            setLoadState(STATE_ERROR);
        }
    };

    public abstract View onCreateViewSuccess(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onInit(Bundle savedInstanceState);

    /**
     * Starts the first load and returns the LoadState to show meanwhile; the callback reports the
     * outcome. Fragments that load nothing show their view at once.
     */
    public int onLoad(OnLoadCallBack callBack) {
        return STATE_SUCCESS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.layout_base_fragment, container, false);
        loadingView = root.findViewById(R.id.base_fragment_loading);
        errorView = root.findViewById(R.id.base_fragment_error);
        emptyLayout = (FrameLayout) root.findViewById(R.id.base_fragment_empty);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadState(onLoad(onLoadCallBack));
            }
        });
        successView = onCreateViewSuccess(inflater, root, savedInstanceState);
        root.addView(successView, 0);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit(savedInstanceState);
        viewReady = true;
        if (getUserVisibleHint()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists onViewCreated picks the hint up.
        if (!viewReady) {
            return;
        }
        if (isVisibleToUser) {
            dispatchUserVisible();
        } else if (firstVisibleDone) {
            onUserInvisible();
        }
    }

    private void dispatchUserVisible() {
        if (firstVisibleDone) {
            onUserVisible();
            return;
        }
        firstVisibleDone = true;
        setLoadState(onLoad(onLoadCallBack));
        onFirstUserVisible();
    }

    /**
     * Back from another screen (the login screen, for one), the shown page is shown anew.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (paused && viewReady && firstVisibleDone && getUserVisibleHint()) {
            onUserVisible();
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    @Override
    public void setLoadState(int state) {
        successView.setVisibility(state == STATE_SUCCESS || state == STATE_NORMAL ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the default empty page.
     */
    public void setEmptyPage(View view) {
        emptyLayout.removeAllViews();
        emptyLayout.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.progress_loading));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Short vibration as key feedback.
     */
    public void KeyVirbrator() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }
}
