/*
 * Binds the views of the fragment_mine_car layout, whose root is a LinearLayout, to public final
 * fields: an avatar image, four icon images, nine menu rows and two text views. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each child by ID in
 * declaration order and builds the binding only when all sixteen are present. A missing child ends
 * bind with a NullPointerException naming the absent ID, and nothing is cached or shared between
 * instances.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;

public final class FragmentMineCarBinding implements ViewBinding {
    /**
     * Kept private and returned through getRoot. bind casts the passed view to LinearLayout, so
     * any other root type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as RoundedImageView from the rounded image library, so the view under iv_avatar
     * must be that class or a subclass, or the assignment in bind throws.
     */
    @NonNull
    public final RoundedImageView ivAvatar;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final ImageView ivScan;

    @NonNull
    public final ImageView ivSetting;

    /**
     * The menu rows are nine separate fields rather than an array: rlMenu1 to rlMenu9 map one to
     * one onto rl_menu_1 to rl_menu_9.
     */
    @NonNull
    public final RelativeLayout rlMenu1;

    @NonNull
    public final RelativeLayout rlMenu2;

    @NonNull
    public final RelativeLayout rlMenu3;

    @NonNull
    public final RelativeLayout rlMenu4;

    @NonNull
    public final RelativeLayout rlMenu5;

    @NonNull
    public final RelativeLayout rlMenu6;

    @NonNull
    public final RelativeLayout rlMenu7;

    @NonNull
    public final RelativeLayout rlMenu8;

    @NonNull
    public final RelativeLayout rlMenu9;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvUserName;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; the constructor
     * only stores the references.
     */
    private FragmentMineCarBinding(@NonNull LinearLayout rootView,
            @NonNull RoundedImageView ivAvatar, @NonNull ImageView ivEdit, @NonNull ImageView ivHelp,
            @NonNull ImageView ivScan, @NonNull ImageView ivSetting, @NonNull RelativeLayout rlMenu1,
            @NonNull RelativeLayout rlMenu2, @NonNull RelativeLayout rlMenu3,
            @NonNull RelativeLayout rlMenu4, @NonNull RelativeLayout rlMenu5,
            @NonNull RelativeLayout rlMenu6, @NonNull RelativeLayout rlMenu7,
            @NonNull RelativeLayout rlMenu8, @NonNull RelativeLayout rlMenu9,
            @NonNull TextView tvName, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivEdit = ivEdit;
        this.ivHelp = ivHelp;
        this.ivScan = ivScan;
        this.ivSetting = ivSetting;
        this.rlMenu1 = rlMenu1;
        this.rlMenu2 = rlMenu2;
        this.rlMenu3 = rlMenu3;
        this.rlMenu4 = rlMenu4;
        this.rlMenu5 = rlMenu5;
        this.rlMenu6 = rlMenu6;
        this.rlMenu7 = rlMenu7;
        this.rlMenu8 = rlMenu8;
        this.rlMenu9 = rlMenu9;
        this.tvName = tvName;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached with no parent, so the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static FragmentMineCarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineCarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the LinearLayout root itself, which bind
        // needs; parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_mine_car, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMineCarBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that, on failure, it still names the view that was not
        // found.
        int id;
        // Every failed lookup breaks out of this block to the throw below; only a complete set of
        // views reaches the return.
        missingId: {
            id = R.id.iv_avatar;
            // A null result means no view under the root carries this ID.
            RoundedImageView ivAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_avatar);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, R.id.iv_edit);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_help;
            ImageView ivHelp = ViewBindings.findChildViewById(rootView, R.id.iv_help);
            if (ivHelp == null) {
                break missingId;
            }

            id = R.id.iv_scan;
            ImageView ivScan = ViewBindings.findChildViewById(rootView, R.id.iv_scan);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, R.id.iv_setting);
            if (ivSetting == null) {
                break missingId;
            }

            // The nine menu lookups run in numeric order after the five image views. If several
            // rows are missing, the lowest-numbered one is reported: with rl_menu_4 and rl_menu_7
            // both absent, the message names rl_menu_4.
            id = R.id.rl_menu_1;
            RelativeLayout rlMenu1 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_1);
            if (rlMenu1 == null) {
                break missingId;
            }

            id = R.id.rl_menu_2;
            RelativeLayout rlMenu2 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_2);
            if (rlMenu2 == null) {
                break missingId;
            }

            id = R.id.rl_menu_3;
            RelativeLayout rlMenu3 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_3);
            if (rlMenu3 == null) {
                break missingId;
            }

            id = R.id.rl_menu_4;
            RelativeLayout rlMenu4 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_4);
            if (rlMenu4 == null) {
                break missingId;
            }

            id = R.id.rl_menu_5;
            RelativeLayout rlMenu5 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_5);
            if (rlMenu5 == null) {
                break missingId;
            }

            id = R.id.rl_menu_6;
            RelativeLayout rlMenu6 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_6);
            if (rlMenu6 == null) {
                break missingId;
            }

            id = R.id.rl_menu_7;
            RelativeLayout rlMenu7 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_7);
            if (rlMenu7 == null) {
                break missingId;
            }

            id = R.id.rl_menu_8;
            RelativeLayout rlMenu8 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_8);
            if (rlMenu8 == null) {
                break missingId;
            }

            id = R.id.rl_menu_9;
            RelativeLayout rlMenu9 = ViewBindings.findChildViewById(rootView, R.id.rl_menu_9);
            if (rlMenu9 == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, R.id.tv_user_name);
            if (tvUserName == null) {
                break missingId;
            }

            // Reached only when all sixteen children were found. The root cast comes last, so a
            // wrong root type surfaces only after every child check has passed.
            return new FragmentMineCarBinding((LinearLayout) rootView, ivAvatar, ivEdit, ivHelp,
                    ivScan, ivSetting, rlMenu1, rlMenu2, rlMenu3, rlMenu4, rlMenu5, rlMenu6,
                    rlMenu7, rlMenu8, rlMenu9, tvName, tvUserName);
        }
        // Reports the missing view by resource name, for example
        // com.valrevan.immediateposition:id/rl_menu_4, rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
