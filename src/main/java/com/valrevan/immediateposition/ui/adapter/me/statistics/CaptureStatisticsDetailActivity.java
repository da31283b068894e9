/*
 * Shows one capture photo, passed in the "item" extra as a serialized CaptureStatistic, with its
 * address and buttons to navigate, to download and share, or to delete it. onCreate runs initView
 * before init because init writes into the views that initView looks up. A download saves the file
 * into the app's external pictures folder and posts it to the handler, which opens a share
 * chooser. onDestroy drops the handler so downloads that finish later do nothing. Delete goes
 * through a confirmation pop to ApiViewModel, and a successful commonResult ends the screen with
 * RESULT_OK.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.FileDownloader;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.statistics.CaptureStatistic;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CaptureStatisticsDetailActivity extends MySwipBaseBackActivity implements View.OnClickListener, AddressResolver.AddressCallback {
    private ImageView photoView;
    private TextView addressView;
    private CommonTitleView titleView;

    /**
     * Null when the extra is missing; the download and delete paths check for this before using
     * it.
     */
    private CaptureStatistic statistic;
    private ApiViewModel viewModel;

    /**
     * The handler is created on the thread that builds the activity, so sharePhoto runs on that
     * looper whatever thread the download callback uses.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what == 1: the photo has been downloaded and can be shared
            if (1 == msg.what) {
                File result = (File) msg.obj;
                sharePhoto(result);
            }
            // Returning false also passes the message to Handler.handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // If the extra is absent, the screen stays empty and viewModel is never created.
        statistic = (CaptureStatistic) intent.getSerializableExtra("item");
        if (statistic == null) {
            return;
        }
        titleView.setTitle(statistic.getMachineName());
        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
        Glide.with(this).load(statistic.getUrl()).into(photoView);
        String address = statistic.getAddress();
        // Only a missing address triggers a lookup. The result goes to onSuccess or onFail below
        // and is not stored on statistic.
        if (StringUtils.isEmpty(address)) {
            requestAddress();
        } else {
            addressView.setText(address);
        }
        // The observer is registered with this activity as owner, so results arrive only while the
        // activity is started and stop once it is destroyed.
        viewModel.commonResult.observe(this, result -> {
            onDeleteResult(result);
        });
    }

    private void initView() {
        photoView = findViewById(R.id.photo_view);
        addressView = findViewById(R.id.addressText);
        titleView = findViewById(R.id.titleView);

        findViewById(R.id.tv_navigation).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    private void showDeleteDialog() {
        if (statistic == null) {
            return;
        }

        String attachmentId = statistic.getAttachmentId();
        // Without an attachment id there is nothing to delete, so no dialog is shown.
        if (StringUtils.isEmpty(attachmentId)) {
            return;
        }

        GeneralQueryInfoPop generalQueryInfoPop = new GeneralQueryInfoPop(this);
        generalQueryInfoPop.showPop(getString(R.string.dialog_confirm_title), "是否删除此照片?");
        generalQueryInfoPop.setListener(information -> {
            deleteAttachment(attachmentId, information);
        });
    }

    private void downloadPhoto(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The name comes from the current time to the second and has no extension, so two
        // downloads in the same second get the same name.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        // This app-specific folder can be null when shared storage is not available; in that case
        // nothing is downloaded.
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalFilesDir == null) {
            return;
        }
        String externalFilesPath = externalFilesDir.getAbsolutePath();
        FileDownloader.getInstance().download(url, externalFilesPath, fileName, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = file;
                // the handler is cleared in onDestroy, the download may finish later
                Handler currentHandler = handler;
                if (currentHandler != null) {
                    currentHandler.sendMessage(msg);
                }
            }

            @Override
            public void onDownloading(long current, int progress) {

            }

            @Override
            public void onDownloadFailed() {

            }
        });
    }

    private void requestAddress() {
        if (statistic == null) {
            return;
        }
        // Passes this activity as the callback, together with an empty car id.
        AddressResolver.reverseGeocode(statistic.getLat(), statistic.getLon(),
                statistic.getLatc(), statistic.getLonc(), "",
                115, this);
    }

    private void deleteAttachment(String attachmentId, String information) {
        // The request body is a JSON array of ids; with the single id "a1", the body is ["a1"].
        List<String> bindingList = new ArrayList<>();
        bindingList.add(attachmentId);
        viewModel.updateEnv(GsonUtils.toJson(bindingList));
    }

    private void onDeleteResult(Result result) {
        // Only a success ends the screen; on failure it stays open and nothing is shown here.
        if (result.isOk()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void openNavigation() {
        // The target is built from latc and lonc, not from lat and lon.
        LatLng latLng = new LatLng(statistic.getLatc(), statistic.getLonc());
        new NavigationMapListWindow(this, latLng).show();
    }

    private void sharePhoto(File file) {
        // Nothing is shared if the file no longer exists.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI built below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpeg");
        // From API 23, the file is exposed through the FileProvider registered under the package
        // name plus ".fileProvider"; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                    AppUtils.getAppPackageName() + ".fileProvider", new File(file.getAbsolutePath())));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_capture_statistics_detail);
        initView();
        init();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch, including the early returns, reports the click to SensorsData exactly
        // once.
        if (R.id.tv_navigation == v.getId()) {
            openNavigation();
        } else if (R.id.tv_download == v.getId()) {
            if (statistic == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String url = statistic.getUrl();
            if (StringUtils.isEmpty(url)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            downloadPhoto(url);
        } else if (R.id.tv_delete == v.getId()) {
            showDeleteDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing queued messages keeps sharePhoto from running after the screen is gone, and
            // nulling the field makes later download callbacks skip sending.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onSuccess(String address) {
        // This is the callback for requestAddress; the address is shown but not saved on
        // statistic.
        addressView.setText(address);
    }

    @Override
    public void onFail() {
        addressView.setText(PosApp.getInstance().getString(R.string.address_not_found));
    }
}
