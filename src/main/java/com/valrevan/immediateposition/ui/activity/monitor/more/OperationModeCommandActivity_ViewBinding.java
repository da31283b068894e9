/*
 * Connects OperationModeCommandActivity's view fields to the views of its layout and later
 * releases them. The constructor looks up each id in the given root view and assigns the result,
 * cast to its type, to the matching field. unbind drops the target reference and sets every field
 * back to null, and it may be called only once.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;

public class OperationModeCommandActivity_ViewBinding implements Unbinder {
  private OperationModeCommandActivity target;

  @UiThread
  public OperationModeCommandActivity_ViewBinding(OperationModeCommandActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing or its view has a
    // different type, so a layout change fails here rather than later.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.capaLayout = Utils.findRequiredViewAsType(source, R.id.capaLayout, "field 'capaLayout'", CapaLayout.class);
    // The group list field is filled from the flStreetBack id.
    target.groupListView = Utils.findRequiredViewAsType(source, R.id.flStreetBack, "field 'groupListView'", QMUIGroupListView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    // view_status is declared as a plain View, so it is looked up without a cast type.
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.rightIv, "field 'rightIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationModeCommandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the check above and throws.
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.capaLayout = null;
    target.groupListView = null;
    target.llContent = null;
    target.view_status = null;
    target.rightIv = null;
  }
}
