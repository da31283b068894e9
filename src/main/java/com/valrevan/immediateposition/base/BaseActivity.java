/*
 * Base for the app's activities. onCreate builds the shared helpers that the other callbacks and
 * helper methods rely on: binding, lifecycle adapter, toast, dialog queue, permission helper, tip
 * controller, API client and loading dialog. Subclasses must therefore call super.onCreate before
 * using any of them. The lifecycle callbacks forward to these helpers, and onDestroy releases
 * them. Network calls go through commonRequest, and refreshBasicData joins the car-tree and
 * car-status requests into the shared Glob collections.
 */
package com.valrevan.immediateposition.base;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.dorvilia.lifecycleadapter_rxlifecycle.RxLifecycleAdapter;
import com.dorvilia.nostalgia.core.Nostalgia;
import com.dorvilia.nostalgia.core.Unbinder;
import com.dorvilia.nostalgia.core.lifecycleadapter.ActivityLifecycle;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.services.ClientApiModule;
import com.valrevan.immediateposition.services.PositionService;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.services.entities.Status;
import com.valrevan.immediateposition.services.entities.TreeNode;
import com.valrevan.immediateposition.services.entities.UResponse;
import com.valrevan.immediateposition.services.entities.UserTree;
import com.valrevan.immediateposition.util.ExceptionUtils;
import com.valrevan.immediateposition.core.util.ui.DialogQueue;
import com.valrevan.immediateposition.util.PermissionUtil;
import com.valrevan.immediateposition.util.RxUtils;
import com.valrevan.immediateposition.util.SimpleToast;
import com.valrevan.immediateposition.core.util.ui.TipDialogController;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dorvilia.easypermission.EasyPermissionHelper;
import me.dorvilia.easypermission.callback.DeniedCallback;
import me.dorvilia.easypermission.callback.GrantCallback;

public class BaseActivity extends RxAppCompatActivity {


