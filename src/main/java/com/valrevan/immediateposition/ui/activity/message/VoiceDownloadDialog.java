/*
 * Shows a full-screen dialog, anchored to the bottom, that downloads one voice file into the app's
 * private "voices" folder and shows progress in megabytes. onStart calls startDownload, which
 * passes the item's URL to FileDownloader. The downloader's callbacks write byte totals and
 * percent into the shared VoiceDownLoad and post messages to a handler. The handler refreshes the
 * progress text, or closes the dialog with a toast on failure. On success the caller's
 * DownloadListener gets the file if the dialog is still showing, and the dialog closes. Queued
 * handler messages are dropped in onDestroy.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.FileDownloader;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.voice.VoiceDownLoad;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 下载语音文件
 */
public class VoiceDownloadDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Holds both the request (URL, task name, create time) and the live progress: download
     * callbacks write total length and percent into it, and the handler reads them back. It is
     * null when the no-argument constructor is used.
     */
    private final VoiceDownLoad voiceDownLoad;
    private DownloadListener listener;
    /**
     * Message 1 redraws the progress text and message 2 closes the dialog with a retry toast. Both
     * are posted only from download callbacks, and only while the dialog is showing. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (1 == msg.what) {
                // Sizes use decimal megabytes. For example, 5,250,000 total bytes gives 5.25 MB,
                // and at progress 40 the downloaded part is 40 × 5.25 / 100 = 2.1 MB, shown as
                // "2.1MB/5.25MB" after the loading label.
                double totalSize = voiceDownLoad.getTotalLen() / 1000000D;
                double downSize = voiceDownLoad.getProgress() * totalSize / 100D;
                //保留两位小数
                progressText.setText(String.format("%s%sMB/%sMB", getString(R.string.loading), roundToTwoDecimals(downSize), roundToTwoDecimals(totalSize)));
            } else if (2 == msg.what) {
                // The state-loss variant lets the dismissal go through even if the host has
                // already saved its state.
                dismissAllowingStateLoss();
                ToastUtils.showShort(R.string.download_failed_retry);
            }
            return false;
        }
    });
    private TextView progressText;

    /**
     * listener may be null; in that case the file is still downloaded and the dialog still closes,
     * but no one is told.
     */
    public VoiceDownloadDialog(DownloadListener listener, VoiceDownLoad voiceDownLoad) {
        this.listener = listener;
        this.voiceDownLoad = voiceDownLoad;
    }

    /**
     * The framework makes the dialog anew through this one when it restores the screen. Such a
     * dialog has no listener and no item, so it starts no download.
     */
    public VoiceDownloadDialog() {
        this(null, null);
    }

    /**
     * Only one of the two close buttons is visible, chosen by the current landscape mode, and both
     * route to onClick. The animated asset is loaded through the application context, so Glide
     * does not tie that request to this fragment.
     */
    private void initView(View view) {
        if (view == null) return;
        View landscape = view.findViewById(R.id.landscape_close);
        View vertical = view.findViewById(R.id.vertical_close);
        progressText = view.findViewById(R.id.progress_tv);
        ImageView loading = view.findViewById(R.id.loading_iv);
        landscape.setVisibility(EnvUtils.isLandscapeMode() ? View.VISIBLE : View.GONE);
        vertical.setVisibility(EnvUtils.isLandscapeMode() ? View.GONE : View.VISIBLE);
        Glide.with(PosApp.getInstance())
                .load("file:///android_asset/voice_down.gif")
                .into(loading);
        landscape.setOnClickListener(this);
        vertical.setOnClickListener(this);
    }

    /**
     * Returns silently, leaving the dialog open with no progress, when there is no item, the
     * fragment is detached, or the URL is empty. Because onStart calls it, it runs again every
     * time the fragment is started. The file name joins the task name and the local-time form of
     * the create time with "&", so task "Trip" with formatted time T is saved as "Trip&T" under
     * files/voices.
     */
    private void startDownload() {
        if (voiceDownLoad == null) return;
        Context context = getContext();
        if (context == null) return;

        String url = voiceDownLoad.getUrl();
        if (StringUtils.isEmpty(url)) return;

        String createTime = DateUtils.formatUtcToLocal(voiceDownLoad.getCreateTime());
        String fileName = voiceDownLoad.getTaskName() + "&" + createTime;
        String directoryPath = context.getFilesDir().getAbsolutePath() + "/voices";
        FileDownloader.getInstance().download(url, directoryPath, fileName, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloading(long totalBytes, int progress) {
                // The item is updated before the message is posted, so the handler always reads
                // the newest values.
                voiceDownLoad.setTotalLen(totalBytes);
                voiceDownLoad.setProgress(progress);
                if (isDialogShowing()) handler.sendEmptyMessage(1);
            }

            @Override
            public void onDownloadSuccess(File file) {
                // The listener is called only while the dialog is showing, but the dialog is
                // dismissed in either case.
                if (listener != null && isDialogShowing()) listener.onDownloaded(file);
                // The download may end after the host saved its state, e.g. in the background.
                dismissAllowingStateLoss();
            }

            // The failure is reported only while the dialog is showing; otherwise no toast appears
            // and the dialog is left as it is.
            @Override
            public void onDownloadFailed() {
                //下载失败
                if (isDialogShowing()) handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Rounds half-up to two decimals from the exact binary value of the double, so 2.104 gives 2.1
     * and 5.255 may give 5.25 or 5.26, depending on how the double stores it.
     */
    private double roundToTwoDecimals(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * False before the framework creates the dialog and after it has been dismissed; the download
     * callbacks use it to decide whether to touch the UI.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Either close button just dismisses the dialog and does not cancel the running download.
        // The analytics call runs for every click.
        int id = v.getId();
        if (R.id.landscape_close == id || R.id.vertical_close == id) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested here, before the inflated view is placed in the
        // dialog, because window features must be requested before content is added. The
        // transparent background lets the layout's own shape show at the bottom.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
            }
        }
        View view = inflater.inflate(R.layout.dialog_voice_download, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy");
        // Drops queued progress and failure messages so none of them touches progressText or
        // dismisses after the fragment is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * These lifecycle overrides call super first and then only forward the event to the analytics
     * helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            if (window != null) window.setLayout(-1, -1);
        }
        // The download starts only after the window is laid out; see startDownload for what
        // happens when it is called again.
        startDownload();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Called at most once per finished download, with the file saved under the app's private
     * voices folder.
     */
    public interface DownloadListener {
        void onDownloaded(File file);
    }
}
