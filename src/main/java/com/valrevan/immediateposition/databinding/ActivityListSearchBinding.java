/*
 * Gives typed access to the activity_list_search layout: an EditText, an ImageView, a
 * LinearLayout, a RecyclerView, a SmartRefreshLayout with its ClassicsHeader and ClassicsFooter, a
 * TextView, and an included title layout exposed as its own TitleBinding. inflate builds the view
 * tree and passes the root to bind. bind checks the nine required children in a fixed order, wraps
 * the title include, and only then calls the private constructor. A missing child ends the process
 * with an exception instead of leaving a field null.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public final class ActivityListSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView carTree;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final TextView onLoadmore;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final LinearLayout searchLv;

  /**
   * Holds the nested binding for the included title layout rather than a raw View, so the title's
   * own children are reached through this object.
   */
  @NonNull
  public final TitleBinding title;

  private ActivityListSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView carTree, @NonNull ClassicsFooter footer, @NonNull ClassicsHeader header,
      @NonNull TextView onLoadmore, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull EditText searchEt, @NonNull ImageView searchIv, @NonNull LinearLayout searchLv,
      @NonNull TitleBinding title) {
    this.rootView = rootView;
    this.carTree = carTree;
    this.footer = footer;
    this.header = header;
    this.onLoadmore = onLoadmore;
    this.refreshLayout = refreshLayout;
    this.searchEt = searchEt;
    this.searchIv = searchIv;
    this.searchLv = searchLv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received as its root, typed narrower than the interface
    // so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns this layout's LinearLayout root rather
    // than parent; the addView below attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.activity_list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.carTree;
      RecyclerView carTree = ViewBindings.findChildViewById(rootView, id);
      if (carTree == null) {
        break missingId;
      }

      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.on_loadmore;
      TextView onLoadmore = ViewBindings.findChildViewById(rootView, id);
      if (onLoadmore == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchIv;
      ImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.searchLv;
      LinearLayout searchLv = ViewBindings.findChildViewById(rootView, id);
      if (searchLv == null) {
        break missingId;
      }

      id = R.id.title;
      // The include is found as a plain View by its id at this level, then handed to
      // TitleBinding.bind, which resolves the children of the included layout.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Runs only after the null check above, so it never gets null; an exception thrown inside
      // TitleBinding.bind propagates directly and does not go through the missingId path.
      TitleBinding binding_title = TitleBinding.bind(title);

      // The root is cast to LinearLayout, so a view from a different layout fails here with
      // ClassCastException even when every id matched.
      return new ActivityListSearchBinding((LinearLayout) rootView, carTree, footer, header,
          onLoadmore, refreshLayout, searchEt, searchIv, searchLv, binding_title);
    }
    // Reached only by a break, while id still holds the lookup that failed; for example, a layout
    // lacking both on_loadmore and searchEt reports on_loadmore, the earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
