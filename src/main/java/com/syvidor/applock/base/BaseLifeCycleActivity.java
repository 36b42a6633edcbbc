package com.syvidor.applock.base;

import com.baselib.ui.activity.BaseActivity;

/**
 * Base of the app lock screens: the app's BaseActivity (status bar colour and the screen hooks).
 */
public class BaseLifeCycleActivity extends BaseActivity {
}
