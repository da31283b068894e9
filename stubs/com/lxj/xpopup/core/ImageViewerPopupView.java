// Stand-in for com.lxj.xpopup.core.ImageViewerPopupView (XPopup 2.x, not served).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture over the whole screen, on black; a tap closes it, and its save button puts the
 * picture into the phone's album.
 */
public class ImageViewerPopupView extends BasePopupView {

    protected XPopupImageLoader imageLoader;
    protected List<Object> urls = new ArrayList<>();
    protected int position;
    protected int realPosition;
    protected ImageView srcView;

    private ImageView mImageView;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        urls.clear();
        urls.add(url);
        position = 0;
        realPosition = 0;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void addInnerContent(FrameLayout contentFrame) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout page = new FrameLayout(getContext());
        page.setBackgroundColor(Color.BLACK);
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setOnClickListener(v -> dismiss());
        page.addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView save = new TextView(getContext());
        save.setText("Save");
        save.setTextColor(Color.WHITE);
        int pad = (int) (16 * density);
        save.setPadding(pad, pad, pad, pad);
        save.setOnClickListener(v -> save());
        page.addView(save, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        contentFrame.addView(page);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (imageLoader != null && realPosition < urls.size()) {
            imageLoader.loadImage(realPosition, urls.get(realPosition), mImageView);
        } else if (srcView != null) {
            mImageView.setImageDrawable(srcView.getDrawable());
        }
    }

    /** Saves the picture shown to the album. */
    protected void save() {
        if (realPosition < urls.size()) {
            XPopupUtils.saveBmpToAlbum(getContext(), imageLoader, urls.get(realPosition));
        }
    }
}
