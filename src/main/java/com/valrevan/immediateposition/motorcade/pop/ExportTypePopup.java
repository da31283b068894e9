/*
 * Shows a bottom sheet for exporting a report as PDF or spreadsheet: it builds a GET URL from the
 * configured filters, downloads the file and passes it to the system share sheet. Callers first
 * give the base URL and title through setRequestUrl and may add a car, time range, types, search
 * text and interval. A tap on an option notifies the listener and runs requestExport. That method
 * stops early for a test user, who gets a notice popup instead, or when the time span is too long,
 * which shows a toast. Download callbacks close the loading dialog and the popup, and dismissal
 * restores window opacity unless NetConfig keeps it dimmed.
 */
package com.valrevan.immediateposition.motorcade.pop;

import com.valrevan.immediateposition.core.util.FileDownloader;
import android.app.Activity;
import android.content.Intent;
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

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.databinding.PopDownLoadCarBinding;
import com.valrevan.immediateposition.net.NetConfig;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.pop.PopCanNotEdit;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 导出选择弹窗
 */
public class ExportTypePopup extends PopupWindow implements View.OnClickListener {

    /**
     * 选择类型的回调
     */
    public interface ExportTypeListener {
        /**
         * Receives 1 for the PDF view and 2 for the csv view before any validation, so it is told
         * even when the export is then refused.
         */
        void onClick(int exportType);
    }

    private FragmentActivity activity;
    private PopDownLoadCarBinding binding;
    private ExportTypeListener listener;
    // 1=pdf; 2=xlsx
    private int exportType = 1;
    // 车辆id
    private String carId;
    // 时间区间
    private String startTime;
    private String endTime;
    // 搜索内容
    private String searchContent;
    // 间隔
    private String interval;
    // 选中的code值
    private ArrayList<Integer> selectedTypes = new ArrayList<>();
    // 导出文件命名规则
    private String reportTitle;

    /**
     * Created by setRequestUrl, which must be called before an export option is tapped because the
     * builder is null until then. requestExport appends its parameters to this same builder, so
     * they stay on it until setRequestUrl replaces it.
     */
    private HttpUrl.Builder requestBuilder;
    private QMUITipDialog loadingDialog;
    private File downloadedFile;

    /**
     * Static, so it is shared by every instance; while it is true the test-user notice is still
     * created but not shown.
     */
    public static boolean canNotEditSilenced = false;
    /**
     * Last notice built by showCanNotEditPopup, used to tell whether one is already on screen.
     */
    private PopCanNotEdit canNotEditPopup;

    /**
     * 时间区间
     * 0:1日，1:3日
     */
    private int rangeType = 0;

