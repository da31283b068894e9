/*
 * Base for the app's fragments, giving them the same helpers as BaseActivity by forwarding to the
 * hosting activity. Each UI helper runs only when getContext() is a BaseActivity. Under any other
 * host, or when detached and the context is null, the call does nothing. onCreate fetches the API
 * client used by commonRequest and refreshBasicData, so subclasses must call super.onCreate first.
 * refreshBasicData rebuilds the same shared Glob collections that the activity version writes.
 */
package com.valrevan.immediateposition.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.services.ClientApiModule;
import com.valrevan.immediateposition.services.PositionService;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.services.entities.Status;
import com.valrevan.immediateposition.services.entities.TreeNode;
import com.valrevan.immediateposition.services.entities.UResponse;
import com.valrevan.immediateposition.services.entities.UserTree;
import com.valrevan.immediateposition.util.ExceptionUtils;
import com.valrevan.immediateposition.util.RxUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import me.dorvilia.easypermission.callback.DeniedCallback;
import me.dorvilia.easypermission.callback.GrantCallback;

public class BaseFragment extends RxFragment {


    /**
     * Public, and null until onCreate runs, so requests cannot be built before then.
     */
    public PositionService positionService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        positionService = ClientApiModule.getClientApi();
    }

    public <T> Observable<T> commonRequest(Observable<UResponse<T>> o) {
        // Uses the fragment's own bindToLifecycle, so the request ends with the fragment rather
        // than with its host activity.
        return RxUtils.requestNetwork(getContext(), o)
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers());
    }

    public void showToast(String msg) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showToast(msg);
        }
    }

    public void showLongToast(String msg) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLongToast(msg);
        }
    }

    public void showProgress() {
        // Also skipped while the fragment is hidden, so a hidden fragment cannot raise the host's
        // loading dialog.
        if (getContext() instanceof BaseActivity && !isHidden()) {
            ((BaseActivity) getContext()).showProgress();
        }
    }

    public void checkPermissions(GrantCallback grantCallback, DeniedCallback deniedCallback, String... permissions) {
        // When the host is not a BaseActivity, neither callback is invoked, so code waiting for a
        // grant never runs.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).checkPermissions(grantCallback, deniedCallback, permissions);
        }
    }


    public void hideProgress() {
        // Hides the host's single shared loading dialog, including one that the activity or
        // another fragment showed.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideProgress();
        }
    }

    public void showSuccessTip(String msg) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showSuccessTip(msg);
        }
    }

    public void showErrorTip(String msg) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showErrorTip(msg);
        }
    }

    public void showInfoTip(String msg) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showInfoTip(msg);
        }
    }

    public void showTextOnlyTip(String msg) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showTextOnlyTip(msg);
        }
    }

    public Observable<Map<String, CompositeStatus>> refreshBasicData() {
        return refreshBasicData(Glob.user.userId);
    }

    public Observable<Map<String, CompositeStatus>> refreshBasicData(String userId) {
        return refreshBasicData(userId, positionService.getCarGroup(Glob.token, userId));
    }

    public Observable<Map<String, CompositeStatus>> refreshBasicData(String userId, Observable<UResponse<UserTree>> observable) {

        Observable<UserTree> userTreeObservable = RxUtils.requestNetwork(getContext(), observable);
        // getContext() is read at the moment this method is called, so it must be called while the
        // fragment is attached.
        Observable<List<Status>> statusObservable = RxUtils.requestNetwork(getContext(), positionService.getCarStatus(1, userId, Glob.token));

        Observable<Map<String, CompositeStatus>> zip = Observable.zip(userTreeObservable, statusObservable, (userTree, statuses) -> {
            // These collections are shared through Glob, so clearing them here affects the
            // activity and every other fragment that reads them.
            Glob.statuses.clear();
            Glob.groups.clear();
            Glob.groups.addAll(userTree.groups);

            String id;
            for (TreeNode node : userTree.cars) {
                id = node.carId;
                if (TextUtils.isEmpty(id)) {
                    // A car with an empty id is skipped; the cars after it are still added.
                    continue;
                }
                CompositeStatus compositeStatus = new CompositeStatus();
                compositeStatus.node = node;
                Glob.statuses.put(id, compositeStatus);
            }

            CompositeStatus compositeStatus;
            for (Status status : statuses) {
                id = status.carId;
                // A status with an empty id is skipped; later statuses are still attached.
                if (TextUtils.isEmpty(id)) continue;
                // A status whose car is not in the new tree finds no entry and is dropped; a car
                // with no matching status keeps a null status.
                compositeStatus = Glob.statuses.get(id);
                if (compositeStatus != null) {
                    compositeStatus.status = status;
                }
            }

            // Emits the shared Glob.statuses map itself rather than a copy.
            return Glob.statuses;
        });
        return zip;
    }

    public Consumer<Throwable> commonProcessException(boolean notify) {
        return throwable -> {
            // hideProgress and showErrorTip both go through the host activity, so when the
            // fragment is detached the error is still reported but nothing appears on screen.
            hideProgress();
            if (notify) {
                String errMsg = ExceptionUtils.resolveException(throwable);
                showErrorTip(errMsg);
            }
            RxUtils.reportBugly(throwable);
        };
    }
}
