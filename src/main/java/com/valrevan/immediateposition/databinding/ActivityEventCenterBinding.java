/*
 * Builds the activity_event_center view holder by inflating a fresh tree or binding an existing
 * one. It then resolves seven required children in a fixed order and stores them in final fields.
 * Six are plain views; eventPanelView is a nested LayoutEventPanelBinding built from its included
 * subtree. Callers get the tree through getRoot and reach children through the public fields, and
 * no lookup is repeated after bind.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonThirdTitleView;

/**
 * Holds the views of R.layout.activity_event_center, looked up once in bind.
 */
public final class ActivityEventCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Wraps the included panel layout. Its own bind runs during this class's bind, so a view missing
   * inside the panel is reported from there rather than from the message below.
   */
  @NonNull
  public final LayoutEventPanelBinding eventPanelView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CommonThirdTitleView titleView;

  @NonNull
  public final CheckBox tvSubFlag;

  @NonNull
  public final TextView tvTotal;

  private ActivityEventCenterBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LayoutEventPanelBinding eventPanelView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull CommonThirdTitleView titleView, @NonNull CheckBox tvSubFlag,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.eventPanelView = eventPanelView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleView = titleView;
    this.tvSubFlag = tvSubFlag;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach. The result is a detached tree whose root layout
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event_center, parent, false);
    // addView on a null parent throws, so attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.eventPanelView;
      View eventPanelView = ViewBindings.findChildViewById(rootView, id);
      if (eventPanelView == null) {
        break missingId;
      }
      // This runs right after its own lookup and before the later IDs, so a failure inside the
      // panel stops binding before recyclerView is checked.
      LayoutEventPanelBinding binding_eventPanelView = LayoutEventPanelBinding.bind(eventPanelView);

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

      id = R.id.titleView;
      CommonThirdTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_sub_flag;
      CheckBox tvSubFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvSubFlag == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the passed view itself to
      // be a LinearLayout.
      return new ActivityEventCenterBinding((LinearLayout) rootView, drawerLayout,
          binding_eventPanelView, recyclerView, refreshLayout, titleView, tvSubFlag, tvTotal);
    }
    // id still holds the last ID tried, the one that returned null. getResourceName turns it into
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
