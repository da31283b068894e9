/*
 * Wraps the inflated activity_chose_device_type layout in an object that holds a final, typed
 * reference to each required view, so callers reach the children without repeated lookups. Callers
 * enter through inflate, which inflates the layout and hands its root to bind, or they call bind
 * directly on a root they already have. bind resolves every child ID in a fixed order. It then
 * either builds the instance through the private constructor or throws, naming the first child it
 * could not find. The root is a DrawerLayout, and the same object fills both the private rootView
 * field and the public dlLayout field.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.NavView;

public final class ActivityChoseDeviceTypeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object as rootView: bind takes it by casting the root instead of searching
   * for it, so the two fields never differ.
   */
  @NonNull
  public final DrawerLayout dlLayout;

  @NonNull
  public final EditText etSearch;

  /**
   * Holds the binding object that ViewDeviceTypeFilterBinding.bind built from the filter child,
   * not the child view itself.
   */
  @NonNull
  public final ViewDeviceTypeFilterBinding filter;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ListView lvDeviceType;

  @NonNull
  public final RelativeLayout normalRl;

  @NonNull
  public final NavView nv;

  @NonNull
  public final ListView searchList;

  @NonNull
  public final RelativeLayout searchRl;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvPressingChar;

  /**
   * Private, so instances come only from bind, after every reference has been found non-null.
   */
  private ActivityChoseDeviceTypeBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout dlLayout, @NonNull EditText etSearch,
      @NonNull ViewDeviceTypeFilterBinding filter, @NonNull ImageView ivCloseSearch,
      @NonNull ImageView ivSearch, @NonNull ListView lvDeviceType,
      @NonNull RelativeLayout normalRl, @NonNull NavView nv, @NonNull ListView searchList,
      @NonNull RelativeLayout searchRl, @NonNull CommonTitleView title,
      @NonNull TextView tvPressingChar) {
    this.rootView = rootView;
    this.dlLayout = dlLayout;
    this.etSearch = etSearch;
    this.filter = filter;
    this.ivCloseSearch = ivCloseSearch;
    this.ivSearch = ivSearch;
    this.lvDeviceType = lvDeviceType;
    this.normalRl = normalRl;
    this.nv = nv;
    this.searchList = searchList;
    this.searchRl = searchRl;
    this.title = title;
    this.tvPressingChar = tvPressingChar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoseDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached and gets no layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoseDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, while a non-null parent still
    // supplies layout parameters; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_chose_device_type, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException, so
      // attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoseDeviceTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return; id still holds
    // the ID that was being sought when the break happened.
    missingId: {
      // findChildViewById searches only beneath the root, so the root itself is taken by cast; a
      // root that is not a DrawerLayout fails here with ClassCastException before any ID is
      // checked.
      DrawerLayout dlLayout = (DrawerLayout) rootView;

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.filter;
      View filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }
      // The nested binding is built only once the filter child is known to exist, and any
      // exception it raises propagates unchanged.
      ViewDeviceTypeFilterBinding filterBinding = ViewDeviceTypeFilterBinding.bind(filter);

      id = R.id.iv_close_search;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.lv_device_type;
      ListView lvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (lvDeviceType == null) {
        break missingId;
      }

      id = R.id.normal_rl;
      RelativeLayout normalRl = ViewBindings.findChildViewById(rootView, id);
      if (normalRl == null) {
        break missingId;
      }

      id = R.id.nv;
      NavView nv = ViewBindings.findChildViewById(rootView, id);
      if (nv == null) {
        break missingId;
      }

      id = R.id.search_list;
      ListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchRl = ViewBindings.findChildViewById(rootView, id);
      if (searchRl == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_pressing_char;
      TextView tvPressingChar = ViewBindings.findChildViewById(rootView, id);
      if (tvPressingChar == null) {
        break missingId;
      }

      // The root is passed twice: once as the private root and once as dlLayout.
      return new ActivityChoseDeviceTypeBinding((DrawerLayout) rootView, dlLayout, etSearch,
          filterBinding, ivCloseSearch, ivSearch, lvDeviceType, normalRl, nv, searchList, searchRl,
          title, tvPressingChar);
    }
    // Turns the last attempted id into its resource name. For example, if every view up to
    // iv_search was found but lv_device_type was not, id is R.id.lv_device_type and the message
    // ends with a name of the form package:id/lv_device_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
