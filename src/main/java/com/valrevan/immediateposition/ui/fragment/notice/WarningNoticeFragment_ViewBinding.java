/*
 * Binds the fragment's three view fields. The constructor looks each view up in the source by id
 * as a required view of the expected type. unbind clears those fields and drops the stored target,
 * so a second unbind call throws.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

public class WarningNoticeFragment_ViewBinding implements Unbinder {
  private WarningNoticeFragment target;

  @UiThread
  public WarningNoticeFragment_ViewBinding(WarningNoticeFragment target, View source) {
    this.target = target;

    target.rv_warning_notice = Utils.findRequiredViewAsType(source, R.id.rv_warning_notice, "field 'rv_warning_notice'", RecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningNoticeFragment target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_warning_notice = null;
    target.ll_no_data = null;
    target.mRefreshLayout = null;
  }
}
