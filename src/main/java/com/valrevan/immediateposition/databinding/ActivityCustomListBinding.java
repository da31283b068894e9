/*
 * Binds the activity_custom_list layout, whose root is a ConstraintLayout, to twenty-five typed
 * view fields. inflate loads the layout detached, optionally adds it to a parent, and passes the
 * root to bind. bind fetches the children one id at a time in a fixed order, from cl_item to
 * tv_title_value. It then either constructs the binding with every view found or throws a
 * NullPointerException naming the first id it could not find. The fields are final and set once in
 * the private constructor, so a caller reaches the views only through a binding that passed every
 * lookup.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.CustomInfoView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ActivityCustomListBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to ConstraintLayout, and getRoot returns it; the cast
   * fails with a ClassCastException for a layout whose root is another class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final CustomInfoView customView;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivMore;

  /**
   * Held as a plain View, so the lookup accepts any view class under R.id.line1, and only a
   * missing id makes it fail.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlSensor;

  @NonNull
  public final RelativeLayout rlSubTitle;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView subTitle;

  /**
   * Fields typed MediumBoldTextView, such as title and tvStatus, need the views under those ids to
   * be that class, because the lookup result is cast to the declared local type.
   */
  @NonNull
  public final MediumBoldTextView title;

  /**
   * This field is the CommonTitleView widget itself, unlike the rank and remind layouts, which
   * wrap their titles in a LayoutCommonTitleBinding.
   */
  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvBottomContent;

  @NonNull
  public final TextView tvBottomContentValue;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvSensor;

  @NonNull
  public final TextView tvSensorValue;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final MediumBoldTextView tvStatus;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvSubTitleValue;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitleValue;

  /**
   * Takes the root plus twenty-five views in the order they are declared and found. With this many
   * TextView parameters in a row, swapping two arguments still compiles and binds the wrong text
   * views.
   */
  private ActivityCustomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull CustomInfoView customView, @NonNull ImageView ivCar,
      @NonNull ImageView ivMore, @NonNull View line1, @NonNull LinearLayout llBottom,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlSensor,
      @NonNull RelativeLayout rlSubTitle, @NonNull RelativeLayout rlTitle,
      @NonNull TextView subTitle, @NonNull MediumBoldTextView title,
      @NonNull CommonTitleView titleView, @NonNull TextView tvBottom,
      @NonNull TextView tvBottomContent, @NonNull TextView tvBottomContentValue,
      @NonNull TextView tvPreview, @NonNull TextView tvSensor, @NonNull TextView tvSensorValue,
      @NonNull TextView tvSetting, @NonNull MediumBoldTextView tvStatus,
      @NonNull TextView tvSubTitle, @NonNull TextView tvSubTitleValue, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitleValue) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.customView = customView;
    this.ivCar = ivCar;
    this.ivMore = ivMore;
    this.line1 = line1;
    this.llBottom = llBottom;
    this.rlBottom = rlBottom;
    this.rlSensor = rlSensor;
    this.rlSubTitle = rlSubTitle;
    this.rlTitle = rlTitle;
    this.subTitle = subTitle;
    this.title = title;
    this.titleView = titleView;
    this.tvBottom = tvBottom;
    this.tvBottomContent = tvBottomContent;
    this.tvBottomContentValue = tvBottomContentValue;
    this.tvPreview = tvPreview;
    this.tvSensor = tvSensor;
    this.tvSensorValue = tvSensorValue;
    this.tvSetting = tvSetting;
    this.tvStatus = tvStatus;
    this.tvSubTitle = tvSubTitle;
    this.tvSubTitleValue = tvSubTitleValue;
    this.tvTitle1 = tvTitle1;
    this.tvTitleValue = tvTitleValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout instance on every call, the one bind received.
    return rootView;
  }

  @NonNull
  public static ActivityCustomListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflation from attaching; attachment happens below with addView when
    // requested, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_custom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in declaration order, and the first null breaks out. For example, if tv_preview
    // is absent, the sixteen lookups before it have succeeded, id holds R.id.tv_preview, and none
    // of the eight later ids are checked.
    missingId: {
      id = R.id.cl_item;
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.custom_view;
      CustomInfoView customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.iv_car;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_sensor;
      RelativeLayout rlSensor = ViewBindings.findChildViewById(rootView, id);
      if (rlSensor == null) {
        break missingId;
      }

      id = R.id.rl_sub_title;
      RelativeLayout rlSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlSubTitle == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The id title is looked up separately from titleView; the two are distinct ids, so a layout
      // with only one of them still fails.
      id = R.id.title;
      MediumBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_bottom_content;
      TextView tvBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomContent == null) {
        break missingId;
      }

      id = R.id.tv_bottom_content_value;
      TextView tvBottomContentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomContentValue == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_sensor;
      TextView tvSensor = ViewBindings.findChildViewById(rootView, id);
      if (tvSensor == null) {
        break missingId;
      }

      id = R.id.tv_sensor_value;
      TextView tvSensorValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSensorValue == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_status;
      MediumBoldTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title_value;
      TextView tvSubTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitleValue == null) {
        break missingId;
      }

      // The field tvTitle1 maps to the id tv_title_1; the field name drops the underscore before
      // the digit.
      id = R.id.tv_title_1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_value;
      TextView tvTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleValue == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups returned non-null views; each is passed to its
      // constructor slot in the same order it was found.
      return new ActivityCustomListBinding((ConstraintLayout) rootView, clItem, customView, ivCar,
          ivMore, line1, llBottom, rlBottom, rlSensor, rlSubTitle, rlTitle, subTitle, title,
          titleView, tvBottom, tvBottomContent, tvBottomContentValue, tvPreview, tvSensor,
          tvSensorValue, tvSetting, tvStatus, tvSubTitle, tvSubTitleValue, tvTitle1, tvTitleValue);
    }
    // getResourceName formats id as package:type/entry, for example <package>:id/tv_preview for
    // the case above, so the exception names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
