/*
 * Binds a notice list screen: a LinearLayout root holding a ClassicsHeader, a load-more TextView,
 * a RecyclerView, a SmartRefreshLayout and an included no-data layout. inflate builds the tree and
 * calls bind. bind resolves the five ids in order and binds the include's root through its own
 * nested binding. A missing view anywhere ends the sequence with a NullPointerException that names
 * the resource, so all fields are non-null after success.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_instruction_notice, looked up once in bind.
 */
public final class FragmentInstructionNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final TextView onLoadmore;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LayoutNoDataBinding tvOrderNoDataTip;

  private FragmentInstructionNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull ClassicsHeader header, @NonNull TextView onLoadmore, @NonNull RecyclerView orderList,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LayoutNoDataBinding tvOrderNoDataTip) {
    this.rootView = rootView;
    this.header = header;
    this.onLoadmore = onLoadmore;
    this.orderList = orderList;
    this.refreshLayout = refreshLayout;
    this.tvOrderNoDataTip = tvOrderNoDataTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstructionNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstructionNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is left to addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_instruction_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstructionNoticeBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a check breaks out, it still identifies the
    // missing view for the message.
    missingId: {
      id = R.id.header;
      ClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The onLoadmore field comes from the id on_loadmore, so renaming either the layout id or
      // this line must keep them matched.
      id = R.id.on_loadmore;
      TextView onLoadmore = ViewBindings.findChildViewById(rootView, id);
      if (onLoadmore == null) {
        break missingId;
      }

      id = R.id.orderList;
      RecyclerView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_order_no_data_tip;
      // This id marks an included layout, so it is fetched as a plain View and its nested binding
      // is built from it.
      View tvOrderNoDataTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNoDataTip == null) {
        break missingId;
      }
      // The nested bind can throw on its own for views missing inside the no-data layout.
      LayoutNoDataBinding binding_tvOrderNoDataTip = LayoutNoDataBinding.bind(tvOrderNoDataTip);

      // The cast assumes a LinearLayout root and throws ClassCastException otherwise.
      return new FragmentInstructionNoticeBinding((LinearLayout) rootView, header, onLoadmore,
          orderList, refreshLayout, binding_tvOrderNoDataTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
