/*
 * Shows a single image full screen. onCreate inflates the layout, initView looks up the zoomable
 * PhotoView and the title bar, and init then reads the "title" and "url" extras from the launching
 * Intent, puts the title in the bar and has Glide load the URL into the PhotoView.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public class ImageViewActivity extends MySwipBaseBackActivity {
    private PhotoView photoView;
    private CommonTitleView titleView;

    /**
     * Must run after initView because it writes to both views. Without an Intent it returns early
     * and leaves the title and image blank.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        titleView.setTitle(title);
        Glide.with(this)
                .load(url)
                .into(photoView);
    }

    private void initView() {
        photoView = findViewById(R.id.photo_view);
        titleView = findViewById(R.id.title_view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.message_activity_image_view);
        initView();
        init();
    }
}
