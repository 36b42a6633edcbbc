/*
 * Inflates a shared layout, looks up the list, title and back views, and gives the list a vertical
 * LinearLayoutManager; the back arrow finishes the screen. Subclasses set the title and fill the
 * list after super.onCreate, because these fields are null before it runs.
 */
package com.miletix.filesgo.ui.recycler;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baselib.ui.activity.BaseActivity;
import com.miletix.filesgo.R;

/**
 * A screen with a title bar (back arrow, title) over a vertical list.
 */
public class BaseRecyclerViewActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    protected TextView titleView;
    protected ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler);
        recyclerView = findViewById(R.id.recycler_view);
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
