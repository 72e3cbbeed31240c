/*
 * Shows one message-wall post with its comments and lets the user like it, comment on it, delete
 * it by long-pressing the image, and open a web link found in its text. The post id arrives as the
 * "id" intent extra and is sent as post_id in every request. getData fills the views and the
 * comment list, and a successful comment runs it again. Deleting always finishes with RESULT_OK,
 * which the list screen answers with a reload.
 */
package com.comm.showlife.app.home.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.home.adapter.MessageWallCommentAdapter;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.MessageWallDetailBean;
import com.comm.showlife.bean.Post_Comments;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Animation.AnimationUtil;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.TimeUtils;
import com.comm.showlife.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.regex.Matcher;

public class MessageWallDetailActivity extends BaseActivity {

    private SimpleDraweeView image;
    private ImageView like_image;
    private TextView title, content, time, nickname, like;
    private LinearLayout like_layout;
    private ListView CommentsListView;
    /**
     * Set once in onCreate and reused by the load, delete, comment and like requests.
     */
    private String ID;
    private List<Post_Comments> postCommentsList;
    /**
     * Stays null until the first successful load; getData uses that null check to decide whether
     * to scan the content for a link.
     */
    private MessageWallCommentAdapter messageWallCommentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before getData runs at the end of onCreate, since that request sends it.
        ID = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_messagewall_detail);
        toolbar.setTitle(R.string.message_wall);

        image = (SimpleDraweeView) findViewById(R.id.image);
        like_image = (ImageView) findViewById(R.id.like_image);

        nickname = (TextView) findViewById(R.id.nickname);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        like = (TextView) findViewById(R.id.like_txt);
        like_layout = (LinearLayout) findViewById(R.id.MW_like_layout);
        CommentsListView = (ListView) findViewById(R.id.comment_list);
        CommentsListView.setLayoutAnimation(AnimationUtil.getAnimationController());
        getData(ID);

        //长按删除按钮
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DelPostMethod();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        //点赞
        like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeInfoMethod();

            }
        });
    }


    /**
     * Asks for confirmation first; the cancel button has no listener and only closes the dialog.
     */
    private void DelPostMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton(R.string.cancel, null);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppRequest<PublicBean> appRequest = new AppRequest<>(PublicBean.class);
                showProgressDialog(appRequest);
                appRequest.setUrl("post.destroy");
                appRequest.setParams("post_id", ID);
                appRequest.execute(new ResponseListener<PublicBean>() {
                    @Override
                    public void onSuccess(PublicBean object) {
                        dismissProgressDialog();
                        PopMessageUtil.Log(object.getMsg());
                        if (object.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                            PopMessageUtil.showToastShort("删除成功!");
                        } else {
                            PopMessageUtil.showToastShort(getResources().getString(R.string.authorization_failed));
                        }
                        // The activity ends with RESULT_OK even when the server returns a
                        // non-success code or the request fails, so the caller always reloads.
                        ExitActivity(RESULT_OK);
                    }

                    @Override
                    public void onFailure(ErrorBean response) {
                        dismissProgressDialog();
                        PopMessageUtil.Log(response.getMsg());
                        ExitActivity(RESULT_OK);
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Requests page 1 only, so each load shows that page of comments and nothing more.
     */
    private void getData(String id) {
        AppRequest<MessageWallDetailBean> appRequest = new AppRequest<>(MessageWallDetailBean.class);
        showProgressDialog(appRequest);
        appRequest.setParams("post_id", id);
        appRequest.setParams("page", 1);
        appRequest.setUrl("post.show");
        appRequest.execute(new ResponseListener<MessageWallDetailBean>() {
            @Override
            public void onSuccess(MessageWallDetailBean object) {
                dismissProgressDialog();
                if (object.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // A null avatar URL leaves the image view as it was instead of parsing null.
                    if (object.getData().getUser_img() != null) {
                        image.setImageURI(Uri.parse(object.getData().getUser_img()));
                    }
                    title.setText(object.getData().getTitle());
                    content.setText(object.getData().getContent());
                    nickname.setText(object.getData().getNickname());
                    title.setText(object.getData().getTitle());
                    content.setText(object.getData().getContent());
                    // On the first load only, reads the content text 200 ms after it is set. Only
                    // the first URL found is offered.
                    if (messageWallCommentAdapter == null) {
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Matcher matcher = Patterns.WEB_URL.matcher(content.getText().toString());
                                if (matcher.find()) {
                                    TipOpenLinkDialog(matcher.group());
                                }
                            }
                        }, 200);
                    }
                    // Drops the last three characters of create_time before formatting; for
                    // example, a 13-character value becomes its first 10 characters. A value
                    // shorter than three characters makes substring throw.
                    String time_str = object.getData().getCreate_time().substring(0, object.getData().getCreate_time().length() - 3);
                    time.setText(TimeUtils.getStrTime(time_str));
                    postCommentsList = object.getData().getPost_comments();
                    // A new adapter is built on every load, replacing the old one, which also
                    // makes the field non-null so reloads after a comment skip the link prompt.
                    messageWallCommentAdapter = new MessageWallCommentAdapter(MessageWallDetailActivity.this, postCommentsList);
                    CommentsListView.setAdapter(messageWallCommentAdapter);
                } else {
                    // A non-success response shows the server's message and leaves the views
                    // unchanged.
                    ToastUtil.showToastOfShort(object.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean response) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(response.getMsg());
            }
        });
    }

    //发表评论
    public void ClickReleaseComment(View view) {
        // The input field is created in code and used as the dialog's only view.
        EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.comment)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(inputServer)
                .setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an empty comment is rejected; whitespace alone is sent.
                if ((inputServer.getText().toString().length() == 0)) {
                    PopMessageUtil.showToastShort("评论不能为空!");
                } else {
                    AppRequest<PublicBean> appRequest = new AppRequest<>(PublicBean.class);
                    showProgressDialog(appRequest);
                    appRequest.setUrl("post.createComment");
                    appRequest.setParams("post_id", ID);
                    appRequest.setParams("content", inputServer.getText().toString());
                    appRequest.execute(new ResponseListener<PublicBean>() {
                        @Override
                        public void onSuccess(PublicBean object) {
                            dismissProgressDialog();
                            PopMessageUtil.Log(object.getMsg());
                            // After a successful comment the whole post is fetched again so the
                            // new comment appears; a request failure is only logged, with no
                            // message to the user.
                            if (object.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                                getData(ID);
                            } else {
                                PopMessageUtil.showToastShort(getResources().getString(R.string.authorization_failed));
                            }
                        }

                        @Override
                        public void onFailure(ErrorBean response) {
                            dismissProgressDialog();
                            PopMessageUtil.Log(response.getMsg());

                        }
                    });
                }
            }
        });
        builder.show();
    }

    //点赞接口
    private void LikeInfoMethod() {
        AppRequest<PublicBean> appRequest = new AppRequest<>(PublicBean.class);
        showProgressDialog(appRequest);
        appRequest.setUrl("post.goLike");
        appRequest.setParams("post_id", ID);
        appRequest.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean object) {
                dismissProgressDialog();
                PopMessageUtil.Log(object.getMsg());
                if (object.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    PopMessageUtil.showToastShort(getResources().getString(R.string.likesuccess));
                    like.setText(getResources().getString(R.string.likesuccess));
                    like.setTextColor(getResources().getColor(R.color.text_color_red));
                    like_image.setImageResource(R.drawable.like_on);
                } else {
                    PopMessageUtil.showToastShort(getResources().getString(R.string.authorization_failed));
                }
            }

            @Override
            public void onFailure(ErrorBean response) {
                dismissProgressDialog();
                PopMessageUtil.Log(response.getMsg());
            }
        });
    }

    /***
     * 弹出是否打开链接的提示
     */
    private void TipOpenLinkDialog(final String Url) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText("检测到链接，是否打开？")
                .setConfirmText(getResources().getString(R.string.ok))
                .setCancelText(getResources().getString(R.string.cancel))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        SwitchUtil.switchActivity(MessageWallDetailActivity.this, WebViewActivity.class)
                                .addString("title", "中国商品城")
                                .addString("url", Url)
                                .switchTo();
                    }
                });
        sweetAlertDialog.setCanceledOnTouchOutside(false);
        sweetAlertDialog.show();
    }


    private void ExitActivity(int resultCode) {
        // The result is set before finish() so the caller's onActivityResult receives it; the
        // slide animation then replaces the default exit transition.
        setResult(resultCode, new Intent());
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
