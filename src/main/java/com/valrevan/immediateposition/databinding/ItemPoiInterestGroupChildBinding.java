/*
 * Binds the item_poi_interest_group_child layout to an icon, a name text and a divider; its
 * LinearLayout root is also exposed as childItemLv. The divider is an included layout: bind finds
 * its root view by id and hands it to LineF6f6f61DpHeightBinding.bind, so the field holds a nested
 * binding rather than a view. The inflate overloads end in bind, which throws with the resource
 * name of the first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemPoiInterestGroupChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView childIconIv;

  @NonNull
  public final LinearLayout childItemLv;

  @NonNull
  public final TextView childNameTv;

  /**
   * Holds the divider's own binding, not the divider view; the view itself is reached through this
   * binding's getRoot.
   */
  @NonNull
  public final LineF6f6f61DpHeightBinding lineChildDivider;

  private ItemPoiInterestGroupChildBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView childIconIv, @NonNull LinearLayout childItemLv,
      @NonNull TextView childNameTv, @NonNull LineF6f6f61DpHeightBinding lineChildDivider) {
    this.rootView = rootView;
    this.childIconIv = childIconIv;
    this.childItemLv = childItemLv;
    this.childNameTv = childNameTv;
    this.lineChildDivider = lineChildDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPoiInterestGroupChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoiInterestGroupChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root that bind expects. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_poi_interest_group_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoiInterestGroupChildBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the id of the missing view.
    int id;
    missingId: {
      id = R.id.child_icon_iv;
      ImageView childIconIv = ViewBindings.findChildViewById(rootView, id);
      if (childIconIv == null) {
        break missingId;
      }

      // childItemLv is the root itself, not the result of a lookup, so id is not reassigned here.
      // A root that is not a LinearLayout fails this cast with ClassCastException.
      LinearLayout childItemLv = (LinearLayout) rootView;

      id = R.id.child_name_tv;
      TextView childNameTv = ViewBindings.findChildViewById(rootView, id);
      if (childNameTv == null) {
        break missingId;
      }

      id = R.id.line_child_divider;
      // Found as a plain View; reading its contents is left to the nested binding below.
      View lineChildDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineChildDivider == null) {
        break missingId;
      }
      // Runs only after the null check, so it never receives null. No exception is caught here, so
      // any failure inside the nested bind leaves this method unchanged rather than as this
      // method's missing-view message.
      LineF6f6f61DpHeightBinding binding_lineChildDivider = LineF6f6f61DpHeightBinding.bind(lineChildDivider);

      return new ItemPoiInterestGroupChildBinding((LinearLayout) rootView, childIconIv,
          childItemLv, childNameTv, binding_lineChildDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
