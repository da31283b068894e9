/*
 * Wraps the view tree of fragment_msg_car, exposing seven typed child views through final fields,
 * among them a search EditText, a RecyclerView and a SmartRefreshLayout. Both inflate overloads
 * end in bind, which looks up each id once in a fixed order and throws on the first one absent, so
 * every field of a constructed instance is non-null. getRoot returns the top LinearLayout; the
 * object keeps no other state.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_msg_car, looked up once in bind.
 */
public final class FragmentMsgCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flDel;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvRightCancel;

  @NonNull
  public final TextView tvRightSetting;

  private FragmentMsgCarBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull FrameLayout flDel, @NonNull ImageView ivFilter, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvRightCancel,
      @NonNull TextView tvRightSetting) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flDel = flDel;
    this.ivFilter = ivFilter;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvRightCancel = tvRightCancel;
    this.tvRightSetting = tvRightSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsgCarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout params from the XML are not applied; callers
    // who add the view themselves must allow for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsgCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent produce layout params while the inflated
    // view itself is returned. The later addView does the attach, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_msg_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsgCarBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in this order: etSearch, fl_del, ivFilter, recyclerView, refreshLayout,
    // tv_right_cancel, tv_right_setting. If ivFilter is missing, for example, id is R.id.ivFilter
    // at the break and the later four are never searched.
    missingId: {
      id = R.id.etSearch;
      // Only descendants of rootView are searched; the root itself cannot satisfy a lookup.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_del;
      FrameLayout flDel = ViewBindings.findChildViewById(rootView, id);
      if (flDel == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_right_cancel;
      TextView tvRightCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvRightCancel == null) {
        break missingId;
      }

      id = R.id.tv_right_setting;
      TextView tvRightSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSetting == null) {
        break missingId;
      }

      // The cast assumes the root handed to bind is a LinearLayout.
      return new FragmentMsgCarBinding((LinearLayout) rootView, etSearch, flDel, ivFilter,
          recyclerView, refreshLayout, tvRightCancel, tvRightSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
