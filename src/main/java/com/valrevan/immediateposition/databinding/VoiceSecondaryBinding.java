/*
 * Holds the views of the voice_secondary layout in final fields: a LinearLayout root with a
 * ListView, a SmartRefreshLayout with its classic header and footer, image and text controls, and
 * two included sub-layouts. Callers either inflate the layout with one of the two inflate methods
 * or pass an already inflated root to bind. Both paths end in bind, which looks up every required
 * child by id and only then calls the private constructor. The object keeps no state beyond these
 * references.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

/**
 * Instances come only from bind because the constructor is private. Each field is assigned once,
 * so a binding keeps pointing at the views it found even if they later leave the tree.
 */
public final class VoiceSecondaryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose LinearLayout return type narrows the View type
   * that the ViewBinding interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView cancelDeleteIv;

  @NonNull
  public final ImageView checkAllIv;

  @NonNull
  public final TextView checkAllTv;

  @NonNull
  public final LinearLayout checkLy;

  @NonNull
  public final TextView delLy;

  @NonNull
  public final ImageView deleteIv;

  /**
   * Holds the binding object of the included layout, not its root view. That layout's own children
   * are reached through the fields of LayoutStatusBarBinding.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final ListView listview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout removeLy;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final TextView shareLy;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topbar;

  @NonNull
  public final TextView tvMsgTips;

  /**
   * Holds a LayoutNoDataBinding for the included layout under tv_order_no_data_tip, not a
   * TextView. Its views are reached through that binding's fields.
   */
  @NonNull
  public final LayoutNoDataBinding tvOrderNoDataTip;

  /**
   * Receives references that bind has already resolved and checked for null. bind is the only
   * caller, and it passes the root cast to LinearLayout.
   */
  private VoiceSecondaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView cancelDeleteIv, @NonNull ImageView checkAllIv,
      @NonNull TextView checkAllTv, @NonNull LinearLayout checkLy, @NonNull TextView delLy,
      @NonNull ImageView deleteIv, @NonNull LayoutStatusBarBinding flViewStatusBar,
      @NonNull ClassicsFooter footer, @NonNull ClassicsHeader header, @NonNull ListView listview,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout removeLy,
      @NonNull ImageView settingIv, @NonNull TextView shareLy, @NonNull TextView titleTv,
      @NonNull RelativeLayout topbar, @NonNull TextView tvMsgTips,
      @NonNull LayoutNoDataBinding tvOrderNoDataTip) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.cancelDeleteIv = cancelDeleteIv;
    this.checkAllIv = checkAllIv;
    this.checkAllTv = checkAllTv;
    this.checkLy = checkLy;
    this.delLy = delLy;
    this.deleteIv = deleteIv;
    this.flViewStatusBar = flViewStatusBar;
    this.footer = footer;
    this.header = header;
    this.listview = listview;
    this.refreshLayout = refreshLayout;
    this.removeLy = removeLy;
    this.settingIv = settingIv;
    this.shareLy = shareLy;
    this.titleTv = titleTv;
    this.topbar = topbar;
    this.tvMsgTips = tvMsgTips;
    this.tvOrderNoDataTip = tvOrderNoDataTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes are not turned into LayoutParams, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type. Attaching is
    // left to the next step so that bind receives the inflated root; if inflate attached it,
    // inflate would return the parent instead.
    View root = inflater.inflate(R.layout.voice_secondary, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceSecondaryBinding bind(@NonNull View view) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Ids are checked in this fixed order. If several views are missing, the exception names
      // only the first one, so back_iv is reported before cancel_delete_iv.
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(view, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.cancel_delete_iv;
      ImageView cancelDeleteIv = ViewBindings.findChildViewById(view, id);
      if (cancelDeleteIv == null) {
        break missingId;
      }

      id = R.id.check_all_iv;
      ImageView checkAllIv = ViewBindings.findChildViewById(view, id);
      if (checkAllIv == null) {
        break missingId;
      }

      id = R.id.check_all_tv;
      TextView checkAllTv = ViewBindings.findChildViewById(view, id);
      if (checkAllTv == null) {
        break missingId;
      }

      id = R.id.check_ly;
      LinearLayout checkLy = ViewBindings.findChildViewById(view, id);
      if (checkLy == null) {
        break missingId;
      }

      id = R.id.del_ly;
      TextView delLy = ViewBindings.findChildViewById(view, id);
      if (delLy == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(view, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.fl_view_status_bar;
      // The include is found as a plain View and bound only afterwards.
      // LayoutStatusBarBinding.bind checks the include's own children and can throw before the ids
      // after this one are examined.
      View flViewStatusBar = ViewBindings.findChildViewById(view, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(view, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ClassicsHeader header = ViewBindings.findChildViewById(view, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(view, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.remove_ly;
      LinearLayout removeLy = ViewBindings.findChildViewById(view, id);
      if (removeLy == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(view, id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.share_ly;
      TextView shareLy = ViewBindings.findChildViewById(view, id);
      if (shareLy == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(view, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topbar;
      RelativeLayout topbar = ViewBindings.findChildViewById(view, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_msg_tips;
      TextView tvMsgTips = ViewBindings.findChildViewById(view, id);
      if (tvMsgTips == null) {
        break missingId;
      }

      id = R.id.tv_order_no_data_tip;
      View tvOrderNoDataTip = ViewBindings.findChildViewById(view, id);
      if (tvOrderNoDataTip == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_tvOrderNoDataTip = LayoutNoDataBinding.bind(tvOrderNoDataTip);

      // The root is cast, not looked up. A root of any other type fails here with
      // ClassCastException even after every child was found.
      return new VoiceSecondaryBinding((LinearLayout) view, backIv, cancelDeleteIv, checkAllIv,
          checkAllTv, checkLy, delLy, deleteIv, binding_flViewStatusBar, footer, header, listview,
          refreshLayout, removeLy, settingIv, shareLy, titleTv, topbar, tvMsgTips,
          binding_tvOrderNoDataTip);
    }
    // Reached only through a break, so id holds the first missing resource. getResourceName turns
    // it into the package:type/name form used in the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
