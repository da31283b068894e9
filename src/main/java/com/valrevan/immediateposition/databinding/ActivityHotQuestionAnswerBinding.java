/*
 * Inflates or wraps the activity_hot_question_answer layout and exposes its CommonTitleView and
 * WebView as final fields beside a LinearLayout root. Calls run from inflate to bind to the
 * private constructor. bind checks titleView before wvView and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_hot_question_answer, looked up once in bind.
 */
public final class ActivityHotQuestionAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final WebView wvView;

  private ActivityHotQuestionAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleView titleView, @NonNull WebView wvView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.wvView = wvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHotQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHotQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it to parent; adding happens below, and only when asked for.
    View root = inflater.inflate(R.layout.activity_hot_question_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHotQuestionAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleView;
      // findChildViewById is generic, so its result is cast to CommonTitleView at this assignment;
      // a view of another class under this id throws ClassCastException here.
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.wvView;
      WebView wvView = ViewBindings.findChildViewById(rootView, id);
      if (wvView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other view type throws
      // ClassCastException.
      return new ActivityHotQuestionAnswerBinding((LinearLayout) rootView, titleView, wvView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
