package com.comm.showlife.app.home.presenter;

import android.os.Handler;
import android.os.Looper;

import com.comm.showlife.api.API;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.UnReadCountBean;
import com.comm.showlife.bean.UnReadCountDataBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.DLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the badge counts (cart, orders by state, messages). Each fetch posts the new
 * UnReadCountDataBean on EventBus; start() fetches now and then every minute.
 */
public class UnReadCountHelper {

    private static final String TAG = "UnReadCountHelper";
    private static final long PERIOD = 60 * 1000;
    private static UnReadCountHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnReadCountDataBean dataBean = new UnReadCountDataBean();

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            execute();
            handler.postDelayed(this, PERIOD);
        }
    };

    public static synchronized UnReadCountHelper getInstance() {
        if (instance == null) {
            instance = new UnReadCountHelper();
        }
        return instance;
    }

    public void start() {
        handler.removeCallbacks(poll);
        poll.run();
    }

    /**
     * Fetches the counts once.
     */
    public void execute() {
        AppRequest<UnReadCountBean> request = new AppRequest<>(UnReadCountBean.class);
        request.setUrl(API.UN_READ_COUNT);
        request.execute(new ResponseListener<UnReadCountBean>() {
            @Override
            public void onSuccess(UnReadCountBean bean) {
                if (Constants.RES_CODE_SUCCESS.equals(bean.getCode()) && bean.getData() != null) {
                    dataBean = bean.getData();
                    EventBus.getDefault().post(dataBean);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                DLog.e(TAG, "unread count: " + errorBean.getMsg());
            }
        });
    }

    /**
     * The last counts; all zero before the first answer.
     */
    public UnReadCountDataBean getDataBean() {
        return dataBean;
    }

    /**
     * Clears the counts (logout) and tells the badges.
     */
    public void resetLabel() {
        dataBean = new UnReadCountDataBean();
        EventBus.getDefault().post(dataBean);
    }
}
