/*
 * Shows an update prompt for the Update passed in the "extra_update" extra, then opens the update
 * URL, downloads the APK itself, or leaves. The prompt's callbacks drive the flow. Confirming
 * opens the URL. The permission path requests storage access: on grant it downloads with
 * RxDownload, on denial it opens the URL. Cancelling finishes, or for a forced update (forceUpdate
 * == 1) routes to "main" with ACTION_QUIT. Download progress goes to the current UpdateNotifier,
 * which can be switched from the dialog to the notification. When the download completes, the
 * activity finishes and hands the saved APK to the package installer.
 */
package com.valrevan.immediateposition.ui.widget.update;

import com.valrevan.immediateposition.core.util.net.RxTransformers;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.AppUtils;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.entity.user.Update;
import com.valrevan.immediateposition.ui.widget.update.notifier.DialogNotifier;
import com.valrevan.immediateposition.ui.widget.update.notifier.NotificationNotifier;
import com.valrevan.immediateposition.ui.widget.update.notifier.NotifierCallback;
import com.valrevan.immediateposition.ui.widget.update.notifier.UpdateNotifier;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.List;
import java.util.Objects;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class UpdateActivity extends BaseActivity implements UpdatePromptDialog.UpdateDialogListener,
        DownloadProgressDialog.DownloadDialogListener, NotifierCallback {

    private Update update;
    private UpdatePromptDialog updateDialog;
    private RxDownload rxDownload;
    /**
     * The current progress sink: prepare, updateProgress and hide all go through this field, so
     * reassigning it redirects a running download.
     */
    private UpdateNotifier notifier;
    private DialogNotifier dialogNotifier;
    private NotificationNotifier notificationNotifier;

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // The activity's own window ignores touches, so the user works through the DialogFragments
        // it shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Throws a NullPointerException with this message if the extra was not supplied. update
        // must be set before initNotifiers because createDownloadDialog reads forceUpdate.
        update = Objects.requireNonNull((Update) getIntent().getParcelableExtra("extra_update"), "have you put update extra?");
        // Files are saved under AppConstants.DOWNLOAD_PATH. installApk rebuilds the path from the
        // same constant, so the two must stay in agreement.
        rxDownload = RxDownload.getInstance(this).defaultSavePath(AppConstants.DOWNLOAD_PATH);
        initNotifiers();
        showUpdateDialog();
    }

    private void initNotifiers() {
        dialogNotifier = new DialogNotifier(createDownloadDialog(), this);
        notificationNotifier = new NotificationNotifier(this);
        // Progress starts out in the download dialog until switchToNotification swaps the
        // notifier.
        notifier = dialogNotifier;
    }

    private void showUpdateDialog() {
        // The dialog is built once. Later calls reshow it only if it is not already added, which
        // avoids a duplicate fragment.
        if (updateDialog == null) {
            updateDialog = new UpdatePromptDialog();
            boolean forceUpdate = update.forceUpdate == 1;
            String title = getString(forceUpdate ? R.string.forced_upgrade_new_update_available : R.string.new_update_available);
            String message = getString(forceUpdate ? R.string.below_the_new_version_forced : R.string.below_the_new_version);
            updateDialog.setTitle(title).setMessage(message).setListener(this).setCancelable(false);
        }

        if (!updateDialog.isAdded()) {
            updateDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onDialogCancel() {
        updateDialog.dismissAllowingStateLoss();
        if (update.forceUpdate == 1) {
            // CLEAR_TOP with SINGLE_TOP returns to an existing "main" instance, removing the
            // activities above it, and passes ACTION_QUIT for it to handle.
            Router.build("main").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).setAction("ACTION_QUIT").go(this);
        } else {
            finish();
        }
    }

    @Override
    public void onPermissionRationaleConfirmed() {
        updateDialog.dismissAllowingStateLoss();
        // A grant leads to startDownload; a denial falls back to opening the update URL.
        requestStoragePermission();
    }

    @Override
    public void onDialogConfirm() {
        updateDialog.dismissAllowingStateLoss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(update.url));
        startActivity(intent);
        finish();
    }

    private void requestStoragePermission() {
        checkPermissions(this::onStoragePermissionGranted, this::onStoragePermissionDenied,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onStoragePermissionGranted() {
        startDownload();
    }

    /**
     * Neither list is used: any call here falls back to viewing the URL.
     */
    private void onStoragePermissionDenied(List deniedPermissions, List grantedPermissionList) {
        openInstallerUrl();
    }

    private void openInstallerUrl() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(update.url));
        startActivity(intent);
        finish();
    }

    private void startDownload() {
        notifier.prepare();
        String saveName = "v_" + update.version + ".apk";
        // For version "2.1" the file is named "v_2.1.apk", which is the exact name installApk
        // looks for. bindUntilEvent disposes the download when the activity is destroyed.
        rxDownload.download(update.url, saveName)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.ioToMain())
                .subscribe(this::onDownloadProgress, this::onDownloadError, this::onDownloadFinished);
    }

    private void onDownloadProgress(DownloadStatus status) throws Exception {
        // The percentage is narrowed to int before it reaches the notifier.
        notifier.updateProgress((int) status.getPercentNumber());
    }

    private void onDownloadError(Throwable t) throws Exception {
        // Shows the generic failure text with the exception's message on a second line, then
        // closes the notifier and the activity.
        Toast.makeText(this, getString(R.string.update_failed) + "\n" + t.getMessage(), Toast.LENGTH_LONG).show();
        notifier.hide();
        finish();
    }

    private void onDownloadFinished() throws Exception {
        notifier.hide();
        // finish only requests closing, so installApk still runs from this instance afterwards and
        // can start the installer.
        finish();
        installApk();
    }

    private void installApk() {
        File file = new File(AppConstants.DOWNLOAD_PATH + "/v_" + update.version + ".apk");
        // Returns silently when the file is absent, for example if the saved name or path differs
        // from the one used in startDownload.
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private DownloadProgressDialog createDownloadDialog() {
        DownloadProgressDialog dialog = new DownloadProgressDialog();
        // The download dialog offers cancel only when the update is not forced.
        dialog.setShowCancel(update.forceUpdate != 1).setListener(this).setCancelable(false);
        return dialog;
    }

    @Override
    public void switchToNotification() {
        // Only the dialog notifier is hidden before the swap. A repeat call while already on
        // notifications just reassigns the same notifier.
        if (notifier instanceof DialogNotifier) {
            notifier.hide();
        }
        notifier = notificationNotifier;
    }

    @Override
    public void showDialog(DialogFragment dialogFragment) {
        // Lets notifiers show their dialogs through this activity's fragment manager.
        dialogFragment.show(getSupportFragmentManager(), null);
    }
}
