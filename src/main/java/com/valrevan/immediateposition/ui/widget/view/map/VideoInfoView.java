/*
 * Shows a status overlay for a video area by switching its child views between a loading spinner,
 * a status block (icon plus text) and a message block, chosen by an integer state code passed to
 * setStatus. Children are bound by id in onFinishInflate, which then puts the overlay in loading
 * state 6. setLoadTextStatus remembers a loading sub-status in loadStatus and picks the loading
 * text; state 6 reapplies that text each time it is entered. Getters return the two buttons and
 * the status icon so outside code can act on them, and the last-frame image is set and shown
 * independently of the state codes.
 */
package com.valrevan.immediateposition.ui.widget.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MyLoadView;

public class VideoInfoView extends RelativeLayout {
    private ImageView imageStatus;
    private TextView textStatus;
    private LinearLayout layoutText;
    private LinearLayout layoutStatus;
    private TextView textMessage;
    private Button buttonBottom;
    private Button buttonTop;
    private ImageView imageLastFrame;
    private MyLoadView loadView;
    private TextView textLoad;
    /**
     * No constructor binds the children, so every view field stays null until onFinishInflate
     * runs; an instance that was not inflated from a layout will throw on setStatus or any setter.
     */
    public VideoInfoView(@NonNull Context context) {
        super(context);
    }

    public VideoInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * findViewById searches this view's own hierarchy, so each id must exist in the inflated
     * layout; a missing id leaves its field null and the first call that uses it throws.
     */
    private void initViews() {
        layoutStatus = findViewById(R.id.layout_status);
        imageStatus = findViewById(R.id.image_status);
        textStatus = findViewById(R.id.text_status);
        layoutText = findViewById(R.id.layout_text);
        textMessage = findViewById(R.id.text_message);
        buttonBottom = findViewById(R.id.button_bottom);
        buttonTop = findViewById(R.id.button_top);

        imageLastFrame = findViewById(R.id.image_last_frame);
        loadView = findViewById(R.id.load_view);
        textLoad = findViewById(R.id.text_load);
    }

    /**
     * Returns the reference bound in initViews, which is null before inflation has finished.
     */
    public Button getButtonBottomView() {
        return buttonBottom;
    }

    public Button getButtonTopView() {
        return buttonTop;
    }

    /**
     * Returns imageStatus, the icon inside the status block, not imageLastFrame.
     */
    public ImageView getImageTopView() {
        return imageStatus;
    }

    @Override
    protected void onFinishInflate() {
        // The super call comes first, and by the time this method runs all XML children have been
        // added, so initViews can find them.
        super.onFinishInflate();
        initViews();
        // loadStatus is still its default 0 here, so the first loading text is on_the_connection:
        // setStatus(6) calls setLoadTextStatus(0).
        setStatus(6);
    }

