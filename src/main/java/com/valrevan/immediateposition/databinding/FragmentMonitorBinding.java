/*
 * Binds the views of the fragment_monitor layout, rooted in a RelativeLayout holding a map view,
 * map control containers, two text views and several custom widgets. Four of its children are
 * included layouts: each is found by ID like the others, then wrapped through its own binding
 * type's bind method, so those fields hold nested bindings instead of raw views. bind checks the
 * children in a fixed order and constructs the object only when every lookup succeeds. The first
 * absent child ends in a NullPointerException naming its ID. The root is exposed twice, as the
 * private rootView behind getRoot and as the public parentView field, and both refer to the same
 * object.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;

public final class FragmentMonitorBinding implements ViewBinding {
    /**
     * The same object as parentView, because bind passes the cast root for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the binding of the included layout, not the view itself; the included view is
     * reachable through that binding's getRoot.
     */
    @NonNull
    public final LayoutMonitorToolBarBinding cardViewToolBar;

    @NonNull
    public final ViewHomeExpireBinding expireView;

    @NonNull
    public final ViewFeatureHomeBinding featureView;

    @NonNull
    public final FrameLayout flFindItself;

    @NonNull
    public final FrameLayout flMapMinus;

    @NonNull
    public final FrameLayout flMapPlus;

    @NonNull
    public final FrameLayout flRefreshTime;

    /**
     * Field names are the IDs in camel case, so iv_find_itself becomes ivFindItself, while
     * flFindItself keeps its ID unchanged.
     */
    @NonNull
    public final ImageView ivFindItself;

    @NonNull
    public final LinearLayout llMapOperator;

    @NonNull
    public final TextureMapView mvBmapView;

    /**
     * Not found by a lookup: bind assigns the root itself here, so parentView and getRoot() always
     * return the same view.
     */
    @NonNull
    public final RelativeLayout parentView;

    @NonNull
    public final TextView tvCountDown;

    @NonNull
    public final TextView tvPullUpTips;

    @NonNull
    public final SingleDeviceOperationView vSingleDeviceOperator;

    /**
     * Typed as plain View, so bind only checks that a view with this ID exists.
     */
    @NonNull
    public final View vStub;

    @NonNull
    public final UpAndDownWrapperView vUpAndDownWrapper;

    @NonNull
    public final RelativeLayout viewGuideCarList;

    @NonNull
    public final ViewMapCenterMenuBinding viewMapCenterMenu;

    /**
     * Private, so instances come only from bind. rootView and parentView receive the same argument
     * there.
     */
    private FragmentMonitorBinding(@NonNull RelativeLayout rootView,
            @NonNull LayoutMonitorToolBarBinding cardViewToolBar,
            @NonNull ViewHomeExpireBinding expireView, @NonNull ViewFeatureHomeBinding featureView,
            @NonNull FrameLayout flFindItself, @NonNull FrameLayout flMapMinus,
            @NonNull FrameLayout flMapPlus, @NonNull FrameLayout flRefreshTime,
            @NonNull ImageView ivFindItself, @NonNull LinearLayout llMapOperator,
            @NonNull TextureMapView mvBmapView, @NonNull RelativeLayout parentView,
            @NonNull TextView tvCountDown, @NonNull TextView tvPullUpTips,
            @NonNull SingleDeviceOperationView vSingleDeviceOperator, @NonNull View vStub,
            @NonNull UpAndDownWrapperView vUpAndDownWrapper, @NonNull RelativeLayout viewGuideCarList,
            @NonNull ViewMapCenterMenuBinding viewMapCenterMenu) {
        this.rootView = rootView;
        this.cardViewToolBar = cardViewToolBar;
        this.expireView = expireView;
        this.featureView = featureView;
        this.flFindItself = flFindItself;
        this.flMapMinus = flMapMinus;
        this.flMapPlus = flMapPlus;
        this.flRefreshTime = flRefreshTime;
        this.ivFindItself = ivFindItself;
        this.llMapOperator = llMapOperator;
        this.mvBmapView = mvBmapView;
        this.parentView = parentView;
        this.tvCountDown = tvCountDown;
        this.tvPullUpTips = tvPullUpTips;
        this.vSingleDeviceOperator = vSingleDeviceOperator;
        this.vStub = vStub;
        this.vUpAndDownWrapper = vUpAndDownWrapper;
        this.viewGuideCarList = viewGuideCarList;
        this.viewMapCenterMenu = viewMapCenterMenu;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent to resolve the root's layout params against.
     */
    @NonNull
    public static FragmentMonitorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMonitorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the RelativeLayout root that bind casts,
        // never the parent.
        View root = inflater.inflate(R.layout.fragment_monitor, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMonitorBinding bind(@NonNull View rootView) {
        // Set before each lookup; after the labeled block it names whichever view was not found.
        int id;
        // Any exit from this block other than the return below, whether by break or by a failed !=
        // null test, leads to the throw.
        missingId: {
            id = R.id.cardViewToolBar;
            View cardViewToolBar = ViewBindings.findChildViewById(rootView, R.id.cardViewToolBar);
            // The first three checks nest on != null instead of breaking out. When one fails,
            // control skips past the nested blocks to the end of the labeled block with id still
            // naming that view. For example, if expireView is missing, id holds R.id.expireView
            // and the message names expireView.
            if (cardViewToolBar != null) {
                // The included view is wrapped at once, before the remaining lookups, so this
                // nested bind runs even if a later child turns out to be missing.
                LayoutMonitorToolBarBinding binding_cardViewToolBar = LayoutMonitorToolBarBinding.bind(cardViewToolBar);

                id = R.id.expireView;
                View expireView = ViewBindings.findChildViewById(rootView, R.id.expireView);
                if (expireView != null) {
                    ViewHomeExpireBinding binding_expireView = ViewHomeExpireBinding.bind(expireView);

                    id = R.id.featureView;
                    View featureView = ViewBindings.findChildViewById(rootView, R.id.featureView);
                    if (featureView != null) {
                        ViewFeatureHomeBinding binding_featureView = ViewFeatureHomeBinding.bind(featureView);

                        // From here on, each failed lookup breaks out of the labeled block
                        // directly instead of nesting.
                        id = R.id.flFindItself;
                        FrameLayout flFindItself = ViewBindings.findChildViewById(rootView, R.id.flFindItself);
                        if (flFindItself == null) {
                            break missingId;
                        }

                        id = R.id.flMapMinus;
                        FrameLayout flMapMinus = ViewBindings.findChildViewById(rootView, R.id.flMapMinus);
                        if (flMapMinus == null) {
                            break missingId;
                        }

                        id = R.id.flMapPlus;
                        FrameLayout flMapPlus = ViewBindings.findChildViewById(rootView, R.id.flMapPlus);
                        if (flMapPlus == null) {
                            break missingId;
                        }

                        id = R.id.flRefreshTime;
                        FrameLayout flRefreshTime = ViewBindings.findChildViewById(rootView, R.id.flRefreshTime);
                        if (flRefreshTime == null) {
                            break missingId;
                        }

                        id = R.id.iv_find_itself;
                        ImageView ivFindItself = ViewBindings.findChildViewById(rootView, R.id.iv_find_itself);
                        if (ivFindItself == null) {
                            break missingId;
                        }

                        id = R.id.llMapOperator;
                        LinearLayout llMapOperator = ViewBindings.findChildViewById(rootView, R.id.llMapOperator);
                        if (llMapOperator == null) {
                            break missingId;
                        }

                        id = R.id.mv_bmap_view;
                        TextureMapView mvBmapView = ViewBindings.findChildViewById(rootView, R.id.mv_bmap_view);
                        if (mvBmapView == null) {
                            break missingId;
                        }

                        // No lookup here: the root itself is cast, and id is not updated. A root
                        // that is not a RelativeLayout throws ClassCastException at this point,
                        // after the first ten lookups have succeeded.
                        RelativeLayout parentView = (RelativeLayout) rootView;

                        id = R.id.tvCountDown;
                        TextView tvCountDown = ViewBindings.findChildViewById(rootView, R.id.tvCountDown);
                        if (tvCountDown == null) {
                            break missingId;
                        }

                        id = R.id.tv_pull_up_tips;
                        TextView tvPullUpTips = ViewBindings.findChildViewById(rootView, R.id.tv_pull_up_tips);
                        if (tvPullUpTips == null) {
                            break missingId;
                        }

                        id = R.id.vSingleDeviceOperator;
                        SingleDeviceOperationView vSingleDeviceOperator = ViewBindings.findChildViewById(rootView, R.id.vSingleDeviceOperator);
                        if (vSingleDeviceOperator == null) {
                            break missingId;
                        }

                        id = R.id.vStub;
                        View vStub = ViewBindings.findChildViewById(rootView, R.id.vStub);
                        if (vStub == null) {
                            break missingId;
                        }

                        id = R.id.vUpAndDownWrapper;
                        UpAndDownWrapperView vUpAndDownWrapper = ViewBindings.findChildViewById(rootView, R.id.vUpAndDownWrapper);
                        if (vUpAndDownWrapper == null) {
                            break missingId;
                        }

                        id = R.id.viewGuideCarList;
                        RelativeLayout viewGuideCarList = ViewBindings.findChildViewById(rootView, R.id.viewGuideCarList);
                        if (viewGuideCarList == null) {
                            break missingId;
                        }

                        id = R.id.viewMapCenterMenu;
                        // Unlike the first three included layouts, this one is checked with a
                        // break and wrapped only after the check; a missing view ends the same
                        // way.
                        View viewMapCenterMenu = ViewBindings.findChildViewById(rootView, R.id.viewMapCenterMenu);
                        if (viewMapCenterMenu == null) {
                            break missingId;
                        }
                        ViewMapCenterMenuBinding binding_viewMapCenterMenu = ViewMapCenterMenuBinding.bind(viewMapCenterMenu);

                        // parentView is passed twice, once as the root and once as the parentView
                        // field. Every looked-up view has been checked non-null by this point.
                        return new FragmentMonitorBinding(parentView, binding_cardViewToolBar,
                                binding_expireView, binding_featureView, flFindItself, flMapMinus,
                                flMapPlus, flRefreshTime, ivFindItself, llMapOperator, mvBmapView,
                                parentView, tvCountDown, tvPullUpTips, vSingleDeviceOperator,
                                vStub, vUpAndDownWrapper, viewGuideCarList, binding_viewMapCenterMenu);
                    }
                }
            }
        }
        // Reports the missing view by resource name, for example
        // com.valrevan.immediateposition:id/vStub, instead of the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
