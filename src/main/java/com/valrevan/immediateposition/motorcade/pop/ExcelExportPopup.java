/*
 * Shows a bottom sheet for exporting a device report: it posts the request as JSON, downloads the
 * file and hands it to the system share sheet. Callers set the device, time range, interval and
 * URL through the setters, then call showAtBottom. A tap on an export option notifies the
 * listener, shows a loading dialog and starts requestExcel. Both download outcomes close the
 * loading dialog and the popup, and the dismiss listener undoes the window dimming that
 * showAtLocation applied.
 */
package com.valrevan.immediateposition.motorcade.pop;

import com.valrevan.immediateposition.core.util.FileDownloader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.databinding.PopDownLoadCarBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 导出选择弹窗
 */
public class ExcelExportPopup extends PopupWindow implements View.OnClickListener {

    /**
     * 选择类型的回调
     */
    public interface ExcelTypeListener {
        /**
         * Receives 1 for the PDF view and 2 for the csv view, before the download starts.
         */
        void onClick(int exportType);
    }

    /**
     * Host activity: it supplies the external files directory, the window that gets dimmed and the
     * context used for sharing.
     */
    private FragmentActivity activity;
    private PopDownLoadCarBinding binding;
    private ExcelTypeListener listener;

    // 设备id
    private String deviceId;
    // 设备类型
    private int deviceType = 0;

    // 下载地址
    private String fileUrl = "";

    // 1=pdf; 2=xlsx
    private int exportType = 1;
    // 时间区间
    private String startTime;
    private String endTime;

    // 选中的code值
    private ArrayList<Integer> selectedTypes = new ArrayList<>();
    // 导出文件命名规则
    private String reportTitle;

    private int extraOffset = 0;

    /**
     * Multiplied by 60 when sent, so the default 300 goes out as "18000" and setInterval(5) goes
     * out as "300".
     */
    private int interval = 300;
    /**
     * Built once in the constructor and reused for every export; it is shown when a request starts
     * and hidden by both download outcomes.
     */
    private QMUITipDialog loadingDialog;
    /**
     * Set by the success callback just before shareFile reads it.
     */
    private File downloadedFile;

    /**
     * Inflates the shared layout and hides the PDF option, so only the spreadsheet option and
     * cancel can be tapped. The popup is full width, and its transparent background with the
     * outside-touchable setting lets a tap outside close it. Every dismissal runs
     * resetWindowAlpha, which undoes the dim applied in showAtLocation.
     */
    public ExcelExportPopup(FragmentActivity context, ExcelTypeListener listener) {
        super(context);
        this.activity = context;
        this.binding = PopDownLoadCarBinding.inflate(LayoutInflater.from(context));

        binding.tvPdf.setVisibility(View.GONE);// 隐藏pdf
        binding.tvPdf.setOnClickListener(this);
        binding.tvCsv.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);

        setContentView(binding.getRoot());

        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(this::resetWindowAlpha);

        loadingDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(context.getString(R.string.loading))
                .create();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Cancel only dismisses. Either export option records its type, tells the listener and starts
     * the request, and the popup stays open under the loading dialog. The analytics tracking call
     * runs after every branch.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tv_cancel == viewId) {
            dismiss();
        } else if (R.id.tv_pdf == viewId) {
            this.exportType = 1;
            if (null != listener) {
                listener.onClick(1);
            }
            requestExcel();
        } else if (R.id.tv_csv == viewId) {
            this.exportType = 2;
            if (null != listener) {
                listener.onClick(2);
            }
            requestExcel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setTimeRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setFileInfo(String url, String reportTitle) {
        this.fileUrl = url;
        this.reportTitle = reportTitle;
    }

    /**
     * Builds a JSON body from the stored device, time and map fields and posts it to fileUrl. The
     * result is saved under the app's external files directory, in an xlsx subfolder. Fields that
     * were never set go into the map as null. Completion is handled entirely in the listener
     * below.
     */
    private void requestExcel() {
        showLoading();

        // 保存地址
        String savePath = activity.getExternalFilesDir(null).getAbsolutePath() + "/xlsx";
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceType", String.valueOf(deviceType));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("interval", String.valueOf(interval * 60));
        map.put("mapType", String.valueOf(MapTypeUtils.getMapTypeCode()));

        // The map is serialized with Gson and sent as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(map));

        FileDownloader report = FileDownloader.getInstance();
        // 开始下载
        report.postAndDownload(fileUrl, savePath, body, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(File path) {
                // Kept in the field because shareFile reads the file from there rather than from a
                // parameter.
                downloadedFile = path;
                shareFile();
                // Posting to the popup's root view runs the dialog and popup dismissal on the main
                // thread, whatever thread FileDownloader uses for this callback.
                binding.getRoot().post(() -> finishExportOnSuccess());
                ToastUtils.showShort(R.string.report_download_successful);
            }

            @Override
            public void onDownloading(long fileLength, int progress) {
            }

            @Override
            public void onDownloadFailed() {
                // 下载失败完成导出
                binding.getRoot().post(() -> finishExport());
                ToastUtils.showShort(R.string.report_download_failure);
            }

            private void finishExportOnSuccess() {
                dismissLoading();
                dismiss();
            }
            private void finishExport(){
                dismissLoading();
                dismiss();
            }
        });
    }

    private String getMimeType(File path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path.getAbsolutePath());
        switch (extension) {
            case "pdf":
                return "application/pdf";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            default:
                return "*/*";
        }
    }

    /**
     * Checks isShowing first, so a call while the dialog is already hidden does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 反转透明度
     */
    private void resetWindowAlpha() {
        setWindowAlpha(1.0f);
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 透明度，值为0.0f-1.0f，数值越小，窗口越透明 , 1.0f为完全不透明
     */
    private void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not of the popup: 0.5f while the popup
        // shows and 1.0f after dismissal. FLAG_DIM_BEHIND is added on each call and not cleared
        // here.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private void shareFile() {
        // Sends the downloaded file through a chooser titled "Share"; the MIME type from
        // getMimeType decides which apps are listed.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(getMimeType(downloadedFile));
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(activity,
                    AppUtils.getAppPackageName() + ".fileProvider",
                    new File(downloadedFile.getAbsolutePath()));
        } else {
            contentUri = Uri.fromFile(new File(downloadedFile.getAbsolutePath()));
        }
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);

        // Grants read access on the Uri to every package that can handle the intent, so whichever
        // app is picked in the chooser can open the file.
        List<ResolveInfo> resolvedInfoActivities = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolvedInfoActivities) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    private void showLoading() {
        loadingDialog.show();
    }

    /**
     * Every show route, including showAtBottom, passes through here and dims the activity window
     * to half opacity right after the popup appears.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.5f);
    }

    public void showAtBottom(View v) {
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
