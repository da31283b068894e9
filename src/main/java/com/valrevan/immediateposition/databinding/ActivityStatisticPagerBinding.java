/*
 * Binds the activity_statistic_pager layout: a DrawerLayout, an included drawer layout, a switch
 * icon, a guide container, a MagicIndicator, a title view and a ViewPager, all under a
 * LinearLayout root. The inflate methods produce the tree and pass its root to bind. bind looks
 * each child up in turn, wraps the included layout in a LayoutStatisticDrawerBinding, and only
 * then constructs the binding. Missing any child ends bind with a NullPointerException naming the
 * first absent id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the views of R.layout.activity_statistic_pager, looked up once in bind.
 */
public final class ActivityStatisticPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayoutStatistic;

  /**
   * Nested binding for the included layout, so its children are reached through include's fields
   * rather than through this class.
   */
  @NonNull
  public final LayoutStatisticDrawerBinding include;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final LinearLayout llGuide;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityStatisticPagerBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayoutStatistic, @NonNull LayoutStatisticDrawerBinding include,
      @NonNull ImageView ivSwitch, @NonNull LinearLayout llGuide,
      @NonNull MagicIndicator magicIndicator, @NonNull CommonTitleView titleView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.drawerLayoutStatistic = drawerLayoutStatistic;
    this.include = include;
    this.ivSwitch = ivSwitch;
    this.llGuide = llGuide;
    this.magicIndicator = magicIndicator;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root; attaching, when asked for, is done by hand
    // just after.
    View root = inflater.inflate(R.layout.activity_statistic_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawerLayoutStatistic;
      DrawerLayout drawerLayoutStatistic = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayoutStatistic == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View; the null check has to come before the nested bind, which is
      // given this included root.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutStatisticDrawerBinding binding_include = LayoutStatisticDrawerBinding.bind(include);

      // The resource ids here and at view_pager are snake case while the fields are camel case;
      // renaming either id in the layout must be matched in these lookups.
      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.llGuide;
      LinearLayout llGuide = ViewBindings.findChildViewById(rootView, id);
      if (llGuide == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters, and the cast requires a
      // LinearLayout root.
      return new ActivityStatisticPagerBinding((LinearLayout) rootView, drawerLayoutStatistic,
          binding_include, ivSwitch, llGuide, magicIndicator, titleView, viewPager);
    }
    // Example: if drawerLayoutStatistic and include are present but iv_switch is not, id is
    // R.id.iv_switch here and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
