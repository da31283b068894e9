/*
 * Binds the views of the fragment_mine layout to typed, non-null fields, so callers reach each
 * widget without doing their own ID lookups. Both inflate overloads inflate the layout and hand
 * its root to bind, and a caller with an already inflated root can call bind directly. bind
 * resolves every required child by resource ID in a fixed order and builds the object only once
 * all of them are found. The first absent child ends the call with a NullPointerException naming
 * that ID. An instance holds only final references into the inflated tree and does no further work
 * after construction.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.me.AssetManagementItemView;
import com.valrevan.immediateposition.ui.widget.me.CustomerManagementItemView;
import com.valrevan.immediateposition.ui.widget.me.DealerStatisticsView;
import com.valrevan.immediateposition.ui.widget.me.DeviceManagementItemView;
import com.valrevan.immediateposition.ui.widget.me.MineDealerDataOverView;
import com.valrevan.immediateposition.ui.widget.me.MineUserTop;
import com.valrevan.immediateposition.ui.widget.me.MoreFeaturesItemView;

/**
 * Each public field is a descendant of the root that bind found by ID; the root itself stays
 * private and is reachable only through getRoot.
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the passed view to FrameLayout, so a root of any
     * other type fails there with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CollapsingToolbarLayout collapse;

    @NonNull
    public final MineDealerDataOverView dealerDataOverview;

    @NonNull
    public final LinearLayout flSetting;

    @NonNull
    public final AssetManagementItemView itemAssetManagement;

    @NonNull
    public final CustomerManagementItemView itemCustomerManagement;

    @NonNull
    public final DeviceManagementItemView itemDeviceManagement;

    @NonNull
    public final MoreFeaturesItemView itemMoreFeatures;

    @NonNull
    public final DealerStatisticsView itemStatisticsDealer;

    @NonNull
    public final ImageView ivScan;

    @NonNull
    public final ImageView ivService;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final ImageView parallax;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvMine;

    @NonNull
    public final MineUserTop userTop;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View vToolbarLine;

    /**
     * Private, so instances come only from bind, which has already checked every view argument for
     * null; the constructor only stores the references.
     */
    private FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull CollapsingToolbarLayout collapse,
            @NonNull MineDealerDataOverView dealerDataOverview, @NonNull LinearLayout flSetting,
            @NonNull AssetManagementItemView itemAssetManagement,
            @NonNull CustomerManagementItemView itemCustomerManagement,
            @NonNull DeviceManagementItemView itemDeviceManagement,
            @NonNull MoreFeaturesItemView itemMoreFeatures,
            @NonNull DealerStatisticsView itemStatisticsDealer, @NonNull ImageView ivScan,
            @NonNull ImageView ivService, @NonNull ImageView ivSetting, @NonNull ImageView parallax,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView,
            @NonNull Toolbar toolbar, @NonNull TextView tvMine, @NonNull MineUserTop userTop,
            @NonNull View vToolbarLine) {
        this.rootView = rootView;
        this.collapse = collapse;
        this.dealerDataOverview = dealerDataOverview;
        this.flSetting = flSetting;
        this.itemAssetManagement = itemAssetManagement;
        this.itemCustomerManagement = itemCustomerManagement;
        this.itemDeviceManagement = itemDeviceManagement;
        this.itemMoreFeatures = itemMoreFeatures;
        this.itemStatisticsDealer = itemStatisticsDealer;
        this.ivScan = ivScan;
        this.ivService = ivService;
        this.ivSetting = ivSetting;
        this.parallax = parallax;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.tvMine = tvMine;
        this.userTop = userTop;
        this.vToolbarLine = vToolbarLine;
    }

    /**
     * Returns the same view that was passed to bind, typed as FrameLayout so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout attributes have no parent LayoutParams to resolve
     * against, and the returned root is left detached.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The inflater then returns the layout's own root
        // rather than the parent, which is the view bind must receive, and parent is only used to
        // build layout params.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        // When attachToParent is true, parent must be non-null despite its @Nullable annotation,
        // or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child under rootView in declaration order and stops at the first one
     * that is absent. For example, if collapse and dealer_data_overview are found but fl_setting
     * is not, id is left at R.id.fl_setting, the labeled block is exited, and the exception names
     * fl_setting.
     */
    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. It is read after the block only on failure, so
        // it has to be assigned before each lookup.
        int id;
        // Leaving this labeled block with break is the failure path; the only normal exit is the
        // return at its end.
        missingId: {
            id = R.id.collapse;
            // findChildViewById returns null when no view under rootView has this ID. Its result
            // is assigned to the declared type without a checked cast, so an ID bound to a view of
            // another class fails here with ClassCastException.
            CollapsingToolbarLayout collapse = ViewBindings.findChildViewById(rootView, R.id.collapse);
            if (collapse == null) {
                break missingId;
            }

            id = R.id.dealer_data_overview;
            MineDealerDataOverView dealerDataOverview = ViewBindings.findChildViewById(rootView, R.id.dealer_data_overview);
            if (dealerDataOverview == null) {
                break missingId;
            }

            id = R.id.fl_setting;
            LinearLayout flSetting = ViewBindings.findChildViewById(rootView, R.id.fl_setting);
            if (flSetting == null) {
                break missingId;
            }

            id = R.id.itemAssetManagement;
            AssetManagementItemView itemAssetManagement = ViewBindings.findChildViewById(rootView, R.id.itemAssetManagement);
            if (itemAssetManagement == null) {
                break missingId;
            }

            id = R.id.itemCustomerManagement;
            CustomerManagementItemView itemCustomerManagement = ViewBindings.findChildViewById(rootView, R.id.itemCustomerManagement);
            if (itemCustomerManagement == null) {
                break missingId;
            }

            id = R.id.itemDeviceManagement;
            DeviceManagementItemView itemDeviceManagement = ViewBindings.findChildViewById(rootView, R.id.itemDeviceManagement);
            if (itemDeviceManagement == null) {
                break missingId;
            }

            id = R.id.itemMoreFeatures;
            MoreFeaturesItemView itemMoreFeatures = ViewBindings.findChildViewById(rootView, R.id.itemMoreFeatures);
            if (itemMoreFeatures == null) {
                break missingId;
            }

            id = R.id.itemStatisticsDealer;
            DealerStatisticsView itemStatisticsDealer = ViewBindings.findChildViewById(rootView, R.id.itemStatisticsDealer);
            if (itemStatisticsDealer == null) {
                break missingId;
            }

            id = R.id.iv_scan;
            ImageView ivScan = ViewBindings.findChildViewById(rootView, R.id.iv_scan);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.iv_service;
            ImageView ivService = ViewBindings.findChildViewById(rootView, R.id.iv_service);
            if (ivService == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, R.id.iv_setting);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.parallax;
            ImageView parallax = ViewBindings.findChildViewById(rootView, R.id.parallax);
            if (parallax == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_mine;
            TextView tvMine = ViewBindings.findChildViewById(rootView, R.id.tv_mine);
            if (tvMine == null) {
                break missingId;
            }

            id = R.id.user_top;
            MineUserTop userTop = ViewBindings.findChildViewById(rootView, R.id.user_top);
            if (userTop == null) {
                break missingId;
            }

            id = R.id.vToolbarLine;
            View vToolbarLine = ViewBindings.findChildViewById(rootView, R.id.vToolbarLine);
            if (vToolbarLine == null) {
                break missingId;
            }

            // Reached only when all eighteen children were found. The root cast runs last, so a
            // wrong root type is reported only after every child check has passed.
            return new FragmentMineBinding((FrameLayout) rootView, collapse, dealerDataOverview,
                    flSetting, itemAssetManagement, itemCustomerManagement, itemDeviceManagement,
                    itemMoreFeatures, itemStatisticsDealer, ivScan, ivService, ivSetting, parallax,
                    refreshLayout, scrollView, toolbar, tvMine, userTop, vToolbarLine);
        }
        // Turns the numeric ID into its full resource name, such as
        // com.valrevan.immediateposition:id/fl_setting, so the message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a fixed prefix followed by the resource name, so a caller that catches
        // this can tell from the message which view was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
