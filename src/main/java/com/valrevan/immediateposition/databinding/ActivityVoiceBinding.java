/*
 * Binds the inflated activity_voice layout to typed, non-null view references for a screen built
 * around a ListView inside a SmartRefreshLayout with classic header and footer widgets. Callers
 * create an instance through inflate, which builds the tree and hands it to bind, or through bind
 * on a tree inflated elsewhere. bind resolves twenty required ids in a fixed order and either
 * returns one fully filled object or throws naming the first id it could not find. The status bar
 * and the no-data sub-layouts are kept as nested binding objects, and the LinearLayout root is
 * reachable through getRoot.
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
 * All fields are final and filled once by the private constructor; bind is its only caller and
 * passes only checked, non-null values, so every reference in an instance is usable.
 */
public final class ActivityVoiceBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, which is what bind casts the root to and what getRoot returns.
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

  /**
   * Declared as TextView despite its name, so the view under del_ly must be a TextView or
   * subclass, or the lookup's cast fails.
   */
  @NonNull
  public final TextView delLy;

  /**
   * Stores the binding of the included status bar sub-layout rather than the included view.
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
   * Stores the binding built from the included no-data sub-layout, not the view itself.
   */
  @NonNull
  public final LayoutNoDataBinding llNoData;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout removeLy;

  @NonNull
  public final ImageView settingIv;

  /**
   * Also typed as TextView, so share_ly must resolve to a TextView or subclass.
   */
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

  private ActivityVoiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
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
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent plus false gives a detached root; without a parent, the root's layout_*
    // attributes produce no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameter generation. Attaching through the inflater
    // would return the parent rather than the layout root that bind needs, so attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_voice, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids under rootView in a fixed order and stops at the first miss, so only
   * that id reaches the error. For example, if both header and voice_tv are missing, header is
   * reported, because it is checked ninth and voice_tv last. A view of the wrong class under a
   * found id throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static ActivityVoiceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break from any lookup skips the return at the end of this block. Execution continues at
    // the error path below, with id still holding the missing lookup.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.cancel_delete_iv;
      ImageView cancelDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (cancelDeleteIv == null) {
        break missingId;
      }

      id = R.id.checkAllIv;
      ImageView checkAllIv = ViewBindings.findChildViewById(rootView, id);
      if (checkAllIv == null) {
        break missingId;
      }

      id = R.id.checkAllTv;
      TextView checkAllTv = ViewBindings.findChildViewById(rootView, id);
      if (checkAllTv == null) {
        break missingId;
      }

      id = R.id.check_ly;
      LinearLayout checkLy = ViewBindings.findChildViewById(rootView, id);
      if (checkLy == null) {
        break missingId;
      }

      id = R.id.del_ly;
      TextView delLy = ViewBindings.findChildViewById(rootView, id);
      if (delLy == null) {
        break missingId;
      }

      id = R.id.flViewStatusBar;
      // Fetched as a plain View and then passed to LayoutStatusBarBinding.bind; the field keeps
      // that nested binding.
      View flViewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.footer;
      // ClassicsFooter and ClassicsHeader are looked up like any other view, so both must appear
      // in the layout with these ids for bind to succeed.
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_down_load;
      ImageView ivDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivDownLoad == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      // Fetched as a plain View so LayoutNoDataBinding.bind can wrap it; the nested binding is
      // what the field keeps.
      View llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_llNoData = LayoutNoDataBinding.bind(llNoData);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.remove_ly;
      LinearLayout removeLy = ViewBindings.findChildViewById(rootView, id);
      if (removeLy == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.share_ly;
      TextView shareLy = ViewBindings.findChildViewById(rootView, id);
      if (shareLy == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topbar;
      RelativeLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvMsgTips;
      TextView tvMsgTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTips == null) {
        break missingId;
      }

      id = R.id.voice_tv;
      TextView voiceTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; another root type throws ClassCastException
      // even after all twenty children were found.
      return new ActivityVoiceBinding((LinearLayout) rootView, backIv, cancelDeleteIv, checkAllIv,
          checkAllTv, checkLy, delLy, binding_flViewStatusBar, footer, header, ivDownLoad, listview,
          binding_llNoData, refreshLayout, removeLy, settingIv, shareLy, titleTv, topbar,
          tvMsgTips, voiceTv);
    }
    // Resolves the id to package:type/entry, for example
    // com.valrevan.immediateposition:id/voice_tv, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reachable only after a break, so the message always names one of the twenty required ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
