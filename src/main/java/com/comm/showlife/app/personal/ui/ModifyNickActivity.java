/*
 * Lets the user edit their nickname and sends it through PersonalPresenter.modifyNick.
 */
package com.comm.showlife.app.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.personal.presenter.PersonalPresenter;
import com.comm.showlife.widget.CleanableEditText;

public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {

    private CleanableEditText nick;
    private PersonalPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base toolbar and installs the one from this layout as the action bar
        // instead.
        setOpenToolBar(false);
        setContentView(R.layout.activity_modify_nick);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.modify_nick);
        setSupportActionBar(toolbar);

        nick = (CleanableEditText) findViewById(R.id.nick);
        presenter = new PersonalPresenter(this);
        // The confirm button and its container start enabled and selected, without waiting for
        // input.
        findViewById(R.id.ok_ll).setSelected(true);
        findViewById(R.id.ok).setEnabled(true);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard on any click; a nickname that is empty after trimming is not sent.
        closeKeyboard();
        if (v.getId() == R.id.ok) {
            String nick = this.nick.getText().toString().trim();
            if (nick.isEmpty()) return;
            presenter.modifyNick(nick);
        }
    }
}
