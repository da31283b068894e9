/*
 * Shows attachments, each an image or an .mp4 video, in a two-column grid and opens the tapped one
 * full screen. init reads a "title" extra and a JSON array in the "json" extra, then parses the
 * array into CarOrderLog.Attachment items for the nested adapter. A tap comes back to onItemClick.
 * It sends URLs ending in .mp4 to the video opener and every other URL, including an empty one, to
 * the image opener, with the same title in both cases. For a video cell the adapter draws one
 * frame from the video and shows a play icon only once that frame has loaded.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

import java.util.List;

/**
 * 图片、视频列表展示
 */
public class ImageViewListActivity extends MySwipBaseBackActivity implements OnItemClickListener {
    private RecyclerView recyclerView;
    private CommonTitleView titleView;
    private ImageViewListAdapter adapter;
    /**
     * Kept from the Intent so that onItemClick can pass it to whichever viewer it opens.
     */
    private String title;


    private void init() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        title = intent.getStringExtra("title");
        String json = intent.getStringExtra("json");
        // Stays null when the "json" extra is absent or empty, and the adapter is then built with
        // that null list.
        List<CarOrderLog.Attachment> dataList = null;
        if (StringUtils.isNotEmpty(json))
            dataList = AppCommonUtils.parseJsonList(json, CarOrderLog.Attachment.class);
        titleView.setTitle(title);
        adapter = new ImageViewListAdapter(dataList, this);
        // Two cells per row; SpacingItemDecoration receives its spacing values exactly as written
        // here.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, 7, 0, 0));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler);
        titleView = findViewById(R.id.title_view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.message_activity_image_view_list);
        initView();
        init();
    }

    /**
     * Reads the item through the typed field this.adapter rather than the untyped adapter
     * parameter, and ignores a null item. The .mp4 test is case sensitive, so a URL ending in
     * ".MP4" opens in the image viewer.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        CarOrderLog.Attachment item = this.adapter.getItem(position);
        if (item == null)
            return;
        String url = item.getUrl();
        if (StringUtils.isNotEmpty(url) && url.endsWith(".mp4")) {
            DeviceActionHelper.openVideo(this, title, url);
        } else {
            DeviceActionHelper.openImage(this, title, url);
        }
    }

    /**
     * Binds each Attachment to one grid cell, which holds an image view and a play icon laid over
     * it.
     */
    static class ImageViewListAdapter extends BaseQuickAdapter<CarOrderLog.Attachment, BaseViewHolder> {
        private ImageViewListActivity activity;

        public ImageViewListAdapter(@Nullable List<CarOrderLog.Attachment> data, ImageViewListActivity activity) {
            super(R.layout.message_item_activity_image_view, data);
            this.activity = activity;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CarOrderLog.Attachment item) {
            ImageView imageView = holder.getView(R.id.image_view);
            // Hidden at the start of every bind because holders are recycled. Without this, a
            // holder reused from a video row would keep showing its icon until the new load
            // settles.
            holder.setVisible(R.id.iv_play, false);

            String url = item.getUrl();
            if (StringUtils.isNotEmpty(url) && url.endsWith(".mp4")) {
                // Glide is bound to the application rather than the activity, so these loads do
                // not follow this screen's lifecycle. frame(3_000_000) asks for the frame at
                // 3,000,000 microseconds, which is 3 seconds into the video, and centerCrop fills
                // the cell.
                Glide.with(PosApp.getInstance())
                        .load(url)
                        .apply(new RequestOptions()
                                .frame(3_000_000)
                                .centerCrop()
                        )
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed load keeps the icon hidden. Returning false lets Glide
                                // go on with its normal failure handling on the target.
                                holder.setVisible(R.id.iv_play, false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The play icon appears only after a frame is actually ready, so a
                                // video that cannot be read never shows it.
                                holder.setVisible(R.id.iv_play, true);
                                return false;
                            }
                        })
                        .placeholder(R.mipmap.default_img)
                        .into(imageView);
            } else {
                // Non-video URLs, including null or empty ones, load as plain images with a
                // different placeholder from the video cells.
                Glide.with(PosApp.getInstance())
                        .load(url)
                        .placeholder(R.mipmap.default_mark)
                        .into(imageView);

                // setGone(true) takes the icon out of the layout entirely, whereas the
                // setVisible(false) calls only make it invisible.
                holder.setGone(R.id.iv_play, true);
            }
        }
    }
}
