/*
 * Gives typed access to the sixteen children of activity_feedback. They are three EditTexts, three
 * TextViews, a Spinner, and three parallel groups, each made of a LinearLayout and two ImageViews.
 * bind finds them in one fixed sequence and either returns a fully populated object or throws,
 * naming the first ID it could not find. inflate is a thin front for bind that creates the tree
 * and attaches it if asked. The instance holds only the views, so text, selection and image state
 * live in the views themselves.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_feedback, looked up once in bind.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so another root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText contactEt;

  @NonNull
  public final EditText contentEt;

  @NonNull
  public final TextView contentNumTv;

  @NonNull
  public final EditText feedbackTitleEt;

  /**
   * oneDeleteIv, oneImageLv and onePictureIv form one of three groups with matching two and three
   * fields. The binding keeps all nine as separate fields and does not link them.
   */
  @NonNull
  public final ImageView oneDeleteIv;

  @NonNull
  public final LinearLayout oneImageLv;

  @NonNull
  public final ImageView onePictureIv;

  @NonNull
  public final TextView pictureNumTv;

  @NonNull
  public final Spinner recordingTimeSpinner;

  @NonNull
  public final TextView subTv;

  @NonNull
  public final ImageView threeDeleteIv;

  @NonNull
  public final LinearLayout threeImageLv;

  @NonNull
  public final ImageView threePictureIv;

  @NonNull
  public final ImageView twoDeleteIv;

  @NonNull
  public final LinearLayout twoImageLv;

  @NonNull
  public final ImageView twoPictureIv;

  /**
   * Takes seventeen arguments, all already null-checked by bind; it only stores them.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText contactEt,
      @NonNull EditText contentEt, @NonNull TextView contentNumTv,
      @NonNull EditText feedbackTitleEt, @NonNull ImageView oneDeleteIv,
      @NonNull LinearLayout oneImageLv, @NonNull ImageView onePictureIv,
      @NonNull TextView pictureNumTv, @NonNull Spinner recordingTimeSpinner,
      @NonNull TextView subTv, @NonNull ImageView threeDeleteIv, @NonNull LinearLayout threeImageLv,
      @NonNull ImageView threePictureIv, @NonNull ImageView twoDeleteIv,
      @NonNull LinearLayout twoImageLv, @NonNull ImageView twoPictureIv) {
    this.rootView = rootView;
    this.contactEt = contactEt;
    this.contentEt = contentEt;
    this.contentNumTv = contentNumTv;
    this.feedbackTitleEt = feedbackTitleEt;
    this.oneDeleteIv = oneDeleteIv;
    this.oneImageLv = oneImageLv;
    this.onePictureIv = onePictureIv;
    this.pictureNumTv = pictureNumTv;
    this.recordingTimeSpinner = recordingTimeSpinner;
    this.subTv = subTv;
    this.threeDeleteIv = threeDeleteIv;
    this.threeImageLv = threeImageLv;
    this.threePictureIv = threePictureIv;
    this.twoDeleteIv = twoDeleteIv;
    this.twoImageLv = twoImageLv;
    this.twoPictureIv = twoPictureIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree. With no parent, the root's layout attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params. The addView below does the attaching,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so at a break it holds the ID that returned null. For
    // example, if all views up to pictureNumTv exist but recordingTimeSpinner does not, the
    // message ends in id/recordingTimeSpinner.
    missingId: {
      id = R.id.contactEt;
      // findChildViewById is generic, so a view found under this ID but of another class fails
      // with ClassCastException here, not with the missing-ID message.
      EditText contactEt = ViewBindings.findChildViewById(rootView, id);
      if (contactEt == null) {
        break missingId;
      }

      id = R.id.contentEt;
      EditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.contentNumTv;
      TextView contentNumTv = ViewBindings.findChildViewById(rootView, id);
      if (contentNumTv == null) {
        break missingId;
      }

      id = R.id.feedbackTitleEt;
      EditText feedbackTitleEt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitleEt == null) {
        break missingId;
      }

      id = R.id.oneDeleteIv;
      ImageView oneDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (oneDeleteIv == null) {
        break missingId;
      }

      id = R.id.oneImageLv;
      LinearLayout oneImageLv = ViewBindings.findChildViewById(rootView, id);
      if (oneImageLv == null) {
        break missingId;
      }

      id = R.id.onePictureIv;
      ImageView onePictureIv = ViewBindings.findChildViewById(rootView, id);
      if (onePictureIv == null) {
        break missingId;
      }

      id = R.id.pictureNumTv;
      TextView pictureNumTv = ViewBindings.findChildViewById(rootView, id);
      if (pictureNumTv == null) {
        break missingId;
      }

      id = R.id.recordingTimeSpinner;
      Spinner recordingTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimeSpinner == null) {
        break missingId;
      }

      id = R.id.subTv;
      TextView subTv = ViewBindings.findChildViewById(rootView, id);
      if (subTv == null) {
        break missingId;
      }

      id = R.id.threeDeleteIv;
      ImageView threeDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (threeDeleteIv == null) {
        break missingId;
      }

      id = R.id.threeImageLv;
      LinearLayout threeImageLv = ViewBindings.findChildViewById(rootView, id);
      if (threeImageLv == null) {
        break missingId;
      }

      id = R.id.threePictureIv;
      ImageView threePictureIv = ViewBindings.findChildViewById(rootView, id);
      if (threePictureIv == null) {
        break missingId;
      }

      id = R.id.twoDeleteIv;
      ImageView twoDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (twoDeleteIv == null) {
        break missingId;
      }

      id = R.id.twoImageLv;
      LinearLayout twoImageLv = ViewBindings.findChildViewById(rootView, id);
      if (twoImageLv == null) {
        break missingId;
      }

      id = R.id.twoPictureIv;
      ImageView twoPictureIv = ViewBindings.findChildViewById(rootView, id);
      if (twoPictureIv == null) {
        break missingId;
      }

      // Every argument except the Spinner shares its type with another: three EditTexts, three
      // TextViews, six ImageViews and three LinearLayouts. A reordering would compile and silently
      // bind the wrong views.
      return new ActivityFeedbackBinding((LinearLayout) rootView, contactEt, contentEt,
          contentNumTv, feedbackTitleEt, oneDeleteIv, oneImageLv, onePictureIv, pictureNumTv,
          recordingTimeSpinner, subTv, threeDeleteIv, threeImageLv, threePictureIv, twoDeleteIv,
          twoImageLv, twoPictureIv);
    }
    // Reached only through a break. getResourceName turns the remaining id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
