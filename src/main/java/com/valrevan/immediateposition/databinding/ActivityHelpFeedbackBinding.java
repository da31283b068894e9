/*
 * Exposes the eight required children of activity_help_feedback through final fields set once by
 * bind. They are an EditText, an ImageView, a TextView, a LinearLayout, two RecyclerViews, a
 * SmartRefreshLayout and a CommonTitleView. inflate creates the tree and defers to bind, which
 * checks each ID in a fixed order and throws on the first miss. The binding holds only references,
 * so visibility and list contents are managed through those views.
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
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_help_feedback, looked up once in bind.
 */
public final class ActivityHelpFeedbackBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so another root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final LinearLayout llSearchHistory;

  /**
   * recycleview and rvHistoryRecord are both RecyclerViews, told apart only by their IDs in bind.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final RecyclerView rvHistoryRecord;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvSearch;

  private ActivityHelpFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivCloseSearch, @NonNull LinearLayout llSearchHistory,
      @NonNull RecyclerView recycleview, @NonNull RecyclerView rvHistoryRecord,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull CommonTitleView title,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.llSearchHistory = llSearchHistory;
    this.recycleview = recycleview;
    this.rvHistoryRecord = rvHistoryRecord;
    this.smartRefresh = smartRefresh;
    this.title = title;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree; with no parent, the root's layout attributes are not applied
    // as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens through addView so the
    // inflated view is returned, and this requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_help_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and the first null breaks out with id still set. For example, if
    // only smartRefresh is absent, six lookups pass, title and tvSearch are never tried, and the
    // message ends in id/smartRefresh.
    missingId: {
      id = R.id.etSearch;
      // The generic findChildViewById casts to the declared type, so a view of another class under
      // this ID throws ClassCastException instead of taking the missing-ID path.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivCloseSearch;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.rv_history_record;
      RecyclerView rvHistoryRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryRecord == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The two RecyclerViews are adjacent arguments of the same type, so swapping them would
      // compile and bind each list to the other field.
      return new ActivityHelpFeedbackBinding((LinearLayout) rootView, etSearch, ivCloseSearch,
          llSearchHistory, recycleview, rvHistoryRecord, smartRefresh, title, tvSearch);
    }
    // getResourceName renders the failing ID as package:type/name, which is appended to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
