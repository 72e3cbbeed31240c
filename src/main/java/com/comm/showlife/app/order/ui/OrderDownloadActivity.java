/*
 * Shows the files that can be downloaded for one order and saves a chosen file to the device's
 * public Downloads folder. onCreate reads the order id from the intent, sets up the list and asks
 * OrderPresenter for the order's download data. The presenter answers through refreshUI, which
 * hands the data to OrderDownloadAdapter. A click on a row runs the listener set in onCreate,
 * which starts DownloadOrderUtil and sends its progress, success and failure callbacks to the
 * progress bar, the path label and toasts.
 */
package com.comm.showlife.app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.order.adapter.OrderDownloadAdapter;
import com.comm.showlife.app.order.presenter.OrderPresenter;
import com.comm.showlife.bean.OrderdownloadBean;
import com.comm.showlife.bean.OrderdownloadDetailBean;
import com.comm.showlife.mvp.impl.BaseImpl;
import com.comm.showlife.utils.DownloadOrderUtil;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.DividerItemDecoration;

import java.io.File;

public class OrderDownloadActivity extends BaseActivity implements BaseImpl {

    private RecyclerView recyclerView;
    private ProgressBar progressbar;
    /**
     * Last download data received; kept so a later refreshUI call with some other object can show
     * it again.
     */
    private OrderdownloadBean dataBean;
    private TextView tv_path;
    /**
     * Order whose downloads are listed; read from the "order_id" intent extra and passed to the
     * presenter.
     */
    private String order_id;
    private OrderDownloadAdapter adapter;
    private OrderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_id = getIntent().getStringExtra("order_id");
        setContentView(R.layout.orderdownload);
        toolbar.setTitle(R.string.my_download);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        tv_path = (TextView) findViewById(R.id.tv_path);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (null == adapter) {
            adapter = new OrderDownloadAdapter(this);
        }
        recyclerView.setAdapter(adapter);
        presenter = new OrderPresenter(this);
        // The presenter's reply arrives through refreshUI, which needs the adapter set just above.
        presenter.getOrderDownload(order_id, this);

        // Each row click starts its own download through the shared DownloadOrderUtil instance.
        adapter.setonOrderDownloadListener(new OrderDownloadAdapter.OnOrderDownloadListener() {
            @Override
            public void onItemCilckListener(final OrderdownloadDetailBean orderdownloadDetailBean, final Context context) {
                ToastUtil.showToast("准备下载",Toast.LENGTH_SHORT);
                String order_return_info = orderdownloadDetailBean.getOrder_return_info();
                // A null or empty download address stops here with a long toast, before any
                // storage path is built or a request is sent.
                if (null == order_return_info || order_return_info.equals("")){
                    ToastUtil.showToast("下载地址为空，检查是否付款！",Toast.LENGTH_LONG);
                    return;
                }
                //这里获取的是外部存储设备，从根目录拼接
                final String diskCachePath = Environment
                        .getExternalStorageDirectory() + File.separator +Environment.DIRECTORY_DOWNLOADS + File.separator;

                // The target directory ends with a separator, so the util can append a file name
                // to it directly.
                DownloadOrderUtil.getInstance().download(order_return_info, diskCachePath, new DownloadOrderUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String filePath) {
                        ToastUtil.showToast("下载成功，文件已保存",Toast.LENGTH_LONG);
                        // The label shows the full saved path, so the user can find the file.
                        tv_path.setText("文件路径："+filePath);
                    }

                    @Override
                    public void onDownloading(int progress) {

                        // Exactly 100 hides the bar. Any other value shows it again if it is
                        // INVISIBLE, then sets the progress, so a second download brings the bar
                        // back.
                        if (100 == progress){
                            progressbar.setVisibility(View.INVISIBLE);
                        }else {
                            if (View.INVISIBLE == progressbar.getVisibility()){
                                progressbar.setVisibility(View.VISIBLE);
                            }
                            progressbar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onDownloadFailed() {
                        ToastUtil.showToast("下载失败，请检查网络！",Toast.LENGTH_LONG);
                    }

                });
            }

        });

    }

    @Override
    public void refreshUI(Object o) {

        // Any other object leaves dataBean as it was. The adapter is then refreshed again with the
        // previous data, if there is any.
        if (o instanceof OrderdownloadBean) {
            dataBean = (OrderdownloadBean) o;
        }

        if (null == dataBean) {
            return;
        }

        adapter.refresh(dataBean.getData());

    }


}
