/*
 * Binds the voice layout: bind finds each required child by id, wraps the two included layouts in
 * their own bindings, and stores everything in the final fields of one object. The inflate
 * overloads build the tree and route through bind. The lookups run in a fixed order and stop at
 * the first view that is not found, throwing a NullPointerException that names its resource. A
 * VoiceBinding therefore exists only when all twenty looked-up views were found. Callers reach the
 * views through the public fields and the root through getRoot.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public final class VoiceBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the passed root view to that class.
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

  /**
   * A nested binding rather than a view: bind wraps the included layout found under this id by
   * passing it to LayoutStatusBarBinding.bind.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final ImageView ivDownLoad;

  @NonNull
  public final ListView listview;

  /**
   * Like flViewStatusBar, this is the nested binding of an included layout, built with
   * LayoutNoDataBinding.bind.
   */
  @NonNull
  public final LayoutNoDataBinding llNoData;

  /**
   * The header and footer fields are looked up separately, and bind also requires both of them to
   * be present.
   */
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

  @NonNull
  public final TextView voiceTv;

  /**
   * Private, so instances only come from bind, which passes only views it has checked are
   * non-null.
   */
  private VoiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView cancelDeleteIv, @NonNull ImageView checkAllIv,
      @NonNull TextView checkAllTv, @NonNull LinearLayout checkLy, @NonNull TextView delLy,
      @NonNull LayoutStatusBarBinding flViewStatusBar, @NonNull ClassicsFooter footer,
      @NonNull ClassicsHeader header, @NonNull ImageView ivDownLoad, @NonNull ListView listview,
      @NonNull LayoutNoDataBinding llNoData, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout removeLy, @NonNull ImageView settingIv, @NonNull TextView shareLy,
      @NonNull TextView titleTv, @NonNull RelativeLayout topbar, @NonNull TextView tvMsgTips,
      @NonNull TextView voiceTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.cancelDeleteIv = cancelDeleteIv;
    this.checkAllIv = checkAllIv;
    this.checkAllTv = checkAllTv;
    this.checkLy = checkLy;
    this.delLy = delLy;
    this.flViewStatusBar = flViewStatusBar;
    this.footer = footer;
    this.header = header;
    this.ivDownLoad = ivDownLoad;
    this.listview = listview;
    this.llNoData = llNoData;
    this.refreshLayout = refreshLayout;
    this.removeLy = removeLy;
    this.settingIv = settingIv;
    this.shareLy = shareLy;
    this.titleTv = titleTv;
    this.topbar = topbar;
    this.tvMsgTips = tvMsgTips;
    this.voiceTv = voiceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach; when attachToParent is set, addView below does
    // it. Either way, a given parent supplies the layout params.
    View root = inflater.inflate(R.layout.voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup breaks past the return with id still holding the missing
    // view's id, and control falls through to the throw below.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.cancelDeleteIv;
      ImageView cancelDeleteIv = rootView.findViewById(id);
      if (cancelDeleteIv == null) {
        break missingId;
      }

      id = R.id.checkAllIv;
      ImageView checkAllIv = rootView.findViewById(id);
      if (checkAllIv == null) {
        break missingId;
      }

      id = R.id.checkAllTv;
      TextView checkAllTv = rootView.findViewById(id);
      if (checkAllTv == null) {
        break missingId;
      }

      id = R.id.checkLy;
      LinearLayout checkLy = rootView.findViewById(id);
      if (checkLy == null) {
        break missingId;
      }

      id = R.id.delLy;
      TextView delLy = rootView.findViewById(id);
      if (delLy == null) {
        break missingId;
      }

      id = R.id.flViewStatusBar;
      View flViewStatusBar = rootView.findViewById(id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      // Only the include's root id is checked here; its own contents are handled by the nested
      // binding class.
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.footer;
      ClassicsFooter footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ClassicsHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivDownLoad;
      ImageView ivDownLoad = rootView.findViewById(id);
      if (ivDownLoad == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.llNoData;
      View llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_llNoData = LayoutNoDataBinding.bind(llNoData);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.removeLy;
      LinearLayout removeLy = rootView.findViewById(id);
      if (removeLy == null) {
        break missingId;
      }

      id = R.id.settingIv;
      ImageView settingIv = rootView.findViewById(id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.shareLy;
      TextView shareLy = rootView.findViewById(id);
      if (shareLy == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topbar;
      RelativeLayout topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvMsgTips;
      TextView tvMsgTips = rootView.findViewById(id);
      if (tvMsgTips == null) {
        break missingId;
      }

      id = R.id.voiceTv;
      TextView voiceTv = rootView.findViewById(id);
      if (voiceTv == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root fails with a
      // ClassCastException instead of the missing-view exception.
      return new VoiceBinding((LinearLayout) rootView, backIv, cancelDeleteIv, checkAllIv,
          checkAllTv, checkLy, delLy, binding_flViewStatusBar, footer, header, ivDownLoad, listview,
          binding_llNoData, refreshLayout, removeLy, settingIv, shareLy, titleTv, topbar, tvMsgTips,
          voiceTv);
    }
    // getResourceName turns the numeric id into a "package:id/name" string, so a missing list view
    // is reported with an entry ending in "id/listview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
