/*
 * Empty activity that takes all its behavior from BaseActivity.
 */
package com.comm.showlife.app.login.ui;

import com.comm.showlife.app.BaseActivity;

public class PsdResetActivity extends BaseActivity {
}
