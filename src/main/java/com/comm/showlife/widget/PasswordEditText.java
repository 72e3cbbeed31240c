/*
 * Password input composite: it inflates an editable field and an eye icon, toggles whether the
 * text is shown plainly or masked, and keeps an optional confirm button enabled only while the
 * trimmed input is non-empty. The eye icon's selected state is the single record of visibility and
 * is flipped on each click. Focus changes highlight the surrounding password_rl container by
 * setting its pressed state.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.comm.showlife.R;

public class PasswordEditText extends LinearLayout implements View.OnClickListener {
    private CleanableEditText passWord;
    private ImageView psdvisiable_iv;
    private Button ok;
    private LinearLayout ok_ll;

    public PasswordEditText(Context context) {
        super(context);
        init(context);
    }

    public PasswordEditText(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public PasswordEditText(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_password_layout, this);
        passWord = (CleanableEditText) findViewById(R.id.passWord);
        psdvisiable_iv = (ImageView) findViewById(R.id.psdvisiable_iv);
        psdvisiable_iv.setOnClickListener(this);
        passWord.addTextChangedListener(new TextWatcherImpl());
        passWord.setOnFocusChangeListener(new FocusChangeListenerImpl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.psdvisiable_iv:
                // Flips the selection first and passes the new state on, so selected means the
                // password is shown.
                boolean isSelected = psdvisiable_iv.isSelected();
                psdvisiable_iv.setSelected(!isSelected);
                setPsdVisiableStatus(!isSelected);
                break;
        }
    }

    private void setPsdVisiableStatus(boolean visiable) {
        if (visiable) {
            passWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Places the caret after the last character once the input type has changed, e.g. 8
        // characters puts it at position 8.
        passWord.setSelection(passWord.getText().length());
    }

    public void setInputType(int inputType) {
        passWord.setInputType(inputType);
    }

    public void setOkButton(Button okbt) {
        setOkButton(okbt, null);
    }

    /**
     * Only stores the references; the button state is first set on the next text change, so an
     * empty field leaves the button as it was until the user types.
     */
    public void setOkButton(Button okbt, LinearLayout ok_ll) {
        this.ok = okbt;
        this.ok_ll = ok_ll;
    }

    /**
     * Surrounding whitespace is stripped, so "  ab " returns "ab".
     */
    public String getText() {
        return passWord.getText().toString().trim();
    }

    public void setText(String str) {
        passWord.setText(str);
    }

    public void setHint(String str) {
        passWord.setHint(str);
    }

    private class FocusChangeListenerImpl implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            findViewById(R.id.password_rl).setPressed(hasFocus);
        }
    }


    private class TextWatcherImpl implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Without a registered button the watcher does nothing.
            if (ok == null) {
                return;
            }
            String psd = passWord.getText().toString().trim();
            // Whitespace-only input counts as empty, e.g. "   " disables ok and deselects ok_ll;
            // ok_ll may be null and is then skipped.
            if (psd.isEmpty()) {
                if (ok_ll != null)
                    ok_ll.setSelected(false);
                ok.setEnabled(false);
            } else {
                if (ok_ll != null)
                    ok_ll.setSelected(true);
                ok.setEnabled(true);
            }
        }
    }


}
