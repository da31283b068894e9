/*
 * Runs an app update as a transparent-input screen: it reads an Update passed in the launching
 * intent, shows an UpdateDialog, and on confirmation checks storage permissions, downloads the
 * APK, then hands it to the package installer. Download progress goes to whichever
 * ProgressNotifier is current, a dialog-backed one at first and a notification-backed one after
 * the user minimizes. A denied permission or the browser button opens the update URL in a browser
 * instead. The update field must be set before any dialog callback runs, which onCreate guarantees
 * by throwing when the extra is absent.
 */
package com.valrevan.immediateposition.update;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.Constant;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.services.entities.Update;
import com.valrevan.immediateposition.update.notifier.DialogHolder;
import com.valrevan.immediateposition.update.notifier.DialogNotifier;
import com.valrevan.immediateposition.update.notifier.NotificationNotifier;
import com.valrevan.immediateposition.update.notifier.ProgressNotifier;
import com.valrevan.immediateposition.util.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;

import zlc.season.rxdownload2.RxDownload;

public class UpdateActivity extends BaseActivity implements UpdateDialog.UpdateListener,
        UpdateProgressDialog.MinimizeListener, DialogHolder {
    private Update update;
    private UpdateDialog updateDialog;
    private ProgressNotifier notifier;
    private DialogNotifier dialogNotifier;
    private NotificationNotifier notificationNotifier;
    private RxDownload downloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Touches pass through this activity's own window, while the dialog fragments it shows
        // have their own windows and still receive input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        update = getIntent().getParcelableExtra(UpdateManager.EXTRA_UPDATE);
        if (update == null) {
            throw new NullPointerException("have you put update extra?");
        }
        downloader = RxDownload.getInstance(this).defaultSavePath(Constant.DIR.UPDATE);

        // After recreation the fragment manager restores old dialogs, but their strings and
        // listeners were set through setters, not arguments, so they come back empty; dismissing
        // them avoids leftovers beside the fresh dialogs created below.
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
        prepareNotifier();
        showUpdateDialog();
    }

    /**
     * The dialog notifier starts as the active one; the notification notifier is kept ready so
     * onMinimize can switch to it without losing the download.
     */
    private void prepareNotifier() {
        dialogNotifier = new DialogNotifier(createProgressDialog(), this);
        notificationNotifier = new NotificationNotifier(this);
        notifier = dialogNotifier;
    }


    /**
     * A forceUpdate value of exactly 1 picks the exit label and must-upgrade message; any other
     * value, e.g. 0, picks cancel and an optional prompt. Not cancelable, so back or an outside
     * tap cannot skip the choice.
     */
    private void showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new UpdateDialog();
            boolean isForceUpdate = update.forceUpdate == 1;
            String negativeStr = isForceUpdate ? "退出" : "取消";
            String updateStr = isForceUpdate ? "检测到新版本，不升级将无法正常使用，请升级" : "检测到新版本，是否升级";
            updateDialog.setNegativeStr(negativeStr)
                    .setUpdateStr(updateStr)
                    .setUpdateListener(this)
                    .setCancelable(false);
        }
        updateDialog.show(getSupportFragmentManager(), null);
    }

    private UpdateProgressDialog createProgressDialog() {
        UpdateProgressDialog progressDialog = new UpdateProgressDialog();

        // Only optional updates may be minimized; a forced update keeps the progress dialog on
        // screen until the download ends.
        progressDialog.setMinimizable(update.forceUpdate != 1)
                .setMinimizeListener(UpdateActivity.this)
                .setCancelable(false);
        return progressDialog;
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public void onPositive() {
        updateDialog.dismissAllowingStateLoss();
        // The dialog is dismissed first so the permission prompt is not covered by it.
        tryDownload();
    }

    @Override
    public void onNegative() {
        updateDialog.dismissAllowingStateLoss();
        // For a forced update, declining routes to the main screen with clear-top and single-top
        // flags and a quit action, instead of just closing this screen.
        if (update.forceUpdate == 1) {
            Router.build("main")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setAction("ACTION_QUIT")
                    .go(UpdateActivity.this);
        } else {
            finish();
        }

    }


    @Override
    public void onBrowser() {
        updateDialog.dismissAllowingStateLoss();

        // Hands the raw update URL to any app that handles a view intent, then closes this screen.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(update.url);
        intent.setData(content_url);
        startActivity(intent);
        finish();
    }


    private void tryDownload() {
        // If either storage permission is denied, the update falls back to the browser rather than
        // failing.
        checkPermissions(this::startDownload,
                (deniedPermissions, grantedPermissions) -> openWithBrowser(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The file name is built from the version, e.g. version 12 gives v_12.apk under the update
     * directory, and installApk rebuilds the same path, so both must change together. The
     * subscription ends on destroy, and the percent is truncated by the cast, e.g. 42.7 shows as
     * 42.
     */
    private void startDownload() {
        notifier.prepare();
        downloader.download(update.url, "v_" + update.version + ".apk")
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxUtils.applySchedulers())
                .subscribe(status -> {
                            notifier.updateProgress((int) status.getPercentNumber());
                            Log.i("ddd", "startDownload: onNext" + status.getPercentNumber());
                        },
                        throwable -> {
                            // On any download error the user sees the message, the active notifier
                            // is hidden and the screen closes without installing.
                            Toast.makeText(UpdateActivity.this,
                                    "网络连接失败\n" + throwable.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                            notifier.hide();
                            finish();
                        },
                        () -> {
                            Log.i("ddd", "startDownload: onComplete");

                            notifier.hide();
                            finish();

                            installApk();
                        });
    }

    /**
     * Installs only if the file exists at the path startDownload saved to; otherwise nothing
     * happens.
     */
    private void installApk() {
        File file = new File(Constant.DIR.UPDATE + "/v_" + update.version + ".apk");
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From API 24 a file URI given to another app throws, so a FileProvider content URI
            // with a read grant is used there; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(UpdateActivity.this,
                        "com.valrevan.android_common.fileProvider",
                        file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(
                    uri,
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * Permission-denied fallback, doing the same as the browser button.
     */
    private void openWithBrowser() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(update.url);
        intent.setData(content_url);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMinimize() {
        // Only the dialog notifier is hidden here; every later progress update goes to the
        // notification notifier.
        if (notifier instanceof DialogNotifier) {
            notifier.hide();
        }
        notifier = notificationNotifier;
    }

    @Override
    public void show(DialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), null);
    }
}
