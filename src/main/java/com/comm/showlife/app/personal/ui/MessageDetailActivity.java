/*
 * Shows one message's image, title, body and time, fetched by the id given in the "id" intent
 * extra. getData sends an AppRequest to "my.informDetail" behind a progress dialog. On success it
 * fills the views; otherwise it shows the server's message in a toast.
 */
package com.comm.showlife.app.personal.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.MessageDetailBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.TimeUtils;
import com.comm.showlife.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageDetailActivity extends BaseActivity {

    private SimpleDraweeView image;
    private TextView title, content, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the intent and passed to the request as is, even when null.
        String id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_message_detail);
        toolbar.setTitle(R.string.message_center);
        image = (SimpleDraweeView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        getData(id);
    }

    private void getData(String id) {
        AppRequest<MessageDetailBean> request = new AppRequest<>(MessageDetailBean.class);
        // The dialog is bound to this request and is dismissed in both callbacks.
        showProgressDialog(request);
        request.setParams("id", id);
        request.setUrl("my.informDetail");
        request.execute(new ResponseListener<MessageDetailBean>() {
            @Override
            public void onSuccess(MessageDetailBean response) {
                dismissProgressDialog();
                // A reply with any code other than the success constant counts as an error, and
                // only its message is shown.
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // The image is optional; without one, the view keeps whatever it already
                    // shows.
                    if (response.getData().getImg() != null) {
                        image.setImageURI(Uri.parse(response.getData().getImg()));
                    }

                    title.setText(response.getData().getTitle());
                    content.setText(response.getData().getContent());
                    // The raw time string is converted by TimeUtils.strToLongData before display.
                    time.setText(TimeUtils.strToLongData(response.getData().getTime()));

                } else {
                    ToastUtil.showToastOfShort(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }
}