    /**
     * Unlike ExcelExportPopup, both export options stay visible here; every dismissal runs
     * resetWindowAlpha.
     */
    public ExportTypePopup(FragmentActivity context, ExportTypeListener listener) {
        super(context);
        this.activity = context;
        this.binding = PopDownLoadCarBinding.inflate(LayoutInflater.from(context));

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

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /**
     * 设置时间区间
     * 0:1日，1:3日
     *
     * @param rangeType
     */
    public void setRangeType(int rangeType) {
        // requestExport shows the three-day message only for 1 and the one-day message for any
        // other value; DateUtils.isWithinRange decides the limit itself.
        this.rangeType = rangeType;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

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
            requestExport();
        } else if (R.id.tv_csv == viewId) {
            this.exportType = 2;
            if (null != listener) {
                listener.onClick(2);
            }
            requestExport();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setTimeRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Copies the values into the popup's own list, so later changes to the caller's list do not
     * reach the request; passing null throws in addAll.
     */
    public void setSelectedTypes(List<Integer> selectedTypes) {
        this.selectedTypes.clear();
        this.selectedTypes.addAll(selectedTypes);
    }

    public void setRequestUrl(String urlStr, String reportTitle) {
        // HttpUrl.get throws IllegalArgumentException for a string that is not a valid http or
        // https URL.
        this.requestBuilder = HttpUrl.get(urlStr).newBuilder();
        this.reportTitle = reportTitle;
    }

    private void requestExport() {
        // A test user never reaches the download: a notice is shown and this popup stays open.
        if (AddressResolver.isTestUser()) {
            showCanNotEditPopup();
            return;
        }

        // The span is checked only when both ends are set; if one is missing, the request goes
        // ahead with whichever end exists.
        if (null != this.startTime && null != endTime) {
            if (!DateUtils.isWithinRange(this.startTime, endTime, rangeType)) {
                if (rangeType == 1) {
                    ToastUtils.showShort(R.string.query_time_range_exceeds_three_days);
                }else {
                    ToastUtils.showShort(R.string.query_time_range_exceeds_one_day);
                }
                return;
            }
        }
        showLoading();

        // 获取参数
        requestBuilder.addQueryParameter("exportType", exportType + "");// 导出类型
        requestBuilder.addQueryParameter("timeZoneSecond", DateUtils.timezoneOffsetSeconds() + "");
        requestBuilder.addQueryParameter("userId", AddressResolver.getCurrentUser().userId + "");
        requestBuilder.addQueryParameter("entId", PosApp.getInstance().currentUserId + "");
        if (null != this.startTime) {
            // The pattern shows the times arrive as yyyy-MM-dd HH:mm. Appending ":00" and ":59"
            // makes a start of 08:30 and an end of 17:45 cover 08:30:00 through 17:45:59 local
            // time, and both are then sent converted to UTC.
            requestBuilder.addQueryParameter("startTime", DateUtils.localToUtcWithPattern(this.startTime + ":00", "yyyy-MM-dd HH:mm:ss"));
        }
        if (null != this.endTime) {
            requestBuilder.addQueryParameter("endTime", DateUtils.localToUtcWithPattern(this.endTime + ":59", "yyyy-MM-dd HH:mm:ss"));
        }
        // List.toString gives "[3, 7, 12]", and stripping the brackets and spaces yields "3,7,12".
        // An empty list adds no types parameter.
        if (null != this.selectedTypes && !this.selectedTypes.isEmpty()) {
            // 将列表转换为字符串
            String selectedCode = this.selectedTypes.toString().replace("[", "")  // Remove the opening bracket
                    .replace("]", "")  // Remove the closing bracket
                    .replace(" ", "");
            requestBuilder.addQueryParameter("types", selectedCode);
        }
        // The optional filters are added only when set, so an unset one is left out of the URL
        // rather than sent empty.
        if (null != this.carId) {
            requestBuilder.addQueryParameter("carId", this.carId);
        }
        if (null != this.searchContent) {
            requestBuilder.addQueryParameter("searchContent", this.searchContent);
        }
        if (null != this.interval) {
            requestBuilder.addQueryParameter("interval", this.interval);
        }
        requestBuilder.addQueryParameter("mapType", String.valueOf(MapTypeUtils.getMapType()));


        String urlStr = requestBuilder.build().toString();
        // Any exportType other than 2 counts as PDF. The same word names the save subfolder and is
        // passed to the downloader as the file type, so exportType 2 saves under the external
        // files directory's xlsx folder.
        String toType = exportType == 2 ? "xlsx" : "pdf";
        // 保存地址
        String savePath = activity.getExternalFilesDir(null).getAbsolutePath() + "/" + toType;

        FileDownloader report = FileDownloader.getInstance();
        // 开始下载
        report.downloadByDisposition(urlStr, savePath, reportTitle, toType, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(File path) {
                // Kept in the field because shareFile reads it from there.
                downloadedFile = path;
                shareFile();
                // Posted to the popup's root view so the dismissal runs on the main thread; the
                // success toast is shown right after posting.
                binding.getRoot().post(() -> finishExportOnSuccess());
                ToastUtils.showShort(R.string.report_download_successful);
            }

            @Override
            public void onDownloading(long totalSize, int progress) {
            }

            // Failure closes the dialog and the popup without a toast.
            @Override
            public void onDownloadFailed() {
                // 下载失败完成导出
                binding.getRoot().post(() -> finishExport());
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

    /**
     * Synchronized on this popup. It acts only when the top activity is a ComponentActivity,
     * because the notice is registered as an observer of that activity's lifecycle. If a notice is
     * already showing and the static flag is set, nothing happens. Otherwise a new notice is
     * created and registered, and it is shown only while the flag is false. Any exception is
     * logged and swallowed.
     */
    private synchronized void showCanNotEditPopup() {
        try {
            Activity activity = ActivityUtils.getTopActivity();

            if (activity instanceof ComponentActivity) {
                ComponentActivity componentActivity = (ComponentActivity) activity;
                if (canNotEditPopup != null && canNotEditPopup.isShowing()) {
                    if (canNotEditSilenced) {
                        return;
                    }
                }

                canNotEditPopup = new PopCanNotEdit(activity);
                componentActivity.getLifecycle().addObserver(canNotEditPopup);

                if (!canNotEditSilenced) {
                    canNotEditPopup.show();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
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

    private void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 反转透明度
     */
    private void resetWindowAlpha() {
        // While NetConfig.keepWindowDimmed is set, the window keeps the 0.5 alpha from
        // showAtLocation after this popup closes.
        if (!NetConfig.keepWindowDimmed) {
            setWindowAlpha(1.0f);
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 透明度，值为0.0f-1.0f，数值越小，窗口越透明 , 1.0f为完全不透明
     */
    private void setWindowAlpha(float alpha) {
        // Changes the whole activity window's alpha; FLAG_DIM_BEHIND is added on each call and not
        // cleared here.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private void shareFile() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(getMimeType(downloadedFile));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(activity,
                    AppUtils.getAppPackageName() + ".fileProvider",
                    new File(downloadedFile.getAbsolutePath()));
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
        }
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    private void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Every show route, including showAtBottom, passes through here and dims the activity
        // window to half opacity.
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.5f);
    }

    public void showAtBottom(View v) {
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
