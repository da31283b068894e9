/*
 * Provides a compact status overlay for a video area that handles only states 6 (loading), 10
 * (status icon), 11 (timeout) and 12 (last frame), and hides itself for any other code. As in the
 * full overlay, onFinishInflate binds the children by id and enters loading state 6.
 * setLoadTextStatus stores the sub-status in loadStatus, and state 6 reapplies the text from it.
 */
package com.valrevan.immediateposition.ui.widget.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MyLoadView;

public class VideoInfoViewMin extends RelativeLayout {
    private ImageView imageStatus;
    private LinearLayout layoutStatus;
    private ImageView imageLastFrame;
    private MyLoadView loadView;
    private TextView textLoad;

    /**
     * No constructor binds children; the fields stay null until onFinishInflate, so calls on a
     * view built in code throw.
     */
    public VideoInfoViewMin(@NonNull Context context) {
        super(context);
    }

    public VideoInfoViewMin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoInfoViewMin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The status block uses layout_status_min; the other ids carry the same names as in the full
     * overlay.
     */
    private void initViews() {
        layoutStatus = findViewById(R.id.layout_status_min);
        imageStatus = findViewById(R.id.image_status);

        imageLastFrame = findViewById(R.id.image_last_frame);
        loadView = findViewById(R.id.load_view);
        textLoad = findViewById(R.id.text_load);
    }

    public ImageView getImageTopView() {
        return imageStatus;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // With loadStatus still 0, the first text shown is on_the_connection.
        setStatus(6);
    }

    /**
     * A null bitmap keeps the previous frame. Only state 12 makes imageLastFrame visible, and no
     * case in this class hides it, so once shown it remains visible through later states.
     */
    public void setLastFrame(Bitmap bitmap) {
        if (bitmap != null)
            imageLastFrame.setImageBitmap(bitmap);
    }


    private int loadStatus;

    /**
     * Codes 3, 5 and any value other than 0, 1, 2 or 4 all end on in_load.
     */
    public void setLoadTextStatus(int status) {
        loadStatus = status;
        if (status == 0) {
            textLoad.setText(R.string.on_the_connection);
        } else if (status == 1) {
            textLoad.setText(R.string.reconnection);
        } else if (status == 2) {
            textLoad.setText(R.string.in_linked);
        } else if (status == 4) {
            textLoad.setText(R.string.binding_device);
        } else if (status == 5) {
            textLoad.setText(R.string.in_load);
        } else {
            textLoad.setText(R.string.in_load);
        }
    }

    public void setStatus(int state) {
        // Uses the same log tag as the full overlay, so filtering logs by that tag shows calls
        // from both views.
        Log.e("VideoInfoView", "setStatus: --->state:" + state);
        switch (state) {
            // The spinner and its text are GONE here rather than INVISIBLE, so they release their
            // layout space.
            case 10:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                imageStatus.setVisibility(VISIBLE);
                loadView.setVisibility(GONE);
                textLoad.setVisibility(GONE);
                imageStatus.setImageResource(R.drawable.ic_video_status);
                break;
            // The root stays visible while the status block and icon are INVISIBLE, so
            // imageLastFrame is the only visible child this class sets.
            case 12:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(INVISIBLE);
                imageStatus.setVisibility(INVISIBLE);
                loadView.setVisibility(GONE);
                textLoad.setVisibility(GONE);
                imageLastFrame.setVisibility(VISIBLE);
                break;
            // imageLastFrame is not touched, so a frame shown by state 12 stays visible during
            // loading.
            case 6:
                // loading: show the spinner and its text only
                setVisibility(VISIBLE);
                loadView.setVisibility(VISIBLE);
                layoutStatus.setVisibility(INVISIBLE);
                imageStatus.setVisibility(INVISIBLE);
                loadView.startLoading();
                textLoad.setVisibility(VISIBLE);
                setLoadTextStatus(loadStatus);
                break;
            // The spinner is INVISIBLE but textLoad is kept VISIBLE, so the timeout text sits next
            // to the warning icon.
            case 11:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                imageStatus.setVisibility(VISIBLE);
                loadView.setVisibility(INVISIBLE);
                imageStatus.setImageResource(R.drawable.ic_warning);
                textLoad.setVisibility(VISIBLE);
                // This overwrites the loading text. State 6 restores it from the saved loadStatus.
                textLoad.setText(R.string.timeout_load_info_text);
                break;
            // Unlike the full overlay, this also hides the status views and textLoad. loadView and
            // imageLastFrame are left untouched, and loadView.stopLoading() is not called.
            default:
                setVisibility(GONE);
                layoutStatus.setVisibility(GONE);
                imageStatus.setVisibility(GONE);
                textLoad.setVisibility(GONE);
                break;
        }
    }
}
