/*
 * Wraps an inflated list header layout and holds typed, non-null references to six child views, so
 * callers need no repeated lookups. A binding is built only by bind, either directly on an
 * existing view or through the inflate overloads, which inflate the layout and then call bind.
 * bind resolves each child in a fixed order and stops at the first one it cannot find, throwing
 * with that view's resource name. Otherwise the private constructor stores the root and all
 * children, and getRoot hands back the root for adding to a hierarchy.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.motorcade.view.xrecyclerview.SimpleViewSwitcher;

public final class ListviewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lastRefreshTime;

  @NonNull
  public final ImageView listviewHeaderArrow;

  @NonNull
  public final RelativeLayout listviewHeaderContent;

  @NonNull
  public final SimpleViewSwitcher listviewHeaderProgressbar;

  @NonNull
  public final LinearLayout listviewHeaderText;

  @NonNull
  public final TextView refreshStatusTextview;

  private ListviewHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView lastRefreshTime,
      @NonNull ImageView listviewHeaderArrow, @NonNull RelativeLayout listviewHeaderContent,
      @NonNull SimpleViewSwitcher listviewHeaderProgressbar,
      @NonNull LinearLayout listviewHeaderText, @NonNull TextView refreshStatusTextview) {
    this.rootView = rootView;
    this.lastRefreshTime = lastRefreshTime;
    this.listviewHeaderArrow = listviewHeaderArrow;
    this.listviewHeaderContent = listviewHeaderContent;
    this.listviewHeaderProgressbar = listviewHeaderProgressbar;
    this.listviewHeaderText = listviewHeaderText;
    this.refreshStatusTextview = refreshStatusTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-supplied layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // instead of the layout's own root, and bind must receive that root. The parent is still
    // passed so the root gets suitable layout params.
    View root = inflater.inflate(R.layout.listview_header, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break leaves the block with id still set to the lookup that failed. For example, if the
    // arrow view is absent, id holds R.id.listview_header_arrow when control reaches the throw.
    missingId: {
      id = R.id.last_refresh_time;
      TextView lastRefreshTime = ViewBindings.findChildViewById(rootView, id);
      if (lastRefreshTime == null) {
        break missingId;
      }

      id = R.id.listview_header_arrow;
      ImageView listviewHeaderArrow = ViewBindings.findChildViewById(rootView, id);
      if (listviewHeaderArrow == null) {
        break missingId;
      }

      id = R.id.listview_header_content;
      RelativeLayout listviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (listviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.listview_header_progressbar;
      SimpleViewSwitcher listviewHeaderProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (listviewHeaderProgressbar == null) {
        break missingId;
      }

      id = R.id.listview_header_text;
      LinearLayout listviewHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (listviewHeaderText == null) {
        break missingId;
      }

      id = R.id.refresh_status_textview;
      TextView refreshStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatusTextview == null) {
        break missingId;
      }

      return new ListviewHeaderBinding((LinearLayout) rootView, lastRefreshTime, listviewHeaderArrow,
          listviewHeaderContent, listviewHeaderProgressbar, listviewHeaderText,
          refreshStatusTextview);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
