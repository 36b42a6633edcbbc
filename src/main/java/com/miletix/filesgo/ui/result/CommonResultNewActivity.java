/*
 * Uses no layout resource: the only view is a TextView created and centred in code, so the screen
 * has nothing else to find or update.
 */
package com.miletix.filesgo.ui.result;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baselib.ui.activity.BaseActivity;
import com.miletix.filesgo.R;

/**
 * Result screen shown after a clean: it states that the work is done.
 */
public class CommonResultNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.setText(R.string.common_result_done);
        setContentView(textView);
    }
}
