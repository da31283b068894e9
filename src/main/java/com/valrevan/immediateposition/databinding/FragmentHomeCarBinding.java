/*
 * Binds the home car screen, with a LinearLayout root whose thirteen descendant views back a title
 * bar, a search bar, a sort control, a tab strip and a ViewPager. inflate creates the tree and
 * passes it to bind. bind looks up each view by id in a fixed order and stops at the first one
 * absent. Only when all thirteen are found does it call the private constructor, so every public
 * field is non-null once an instance exists. Callers reach the views through the fields and the
 * root through getRoot.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_home_car, looked up once in bind.
 */
public final class FragmentHomeCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ImageView ivTitleSearch;

  @NonNull
  public final ImageView ivTitleSwitch;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTextSort;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters follow the same order as the lookups in bind and the argument list at its return. A
   * reordering has to be applied in all three places, or same-typed views (four ImageViews, three
   * TextViews) would silently land in the wrong fields.
   */
  private FragmentHomeCarBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivCloseSearch, @NonNull ImageView ivSort, @NonNull ImageView ivTitleSearch,
      @NonNull ImageView ivTitleSwitch, @NonNull LinearLayout llSort,
      @NonNull RelativeLayout rlSearch, @NonNull RelativeLayout rlTitle,
      @NonNull TabLayout tabLayout, @NonNull TextView tvCancel, @NonNull TextView tvTextSort,
      @NonNull TextView tvTopTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.ivSort = ivSort;
    this.ivTitleSearch = ivTitleSearch;
    this.ivTitleSwitch = ivTitleSwitch;
    this.llSort = llSort;
    this.rlSearch = rlSearch;
    this.rlTitle = rlTitle;
    this.tabLayout = tabLayout;
    this.tvCancel = tvCancel;
    this.tvTextSort = tvTextSort;
    this.tvTopTitle = tvTopTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens through addView when
    // requested, which throws NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.fragment_home_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCarBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below first stores its id, so a break from any check leaves id naming the view
    // that was not found.
    missingId: {
      id = R.id.etSearch;
      // The lookup is generic and typed by the assignment, so a view with this id but of another
      // class fails with ClassCastException rather than returning null.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivCloseSearch;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.ivTitleSearch;
      ImageView ivTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSearch == null) {
        break missingId;
      }

      id = R.id.ivTitleSwitch;
      ImageView ivTitleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSwitch == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.rlSearch;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTextSort;
      TextView tvTextSort = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSort == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // The viewPager field is read from the id view_pager, unlike the other ids, which match
      // their field names. Renaming that id in the layout means changing this line.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new FragmentHomeCarBinding((LinearLayout) rootView, etSearch, ivCloseSearch, ivSort,
          ivTitleSearch, ivTitleSwitch, llSort, rlSearch, rlTitle, tabLayout, tvCancel, tvTextSort,
          tvTopTitle, viewPager);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
