/*
 * Collects the alert list screen's two TextViews, a LinearLayout and a ListView under a
 * LinearLayout root. inflate builds R.layout.activity_alert_list and bind checks the four children
 * in order. bind throws a NullPointerException naming the first one not found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityAlertListBinding implements ViewBinding {
  /**
   * Returned by getRoot; the four public views all sit beneath this layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allTv;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final LinearLayout editLv;

  @NonNull
  public final ListView listAlert;

  private ActivityAlertListBinding(@NonNull LinearLayout rootView, @NonNull TextView allTv,
      @NonNull TextView deleteTv, @NonNull LinearLayout editLv, @NonNull ListView listAlert) {
    this.rootView = rootView;
    this.allTv = allTv;
    this.deleteTv = deleteTv;
    this.editLv = editLv;
    this.listAlert = listAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root is built with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attachment under this method's control; with attachToParent true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.activity_alert_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every search, so when editLv is the first one missing, the error
    // names editLv even though allTv and deleteTv were found.
    missingId: {
      id = R.id.allTv;
      TextView allTv = ViewBindings.findChildViewById(rootView, id);
      if (allTv == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.editLv;
      LinearLayout editLv = ViewBindings.findChildViewById(rootView, id);
      if (editLv == null) {
        break missingId;
      }

      id = R.id.list_alert;
      ListView listAlert = ViewBindings.findChildViewById(rootView, id);
      if (listAlert == null) {
        break missingId;
      }

      // All four lookups returned views; the root must be a LinearLayout for this cast to succeed.
      return new ActivityAlertListBinding((LinearLayout) rootView, allTv, deleteTv, editLv,
          listAlert);
    }
    // The numeric id is turned into its resource name so the failure points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
