/*
 * Binds the views of the feedback layout, whose root is a RelativeLayout. The layout holds a
 * CommonTitleView title bar, edit fields for a feedback title, content and contact, counter texts
 * for content and pictures, a spinner, a text labelled subTv, and three picture slots. Each slot
 * is a LinearLayout holding a picture image and a delete image. The inflate methods create the
 * layout and pass its root to bind. bind looks up all seventeen views in a fixed order and builds
 * the binding only if none is missing, so every public field is non-null once an instance exists.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class FeedbackBinding implements ViewBinding {
  /**
   * This is the view handed to bind, returned unchanged by getRoot with its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText contactEt;

  @NonNull
  public final EditText contentEt;

  @NonNull
  public final TextView contentNumTv;

  @NonNull
  public final EditText feedbackTitleEt;

  @NonNull
  public final ImageView oneDeleteIv;

  /**
   * The slots are named one, two and three, and each contributes a layout, a picture image and a
   * delete image. Each of these nine views is looked up separately, so a layout that lacks any one
   * of them makes bind throw.
   */
  @NonNull
  public final LinearLayout oneImageLv;

  @NonNull
  public final ImageView onePictureIv;

  @NonNull
  public final TextView pictureNumTv;

  @NonNull
  public final AppCompatSpinner recordingTimeSpinner;

  @NonNull
  public final TextView subTv;

  @NonNull
  public final ImageView threeDeleteIv;

  @NonNull
  public final LinearLayout threeImageLv;

  @NonNull
  public final ImageView threePictureIv;

  /**
   * This field uses the app's own widget class. The view found under R.id.title is cast to
   * CommonTitleView when assigned, so a view of another class under that id throws
   * ClassCastException in bind.
   */
  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final ImageView twoDeleteIv;

  @NonNull
  public final LinearLayout twoImageLv;

  @NonNull
  public final ImageView twoPictureIv;

  private FeedbackBinding(@NonNull RelativeLayout rootView, @NonNull EditText contactEt,
      @NonNull EditText contentEt, @NonNull TextView contentNumTv,
      @NonNull EditText feedbackTitleEt, @NonNull ImageView oneDeleteIv,
      @NonNull LinearLayout oneImageLv, @NonNull ImageView onePictureIv,
      @NonNull TextView pictureNumTv, @NonNull AppCompatSpinner recordingTimeSpinner,
      @NonNull TextView subTv, @NonNull ImageView threeDeleteIv, @NonNull LinearLayout threeImageLv,
      @NonNull ImageView threePictureIv, @NonNull CommonTitleView title,
      @NonNull ImageView twoDeleteIv, @NonNull LinearLayout twoImageLv,
      @NonNull ImageView twoPictureIv) {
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
    this.title = title;
    this.twoDeleteIv = twoDeleteIv;
    this.twoImageLv = twoImageLv;
    this.twoPictureIv = twoPictureIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller owns the returned root and must
    // place it, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value, which bind needs. The parent,
    // when given, only provides layout params. addView then attaches by hand, which is why
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // Every failed lookup jumps past the return to the throw below. The id variable at that point
    // names the first view, in this order, that was not found.
    missingId: {
      id = R.id.contactEt;
      EditText contactEt = rootView.findViewById(id);
      if (contactEt == null) {
        break missingId;
      }

      id = R.id.contentEt;
      EditText contentEt = rootView.findViewById(id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.contentNumTv;
      TextView contentNumTv = rootView.findViewById(id);
      if (contentNumTv == null) {
        break missingId;
      }

      id = R.id.feedbackTitleEt;
      EditText feedbackTitleEt = rootView.findViewById(id);
      if (feedbackTitleEt == null) {
        break missingId;
      }

      id = R.id.oneDeleteIv;
      ImageView oneDeleteIv = rootView.findViewById(id);
      if (oneDeleteIv == null) {
        break missingId;
      }

      id = R.id.oneImageLv;
      LinearLayout oneImageLv = rootView.findViewById(id);
      if (oneImageLv == null) {
        break missingId;
      }

      id = R.id.onePictureIv;
      ImageView onePictureIv = rootView.findViewById(id);
      if (onePictureIv == null) {
        break missingId;
      }

      id = R.id.pictureNumTv;
      TextView pictureNumTv = rootView.findViewById(id);
      if (pictureNumTv == null) {
        break missingId;
      }

      id = R.id.recordingTimeSpinner;
      // The spinner is looked up like the other views. Whatever adapter or selection it needs is
      // not set here.
      AppCompatSpinner recordingTimeSpinner = rootView.findViewById(id);
      if (recordingTimeSpinner == null) {
        break missingId;
      }

      id = R.id.subTv;
      TextView subTv = rootView.findViewById(id);
      if (subTv == null) {
        break missingId;
      }

      id = R.id.threeDeleteIv;
      ImageView threeDeleteIv = rootView.findViewById(id);
      if (threeDeleteIv == null) {
        break missingId;
      }

      id = R.id.threeImageLv;
      LinearLayout threeImageLv = rootView.findViewById(id);
      if (threeImageLv == null) {
        break missingId;
      }

      id = R.id.threePictureIv;
      ImageView threePictureIv = rootView.findViewById(id);
      if (threePictureIv == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.twoDeleteIv;
      ImageView twoDeleteIv = rootView.findViewById(id);
      if (twoDeleteIv == null) {
        break missingId;
      }

      id = R.id.twoImageLv;
      LinearLayout twoImageLv = rootView.findViewById(id);
      if (twoImageLv == null) {
        break missingId;
      }

      id = R.id.twoPictureIv;
      ImageView twoPictureIv = rootView.findViewById(id);
      if (twoPictureIv == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout. The arguments follow the constructor's
      // parameter order, so adding a view means changing the field, the constructor and this call
      // together.
      return new FeedbackBinding((RelativeLayout) rootView, contactEt, contentEt, contentNumTv,
          feedbackTitleEt, oneDeleteIv, oneImageLv, onePictureIv, pictureNumTv, recordingTimeSpinner,
          subTv, threeDeleteIv, threeImageLv, threePictureIv, title, twoDeleteIv, twoImageLv,
          twoPictureIv);
    }
    // Worked example: if only twoPictureIv is missing, all sixteen earlier lookups succeed and id
    // holds R.id.twoPictureIv. The exception then names that id's package:id/twoPictureIv resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
