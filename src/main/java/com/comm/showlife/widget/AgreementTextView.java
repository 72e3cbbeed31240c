/*
 * Shows the user-agreement sentence with a red, non-underlined link that opens the agreement page
 * in WebViewActivity, passing a title and a URL as extras. Each constructor calls init, which
 * wraps the string resource in a ClickableSpan and sets a movement method so taps reach the span.
 */
package com.comm.showlife.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.web.WebViewActivity;

import java.util.Locale;

public class AgreementTextView extends AppCompatTextView {

    public AgreementTextView(Context context) {
        super(context);
        init(context);
    }

    public AgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgreementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The cast requires the view to be created with an Activity context; any other Context
        // type throws ClassCastException here.
        final Activity activity = (Activity) context;
        final boolean isChinese = App.getAppController().getModel()
                .getLanguage().equals(Locale.CHINESE.getLanguage());
        SpannableString spannableString = new SpannableString(context.getString(R.string.must_user_agreement));
        // In Chinese only the last 11 characters become the link, so a 20-character string links
        // indices 9 to 20; in any other language the whole string is clickable.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Called whenever the span is drawn; setting the colour after super replaces the
                // default link colour, and underlining is switched off.
                ds.setColor(getResources().getColor(R.color.text_color_red));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, WebViewActivity.class)
                        .putExtra("title", activity.getString(R.string.user_agreement))
                        .putExtra("url", API.USER_AGREEMENT));
            }
        }, isChinese ? (spannableString.length() - 11) : 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the default tinted background from flashing over the link
        // when it is tapped.
        setHighlightColor(Color.TRANSPARENT);
        setText(spannableString);
        // Without LinkMovementMethod, touches are not routed to the ClickableSpan, and onClick
        // would never run.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

}