    /**
     * True between onResume and onPause; it is kept apart from isVisible(), which reads the
     * lifecycle adapter instead.
     */
    protected boolean visible;
    protected EasyPermissionHelper easyPermissionHelper;
    protected PositionService positionService;
    protected Unbinder unbinder;
    protected RxLifecycleAdapter lifecycleAdapter;
    /**
     * One loading dialog is built per activity and reused by showProgress and hideProgress, unlike
     * the tips, which build a new dialog on each call.
     */
    private QMUITipDialog tipDialog;
    private DialogQueue lifecycleDialogHelper;
    private SimpleToast simpleToast;
    private TipDialogController tipHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = Nostalgia.bind(this);
        lifecycleAdapter = new RxLifecycleAdapter(lifecycle());
        simpleToast = new SimpleToast(this);
        lifecycleDialogHelper = new DialogQueue(getSupportFragmentManager());
        easyPermissionHelper = new EasyPermissionHelper(this);
        tipHelper = new TipDialogController();
        positionService = ClientApiModule.getClientApi();

        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        // Cancelable, so the user can dismiss the loading dialog with the back key.
        tipDialog.setCancelable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        easyPermissionHelper.onResume();
        visible = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so that the callbacks given to checkPermissions are invoked once the system
        // answers the request.
        easyPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog queue is paused here and resumed in onResumeFragments, the point where
        // fragment transactions may be committed again.
        lifecycleDialogHelper.pause();
        visible = false;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        lifecycleDialogHelper.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        lifecycleDialogHelper.clear();
        easyPermissionHelper.onDestroy();
        tipHelper.cancel();
        // Safe to reach with no loading dialog up, because hideProgress checks isShowing first.
        hideProgress();
    }

    public void showToast(String msg) {
        simpleToast.showToast(msg);
    }

    public void showLongToast(String msg) {
        simpleToast.showLongToast(msg);
    }

    public void showProgress() {
        tipDialog.show();
    }

    public void checkPermissions(GrantCallback grantCallback, DeniedCallback deniedCallback, String... permissions) {
        easyPermissionHelper.checkPermissions(grantCallback, deniedCallback, permissions);
    }


    protected void showDefaultPermissionDeniedDialog(List<String> deniedPermissions) {
        PermissionUtil.showPermissionDeniedDialog(this, deniedPermissions);
    }

    protected void showRequiredPermissionDeniedDialog(List<String> deniedPermissions, QMUIDialogAction.ActionListener quitListener) {
        PermissionUtil.showRequiredPermissionDeniedDialog(this, deniedPermissions, quitListener);
    }

    protected boolean isVisible() {
        // True only while the adapter's current flag equals RESUME's flag; every other state, such
        // as started or paused, gives false.
        return lifecycleAdapter.getLifecycle().getFlag() == ActivityLifecycle.RESUME.getFlag();
    }

    public void hideProgress() {
        // tipDialog is null only before onCreate has built it; the isShowing check makes repeated
        // calls do nothing.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    public void showSuccessTip(String msg) {
        // Each call builds a fresh success dialog and hands it to tipHelper, which onDestroy
        // cancels.
        tipHelper.show(new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create());
    }

    public void showErrorTip(String msg) {
        tipHelper.show(new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create());
    }

    public void showInfoTip(String msg) {
        tipHelper.show(new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create());
    }

    public void showTextOnlyTip(String msg) {
        tipHelper.show(new QMUITipDialog.Builder(this)
                .setTipWord(msg)
                .create());
    }

    protected <T> Observable<T> commonRequest(Observable<UResponse<T>> o) {
        // bindToLifecycle ends the request at the teardown event matching the moment of
        // subscription (onDestroy for a subscription made in onCreate); applySchedulers is
        // composed last.
        return RxUtils.requestNetwork(this, o)
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers());
    }

    protected Map<String, String> requestMap() {
        Map<String, String> requestMap = new HashMap<>();
        // A fresh map on each call holding only the current token, so callers can add their own
        // parameters without affecting other requests.
        requestMap.put("token", Glob.token);
        return  requestMap;
    }

    public Observable<Map<String, CompositeStatus>> refreshBasicData() {
        // Reads the user id from Glob.user, which must already be set when this is called.
        return refreshBasicData(Glob.user.userId);
    }

    public Observable<Map<String, CompositeStatus>> refreshBasicData(String userId) {
        return refreshBasicData(userId, positionService.getCarGroup(Glob.token, userId));
    }
    
    public Observable<Map<String, CompositeStatus>> refreshBasicData(String userId, Observable<UResponse<UserTree>> observable) {

        Observable<UserTree> userTreeObservable = RxUtils.requestNetwork(this, observable);
        // The status request always uses the given userId, even when the caller supplied the tree
        // observable.
        Observable<List<Status>> statusObservable = RxUtils.requestNetwork(this, positionService.getCarStatus(1, userId, Glob.token));

        // zip pairs the first tree with the first status list, so the map is rebuilt only after
        // both requests emit; an error in either ends the stream before the lambda runs, leaving
        // Glob untouched.
        Observable<Map<String, CompositeStatus>> zip = Observable.zip(userTreeObservable, statusObservable, (userTree, statuses) -> {
            // Both shared collections are cleared first, so the result holds only this response;
            // cars missing from the new tree disappear from Glob.statuses.
            Glob.statuses.clear();
            Glob.groups.clear();
            Glob.groups.addAll(userTree.groups);

            String id;
            for (TreeNode node : userTree.cars) {
                id = node.carId;
                if (TextUtils.isEmpty(id)) {
                    // A car with an empty id is skipped; the cars after it are still kept.
                    // For cars [A, "", B], A and B are kept.
                    continue;
                }
                CompositeStatus compositeStatus = new CompositeStatus();
                compositeStatus.node = node;
                Glob.statuses.put(id, compositeStatus);
            }

            CompositeStatus compositeStatus;
            for (Status status : statuses) {
                id = status.carId;
                // As above, a status with an empty id is skipped; later statuses are still attached.
                if (TextUtils.isEmpty(id)) continue;
                // Statuses attach only to cars already in the map. For example, cars {A, B} with
                // statuses [A, C] give A its status, leave B's status null and drop C.
                compositeStatus = Glob.statuses.get(id);
                if (compositeStatus != null) {
                    compositeStatus.status = status;
                }
            }

            // The shared Glob.statuses map itself is emitted, not a copy, so a later refresh
            // changes what earlier subscribers hold.
            return Glob.statuses;
        });
        return zip;
    }

    protected Consumer<Throwable> commonProcessException(boolean notify) {
        return throwable -> {
            // Progress is hidden on every error; notify decides only whether the error tip is
            // shown, and the error is reported in both cases.
            hideProgress();
            if (notify) {
                String errMsg = ExceptionUtils.resolveException(throwable);
                showErrorTip(errMsg);
            }
            RxUtils.reportBugly(throwable);
        };
    }
}
