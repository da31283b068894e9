/*
 * Holds typed references to the views of the activity_event_detail layout so callers can reach
 * them without repeated lookups. Either inflate overload turns the layout resource into a view
 * tree and passes its root to bind. Bind finds each of the 43 child views by resource ID under
 * that root and hands them, with the root, to the private constructor. Every field is final and
 * set once. A layout missing any one of the looked-up IDs makes bind throw instead of returning a
 * partial binding. The root itself must be a ConstraintLayout, because bind casts it to that type.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;
import com.youth.banner.Banner;

public final class ActivityEventDetailBinding implements ViewBinding {
    /**
     * The view the layout was inflated into, or the one passed to bind; it is kept private and
     * exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public view references below are final and assigned once by the constructor; after a
     * successful bind none of them is null, because bind throws before construction if any lookup
     * fails.
     */
    @NonNull
    public final Banner banner;

    /**
     * One of three ConstraintLayout containers, each found under the root by its own ID; all three
     * are distinct from the root ConstraintLayout held in rootView.
     */
    @NonNull
    public final ConstraintLayout clEventDetail;

    @NonNull
    public final ConstraintLayout clEventDetail2;

    @NonNull
    public final ConstraintLayout clEventDetail3;

    /**
     * Found under the root by sv_container; like every other field it is required, so removing
     * that ID from the layout makes bind throw.
     */
    @NonNull
    public final NestedScrollView svContainer;

    /**
     * Typed as CommonTitleView, so the view carrying title_view in the layout must be that class
     * or a subclass, or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final CommonTitleView titleView;

    /**
     * The tv fields come in pairs such as tvAddress and tvAddressContent, each looked up by its
     * own ID; all but tvEnter are MediumBoldTextView, so the layout must declare them with that
     * class.
     */
    @NonNull
    public final MediumBoldTextView tvAddress;

    @NonNull
    public final MediumBoldTextView tvAddressContent;

    @NonNull
    public final MediumBoldTextView tvBroadcast;

    @NonNull
    public final MediumBoldTextView tvBroadcastContent;

    @NonNull
    public final MediumBoldTextView tvDeviceName;

    @NonNull
    public final MediumBoldTextView tvDeviceNameContent;

    @NonNull
    public final MediumBoldTextView tvDeviceType;

    @NonNull
    public final MediumBoldTextView tvDeviceTypeContent;

    /**
     * tvEnter is the only text field typed as plain TextView, so the layout may use any TextView
     * there, while the other tv fields need MediumBoldTextView.
     */
    @NonNull
    public final TextView tvEnter;

    @NonNull
    public final MediumBoldTextView tvEventDetail;

    @NonNull
    public final MediumBoldTextView tvEventDetailContent;

    @NonNull
    public final MediumBoldTextView tvEventStatus;

    @NonNull
    public final MediumBoldTextView tvEventStatusContent;

    @NonNull
    public final MediumBoldTextView tvEventTime;

    @NonNull
    public final MediumBoldTextView tvEventTimeContent;

    @NonNull
    public final MediumBoldTextView tvImei;

    @NonNull
    public final MediumBoldTextView tvImeiContent;

    @NonNull
    public final MediumBoldTextView tvLocation;

    @NonNull
    public final MediumBoldTextView tvLocationContent;

    @NonNull
    public final MediumBoldTextView tvMonitor;

    @NonNull
    public final MediumBoldTextView tvMonitorContent;

    @NonNull
    public final MediumBoldTextView tvSpeed;

    @NonNull
    public final MediumBoldTextView tvSpeedContent;

    @NonNull
    public final MediumBoldTextView tvTalk;

    @NonNull
    public final MediumBoldTextView tvTalkContent;

    @NonNull
    public final MediumBoldTextView tvUserName;

    @NonNull
    public final MediumBoldTextView tvUserNameContent;

    /**
     * Ten plain View references, vLine1 to vLine10; no type beyond View is required, so any view
     * class carrying these IDs will bind.
     */
    @NonNull
    public final View vLine1;

    /**
     * vLine10 sits between vLine1 and vLine2, and the constructor parameters and the call in bind
     * follow that same order; all ten are of type View, so a reordering mistake would still
     * compile and silently swap references.
     */
    @NonNull
    public final View vLine10;

    @NonNull
    public final View vLine2;

    @NonNull
    public final View vLine3;

    @NonNull
    public final View vLine4;

    @NonNull
    public final View vLine5;

    @NonNull
    public final View vLine6;

    @NonNull
    public final View vLine7;

    @NonNull
    public final View vLine8;

    @NonNull
    public final View vLine9;

    /**
     * Private, so bind is the only way to build an instance; it stores its arguments as given and
     * does no checks of its own, relying on bind having found every view.
     */
    private ActivityEventDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
                                       @NonNull ConstraintLayout clEventDetail,
                                       @NonNull ConstraintLayout clEventDetail2,
                                       @NonNull ConstraintLayout clEventDetail3,
                                       @NonNull NestedScrollView svContainer,
                                       @NonNull CommonTitleView titleView,
                                       @NonNull MediumBoldTextView tvAddress,
                                       @NonNull MediumBoldTextView tvAddressContent,
                                       @NonNull MediumBoldTextView tvBroadcast,
                                       @NonNull MediumBoldTextView tvBroadcastContent,
                                       @NonNull MediumBoldTextView tvDeviceName,
                                       @NonNull MediumBoldTextView tvDeviceNameContent,
                                       @NonNull MediumBoldTextView tvDeviceType,
                                       @NonNull MediumBoldTextView tvDeviceTypeContent,
                                       @NonNull TextView tvEnter,
                                       @NonNull MediumBoldTextView tvEventDetail,
                                       @NonNull MediumBoldTextView tvEventDetailContent,
                                       @NonNull MediumBoldTextView tvEventStatus,
                                       @NonNull MediumBoldTextView tvEventStatusContent,
                                       @NonNull MediumBoldTextView tvEventTime,
                                       @NonNull MediumBoldTextView tvEventTimeContent,
                                       @NonNull MediumBoldTextView tvImei,
                                       @NonNull MediumBoldTextView tvImeiContent,
                                       @NonNull MediumBoldTextView tvLocation,
                                       @NonNull MediumBoldTextView tvLocationContent,
                                       @NonNull MediumBoldTextView tvMonitor,
                                       @NonNull MediumBoldTextView tvMonitorContent,
                                       @NonNull MediumBoldTextView tvSpeed,
                                       @NonNull MediumBoldTextView tvSpeedContent,
                                       @NonNull MediumBoldTextView tvTalk,
                                       @NonNull MediumBoldTextView tvTalkContent,
                                       @NonNull MediumBoldTextView tvUserName,
                                       @NonNull MediumBoldTextView tvUserNameContent,
                                       @NonNull View vLine1,
                                       @NonNull View vLine10,
                                       @NonNull View vLine2,
                                       @NonNull View vLine3,
                                       @NonNull View vLine4,
                                       @NonNull View vLine5,
                                       @NonNull View vLine6,
                                       @NonNull View vLine7,
                                       @NonNull View vLine8,
                                       @NonNull View vLine9) {
        this.rootView = rootView;
        this.banner = banner;
        this.clEventDetail = clEventDetail;
        this.clEventDetail2 = clEventDetail2;
        this.clEventDetail3 = clEventDetail3;
        this.svContainer = svContainer;
        this.titleView = titleView;
        this.tvAddress = tvAddress;
        this.tvAddressContent = tvAddressContent;
        this.tvBroadcast = tvBroadcast;
        this.tvBroadcastContent = tvBroadcastContent;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceNameContent = tvDeviceNameContent;
        this.tvDeviceType = tvDeviceType;
        this.tvDeviceTypeContent = tvDeviceTypeContent;
        this.tvEnter = tvEnter;
        this.tvEventDetail = tvEventDetail;
        this.tvEventDetailContent = tvEventDetailContent;
        this.tvEventStatus = tvEventStatus;
        this.tvEventStatusContent = tvEventStatusContent;
        this.tvEventTime = tvEventTime;
        this.tvEventTimeContent = tvEventTimeContent;
        this.tvImei = tvImei;
        this.tvImeiContent = tvImeiContent;
        this.tvLocation = tvLocation;
        this.tvLocationContent = tvLocationContent;
        this.tvMonitor = tvMonitor;
        this.tvMonitorContent = tvMonitorContent;
        this.tvSpeed = tvSpeed;
        this.tvSpeedContent = tvSpeedContent;
        this.tvTalk = tvTalk;
        this.tvTalkContent = tvTalkContent;
        this.tvUserName = tvUserName;
        this.tvUserNameContent = tvUserNameContent;
        this.vLine1 = vLine1;
        this.vLine10 = vLine10;
        this.vLine2 = vLine2;
        this.vLine3 = vLine3;
        this.vLine4 = vLine4;
        this.vLine5 = vLine5;
        this.vLine6 = vLine6;
        this.vLine7 = vLine7;
        this.vLine8 = vLine8;
        this.vLine9 = vLine9;
    }

    /**
     * Returns the same root the binding was built from, which is how code working through the
     * ViewBinding interface reaches the top view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so LayoutInflater ignores any layout params declared on the
     * layout's root; delegates to the three-argument overload with attachToParent false.
     */
    @NonNull
    public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to parent, then binds the new root; the returned
     * binding always wraps the layout root, never the parent.
     */
    @NonNull
    public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater is always told not to attach, with parent passed only so it can build
        // layout params for the root; if it attached itself it would return parent rather than the
        // layout root, which bind needs.
        View root = inflater.inflate(R.layout.activity_event_detail, parent, false);
        // When attachToParent is true, parent must be non-null, since it is dereferenced directly
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a view is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a ConstraintLayout with every ID below among its descendants;
     * ViewBindings.findChildViewById searches beneath rootView, not rootView itself.
     */
    @NonNull
    public static ActivityEventDetailBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Any break jumps past the return to the error path, so reaching the end of this block
        // means every lookup succeeded.
        missingId: {
            // Each step sets id before its lookup; that order is what leaves id naming the failing
            // view when break fires. For example, if tv_speed is absent, id holds R.id.tv_speed at
            // the break and nothing after it is looked up.
            id = R.id.banner;
            // Null means no descendant has this ID, the only condition tested; a view with the ID
            // but the wrong class fails the assignment's cast instead.
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of ID names (banner, the cl_ containers,
            // sv_container, title_view, the tv_ views, then the v_line views), so when several
            // views are missing the error names the alphabetically first one.
            id = R.id.cl_event_detail;
            ConstraintLayout clEventDetail = ViewBindings.findChildViewById(rootView, id);
            if (clEventDetail == null) {
                break missingId;
            }

            id = R.id.cl_event_detail2;
            ConstraintLayout clEventDetail2 = ViewBindings.findChildViewById(rootView, id);
            if (clEventDetail2 == null) {
                break missingId;
            }

            id = R.id.cl_event_detail3;
            ConstraintLayout clEventDetail3 = ViewBindings.findChildViewById(rootView, id);
            if (clEventDetail3 == null) {
                break missingId;
            }

            id = R.id.sv_container;
            NestedScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
            if (svContainer == null) {
                break missingId;
            }

            id = R.id.title_view;
            CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_address;
            MediumBoldTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tv_address_content;
            MediumBoldTextView tvAddressContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressContent == null) {
                break missingId;
            }

            id = R.id.tv_broadcast;
            MediumBoldTextView tvBroadcast = ViewBindings.findChildViewById(rootView, id);
            if (tvBroadcast == null) {
                break missingId;
            }

            id = R.id.tv_broadcast_content;
            MediumBoldTextView tvBroadcastContent = ViewBindings.findChildViewById(rootView, id);
            if (tvBroadcastContent == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            MediumBoldTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_device_name_content;
            MediumBoldTextView tvDeviceNameContent = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceNameContent == null) {
                break missingId;
            }

            id = R.id.tv_device_type;
            MediumBoldTextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceType == null) {
                break missingId;
            }

            id = R.id.tv_device_type_content;
            MediumBoldTextView tvDeviceTypeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceTypeContent == null) {
                break missingId;
            }

            id = R.id.tv_enter;
            TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
            if (tvEnter == null) {
                break missingId;
            }

            id = R.id.tv_event_detail;
            MediumBoldTextView tvEventDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvEventDetail == null) {
                break missingId;
            }

            id = R.id.tv_event_detail_content;
            MediumBoldTextView tvEventDetailContent = ViewBindings.findChildViewById(rootView, id);
            if (tvEventDetailContent == null) {
                break missingId;
            }

            id = R.id.tv_event_status;
            MediumBoldTextView tvEventStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvEventStatus == null) {
                break missingId;
            }

            id = R.id.tv_event_status_content;
            MediumBoldTextView tvEventStatusContent = ViewBindings.findChildViewById(rootView, id);
            if (tvEventStatusContent == null) {
                break missingId;
            }

            id = R.id.tv_event_time;
            MediumBoldTextView tvEventTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEventTime == null) {
                break missingId;
            }

            id = R.id.tv_event_time_content;
            MediumBoldTextView tvEventTimeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvEventTimeContent == null) {
                break missingId;
            }

            id = R.id.tv_imei;
            MediumBoldTextView tvImei = ViewBindings.findChildViewById(rootView, id);
            if (tvImei == null) {
                break missingId;
            }

            id = R.id.tv_imei_content;
            MediumBoldTextView tvImeiContent = ViewBindings.findChildViewById(rootView, id);
            if (tvImeiContent == null) {
                break missingId;
            }

            id = R.id.tv_location;
            MediumBoldTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tv_location_content;
            MediumBoldTextView tvLocationContent = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationContent == null) {
                break missingId;
            }

            id = R.id.tv_monitor;
            MediumBoldTextView tvMonitor = ViewBindings.findChildViewById(rootView, id);
            if (tvMonitor == null) {
                break missingId;
            }

            id = R.id.tv_monitor_content;
            MediumBoldTextView tvMonitorContent = ViewBindings.findChildViewById(rootView, id);
            if (tvMonitorContent == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            MediumBoldTextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_speed_content;
            MediumBoldTextView tvSpeedContent = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedContent == null) {
                break missingId;
            }

            id = R.id.tv_talk;
            MediumBoldTextView tvTalk = ViewBindings.findChildViewById(rootView, id);
            if (tvTalk == null) {
                break missingId;
            }

            id = R.id.tv_talk_content;
            MediumBoldTextView tvTalkContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTalkContent == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            MediumBoldTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tv_user_name_content;
            MediumBoldTextView tvUserNameContent = ViewBindings.findChildViewById(rootView, id);
            if (tvUserNameContent == null) {
                break missingId;
            }

            // The line views are only checked for presence; any View subclass with the matching ID
            // passes.
            id = R.id.v_line1;
            View vLine1 = ViewBindings.findChildViewById(rootView, id);
            if (vLine1 == null) {
                break missingId;
            }

            // v_line10 is looked up right after v_line1, following string order, so a layout
            // missing both v_line10 and v_line2 is reported as missing v_line10.
            id = R.id.v_line10;
            View vLine10 = ViewBindings.findChildViewById(rootView, id);
            if (vLine10 == null) {
                break missingId;
            }

            id = R.id.v_line2;
            View vLine2 = ViewBindings.findChildViewById(rootView, id);
            if (vLine2 == null) {
                break missingId;
            }

            id = R.id.v_line3;
            View vLine3 = ViewBindings.findChildViewById(rootView, id);
            if (vLine3 == null) {
                break missingId;
            }

            id = R.id.v_line4;
            View vLine4 = ViewBindings.findChildViewById(rootView, id);
            if (vLine4 == null) {
                break missingId;
            }

            id = R.id.v_line5;
            View vLine5 = ViewBindings.findChildViewById(rootView, id);
            if (vLine5 == null) {
                break missingId;
            }

            id = R.id.v_line6;
            View vLine6 = ViewBindings.findChildViewById(rootView, id);
            if (vLine6 == null) {
                break missingId;
            }

            id = R.id.v_line7;
            View vLine7 = ViewBindings.findChildViewById(rootView, id);
            if (vLine7 == null) {
                break missingId;
            }

            id = R.id.v_line8;
            View vLine8 = ViewBindings.findChildViewById(rootView, id);
            if (vLine8 == null) {
                break missingId;
            }

            id = R.id.v_line9;
            View vLine9 = ViewBindings.findChildViewById(rootView, id);
            if (vLine9 == null) {
                break missingId;
            }

            // Reached only when all 43 lookups succeeded; the cast throws ClassCastException if
            // the layout root is another type, and the arguments must stay in the exact order of
            // the constructor parameters.
            return new ActivityEventDetailBinding((ConstraintLayout) rootView, banner, clEventDetail,
                    clEventDetail2, clEventDetail3, svContainer, titleView, tvAddress, tvAddressContent,
                    tvBroadcast, tvBroadcastContent, tvDeviceName, tvDeviceNameContent, tvDeviceType,
                    tvDeviceTypeContent, tvEnter, tvEventDetail, tvEventDetailContent, tvEventStatus,
                    tvEventStatusContent, tvEventTime, tvEventTimeContent, tvImei, tvImeiContent, tvLocation,
                    tvLocationContent, tvMonitor, tvMonitorContent, tvSpeed, tvSpeedContent, tvTalk,
                    tvTalkContent, tvUserName, tvUserNameContent, vLine1, vLine10, vLine2, vLine3, vLine4,
                    vLine5, vLine6, vLine7, vLine8, vLine9);
        }
        // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
        // message names the view; with tv_speed missing, it ends in id/tv_speed.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException at bind time, so a mismatched layout fails
        // here instead of leaving a null field to be hit later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