    /**
     * A null bitmap is ignored and the previous frame stays; visibility is not changed here but
     * only through setLastFrameImageViewVisible.
     */
    public void setLastFrame(Bitmap bitmap) {
        if (bitmap != null)
            imageLastFrame.setImageBitmap(bitmap);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden frame takes no layout space.
     */
    public void setLastFrameImageViewVisible(boolean visible) {
        if (visible) {
            imageLastFrame.setVisibility(VISIBLE);
        } else
            imageLastFrame.setVisibility(GONE);
    }

    /**
     * The last sub-status passed to setLoadTextStatus, kept so state 6 can rebuild the loading
     * text after state 11 has overwritten it; it defaults to 0.
     */
    private int loadStatus;

    /**
     * The value is stored before the text is chosen. Codes 0, 1, 2 and 4 have their own strings; 3
     * and any other value, negative ones included, fall through to in_load.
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
        } else {
            textLoad.setText(R.string.in_load);
        }
    }

    /**
     * Handled codes are 1 to 12. Any other code, including 0, hides the whole overlay and leaves
     * its children as they were. Every shown state except 6 calls loadView.stopLoading() and hides loadView;
     * only state 6 calls loadView.startLoading().
     */
    public void setStatus(int state) {
        Log.e("VideoInfoView", "setStatus: --->state:" + state);
        // Done once before the switch so the case bodies need not repeat it; 7 is left out because
        // its case turns the button on.
        if (state != 7 && state >= 1 && state <= 12) {
            buttonTop.setVisibility(GONE);
        }
        switch (state) {
            // Cases 1, 2, 4, 9 and 12 follow one pattern: status block shown with the
            // disconnection icon and a message, message block hidden, spinner stopped and hidden;
            // only the string differs.
            case 1:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                // INVISIBLE keeps the spinner's space in the layout, so the status block does not
                // shift between loading and error states.
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                imageStatus.setImageResource(R.drawable.network_disconnection_icon);
                textStatus.setText(R.string.device_no_network);
                textStatus.setVisibility(VISIBLE);
                break;
            case 2:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                imageStatus.setImageResource(R.drawable.network_disconnection_icon);
                textStatus.setText(R.string.pre_video_pause);
                textStatus.setVisibility(VISIBLE);
                break;
            // Message-block variant: the status block is hidden and layoutText shows audio_close.
            // buttonBottom is not touched, so after state 8 has hidden it, it stays hidden here as
            // well, since nothing in this class shows it again.
            case 3:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                layoutText.setVisibility(VISIBLE);
                layoutStatus.setVisibility(GONE);
                textMessage.setText(R.string.audio_close);
                break;
            case 4:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                imageStatus.setImageResource(R.drawable.network_disconnection_icon);
                textStatus.setText(R.string.device_no_media_server);
                textStatus.setVisibility(VISIBLE);
                break;
            // Same pattern as the status cases above, but with the channel_close icon instead of
            // the disconnection icon.
            case 5:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                imageStatus.setImageResource(R.drawable.channel_close);
                textStatus.setText(R.string.channel_not_open);
                textStatus.setVisibility(VISIBLE);
                break;
            case 7:
                setVisibility(VISIBLE);
                loadView.stopLoading();
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                // buttonTop is made visible only here, and every other handled state hides it
                // again.
                buttonTop.setVisibility(VISIBLE);
                imageStatus.setImageResource(R.drawable.network_disconnection_icon);
                textStatus.setText(R.string.device_offline_text);
                textStatus.setVisibility(VISIBLE);
                break;
            case 9:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                imageStatus.setImageResource(R.drawable.network_disconnection_icon);
                textStatus.setText(R.string.device_no_find);
                textStatus.setVisibility(VISIBLE);
                break;
            case 12:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                imageStatus.setImageResource(R.drawable.network_disconnection_icon);
                textStatus.setText(R.string.audio_close);
                textStatus.setVisibility(VISIBLE);
                break;
            // Warning icon with no status text; textLoad stays visible to carry the timeout
            // message while the spinner itself is hidden.
            case 11:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(VISIBLE);
                // This overwrites the loading text. State 6 restores it from the saved loadStatus,
                // so a later loading state shows the loading text again.
                textLoad.setText(R.string.timeout_load_info_text);
                imageStatus.setImageResource(R.drawable.ic_warning);
                textStatus.setVisibility(GONE);
                break;
            // Icon only: the video-status image is shown and textStatus is hidden, with no text in
            // its place.
            case 10:
                loadView.stopLoading();
                setVisibility(VISIBLE);
                layoutStatus.setVisibility(VISIBLE);
                layoutText.setVisibility(GONE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                imageStatus.setImageResource(R.drawable.ic_video_status);
                textStatus.setVisibility(GONE);
                break;
            case 6:
                // loading: show the spinner and its text only
                setVisibility(VISIBLE);
                loadView.setVisibility(VISIBLE);
                textLoad.setVisibility(VISIBLE);
                // For example, if the last setLoadTextStatus call passed 1, entering state 6 shows
                // the reconnection text again, even right after state 11.
                setLoadTextStatus(loadStatus);
                layoutStatus.setVisibility(GONE);
                layoutText.setVisibility(GONE);
                loadView.startLoading();
                break;
            // Like state 3, but it also hides buttonBottom before showing the message block.
            case 8:
                setVisibility(VISIBLE);
                loadView.stopLoading();
                layoutStatus.setVisibility(GONE);
                loadView.setVisibility(INVISIBLE);
                textLoad.setVisibility(INVISIBLE);
                buttonBottom.setVisibility(GONE);
                layoutText.setVisibility(VISIBLE);
                textMessage.setText(R.string.audio_close);

                break;
            // Only the root is hidden here, and loadView.stopLoading() is not called.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
