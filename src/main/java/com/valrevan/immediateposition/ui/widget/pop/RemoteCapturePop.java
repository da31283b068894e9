/*
 * Shows a centered popup with a remotely captured photo and its address, dimming the host activity
 * while it is open. showPop(attachment) loads the image and starts reverse geocoding. The
 * resolver's onSuccess writes the address followed by a clickable link that opens a navigation map
 * list for the corrected coordinates. Confirm notifies mListener and downloads the photo into the
 * app's external pictures folder. A successful download posts the file to mHandler, which opens a
 * share chooser.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.FileDownloader;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 远程拍照PopupWindow
 */

public class RemoteCapturePop extends PopupWindow implements AddressResolver.AddressCallback {
    private TextView titleTv, contentTv, tvConfirm;
    private View mPopView;
    private Context mContext;
    private ImageView mImageView;
    /**
     * Set by showPop(attachment) and read by geocoding, navigation and the confirm download;
     * showPop(title, content) leaves it unchanged.
     */
    private CarOrderLog.Attachment attachment;
    public OnPopListener mListener;
    private TextView tvCancel;
    private OnCancelListener cancelListener;
    /**
     * Carries a downloaded file, sent as what 1, onto the looper of the thread that built the
     * popup before sharing; other what values are ignored.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (1 == message.what) {
                File file = (File) message.obj;
                share(file);
            }
            return false;
        }
    });

    /**
     * Shares the JPEG through ACTION_SEND; a file that no longer exists is skipped silently.
     */
    private void share(File file) {
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpeg");
        // From M on, the file is shared through a FileProvider content URI. The authority must
        // match a provider declared with AppUtils.getAppPackageName() + ".fileProvider". The grant flag lets the
        // receiving app read it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(mContext, AppUtils.getAppPackageName()+".fileProvider", new File(file.getAbsolutePath()));
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            // Below M a plain file URI is passed.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        mContext.startActivity(Intent.createChooser(intent, "Share"));
    }


    public RemoteCapturePop(Context context) {
        super(context);
        init(context);
    }


    /**
     * Names the file by the current time to the second. A null external files directory, as when
     * shared storage is unavailable, ends the download before it starts.
     */
    private void downLoadImage(String url) {
        if (StringUtils.isEmpty(url)) return;
        //生成文件名
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        //获取路径
        File file = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file == null) return;
        String filePath = file.getAbsolutePath();
        FileDownloader.getInstance().download(url, filePath, timestamp, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = file;
                mHandler.sendMessage(message);
            }

            @Override
            public void onDownloading(long current, int percent) {
            }

            @Override
            public void onDownloadFailed() {
            }
        });
    }

    /**
     * Passes both the raw and the corrected coordinates; the result returns to this popup through
     * onSuccess or onFail.
     */
    private void getAddress() {
        if (attachment == null) {
            return;
        } else {
            AddressResolver.reverseGeocode(attachment.getLat(), attachment.getLon(), attachment.getLatc(), attachment.getLonc(), "", 115, this);
        }
    }

    /**
     * Builds the content view once per instance; both showPop variants reuse it.
     */
    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_remote_capture, null);
        titleTv = mPopView.findViewById(R.id.tv_info);
        contentTv = mPopView.findViewById(R.id.tv_info_content);
        tvConfirm = mPopView.findViewById(R.id.tvConfirm);
        mImageView = mPopView.findViewById(R.id.iv_picture);
        tvCancel = mPopView.findViewById(R.id.tvCancel);
        // Cancel dismisses first, which restores the window alpha, then notifies cancelListener.
        mPopView.findViewById(R.id.tvCancel).setOnClickListener((view) -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Confirm reports an empty result, starts the download when an attachment is set, and
        // dismisses without waiting for the download.
        mPopView.findViewById(R.id.tvConfirm).setOnClickListener((view) -> {
            if (mListener != null) {
                mListener.onResult("");
            }
            if (attachment != null) {
                downLoadImage(attachment.getUrl());
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Default confirm label; setTvConfirm can replace it.
        tvConfirm.setText(R.string.select_navigation_application);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set and outside touches enabled, a tap outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        // The showPop methods dim the host window to 0.5 while shown, and the dismiss listener restores 1. mContext
        // must be an Activity, because of the casts in setBackgroundAlpha.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        //响应点击事件的紧接着两行代码
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * Uses the corrected coordinates; attachment is set whenever the link exists, since the link
     * is added only by onSuccess after showPop(attachment).
     */
    private void navigationTo() {
        LatLng mLatLng = new LatLng(attachment.getLatc(), attachment.getLonc());
        NavigationMapListWindow mapListWindow = new NavigationMapListWindow((Activity) mContext, mLatLng);
        mapListWindow.show();

    }

    /**
     * 设置弹出透明度
     */
    private void setBackgroundAlpha(float mAlpha) {
        // The alpha applies to the whole host window; FLAG_DIM_BEHIND is added on each call and is
        // not cleared here.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = mAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);

    }

    /**
     * 设置图片地址
     */
    private void setContentText(String content) {
        // The link text gets a leading space, and the span covers exactly the appended part. For
        // content "A" and link text "B", spanText is "A B" and the span runs from index 1 to 3.
        String goToAddress = " " + mContext.getString(R.string.go_to_address);

        SpannableStringBuilder spanText = new SpannableStringBuilder(content + goToAddress);
        spanText.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                navigationTo();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in a fixed blue with no underline.
                ds.setColor(Color.parseColor("#0068ff"));
                ds.setUnderlineText(false);
            }
        }, spanText.length() - goToAddress.length(), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the span would not receive clicks.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(spanText);
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.e("address--->" + result);
        // Replaces the content shown by showPop with a prefix, a full-width colon and the address,
        // followed by the link.
        setContentText(mContext.getString(R.string.grteter_pais) + "：" + result);
    }

    /**
     * A geocoding failure leaves contentTv as it was.
     */
    @Override
    public void onFail() {

    }


    public interface OnPopListener {
        void onResult(String value);
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    /**
     * Text-only variant: keeps the current image and attachment and shows the content without a
     * link.
     */
    public void showPop(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * A null attachment returns before anything is shown. The image load and geocoding start
     * before the popup appears, so the address fills in later, when onSuccess arrives.
     */
    public void showPop(CarOrderLog.Attachment attachment) {
        if (attachment == null) return;
        this.attachment = attachment;
        getAddress();
        Glide.with(mContext).load(attachment.getUrl()).into(mImageView);
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);

    }

    public void setTvConfirm(String text) {
        tvConfirm.setText(text);
    }

    public void setTvCancelText(String string) {
        tvCancel.setText(string);
    }

    public void setCancelGone() {
        tvCancel.setVisibility(View.GONE);
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
