/*
 * Gives typed, ready-made references to the views of one device-details layout, so callers never
 * look views up themselves. Both inflate methods end in bind, and a caller that already holds an
 * inflated root can call bind directly. bind searches under the root for twenty-five views and
 * wraps the two line views in nested bindings. Only when every lookup succeeds does it call the
 * private constructor, so an instance never holds a missing view. After that, the instance keeps
 * no state beyond these references and the root returned by getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Instances come only from bind, because the constructor is private, and every public field points
 * into the tree under rootView.
 */
public final class ActivityDealerDeviceDetailsBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to LinearLayout, so a layout whose root is another type
   * fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dealerDevicePlatformExpireTv;

  @NonNull
  public final EditText etDealerDeviceName;

  @NonNull
  public final EditText etDealerDeviceNumber;

  @NonNull
  public final EditText etDealerDeviceRemark;

  @NonNull
  public final EditText etDealerDeviceSim;

  @NonNull
  public final EditText etDealerRemark;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RoundedImageView ivDealerDeviceLogo;

  /**
   * This holds a nested binding rather than the plain View found by id: bind passes the found view
   * to LineF6f6f61DpHeightBinding.bind and stores the result here.
   */
  @NonNull
  public final LineF6f6f61DpHeightBinding lineDealerRemark;

  /**
   * This is built the same way as lineDealerRemark, but from the view with id line_remark.
   */
  @NonNull
  public final LineF6f6f61DpHeightBinding lineRemark;

  @NonNull
  public final LinearLayout llCarIcon;

  @NonNull
  public final LinearLayout llDealerDeviceImei;

  @NonNull
  public final LinearLayout llDealerDeviceOwner;

  @NonNull
  public final LinearLayout llDealerDeviceRemark;

  @NonNull
  public final LinearLayout llDealerDeviceType;

  @NonNull
  public final LinearLayout llDealerDeviceUserExpired;

  @NonNull
  public final LinearLayout llDealerRemark;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvDealerDeviceActivation;

  @NonNull
  public final TextView tvDealerDeviceExpired;

  @NonNull
  public final TextView tvDealerDeviceImei;

  @NonNull
  public final TextView tvDealerDeviceOwner;

  @NonNull
  public final TextView tvDealerDeviceType;

  @NonNull
  public final TextView tvWordsNumber;

  @NonNull
  public final TextView tvWordsNumberDealerRemark;

  /**
   * The constructor stores references only and checks nothing, because bind, its one caller, tests
   * every value for null before passing it.
   */
  private ActivityDealerDeviceDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dealerDevicePlatformExpireTv, @NonNull EditText etDealerDeviceName,
      @NonNull EditText etDealerDeviceNumber, @NonNull EditText etDealerDeviceRemark,
      @NonNull EditText etDealerDeviceSim, @NonNull EditText etDealerRemark,
      @NonNull ImageView ivArrow, @NonNull RoundedImageView ivDealerDeviceLogo,
      @NonNull LineF6f6f61DpHeightBinding lineDealerRemark,
      @NonNull LineF6f6f61DpHeightBinding lineRemark, @NonNull LinearLayout llCarIcon,
      @NonNull LinearLayout llDealerDeviceImei, @NonNull LinearLayout llDealerDeviceOwner,
      @NonNull LinearLayout llDealerDeviceRemark, @NonNull LinearLayout llDealerDeviceType,
      @NonNull LinearLayout llDealerDeviceUserExpired, @NonNull LinearLayout llDealerRemark,
      @NonNull CommonTitleView title, @NonNull TextView tvDealerDeviceActivation,
      @NonNull TextView tvDealerDeviceExpired, @NonNull TextView tvDealerDeviceImei,
      @NonNull TextView tvDealerDeviceOwner, @NonNull TextView tvDealerDeviceType,
      @NonNull TextView tvWordsNumber, @NonNull TextView tvWordsNumberDealerRemark) {
    this.rootView = rootView;
    this.dealerDevicePlatformExpireTv = dealerDevicePlatformExpireTv;
    this.etDealerDeviceName = etDealerDeviceName;
    this.etDealerDeviceNumber = etDealerDeviceNumber;
    this.etDealerDeviceRemark = etDealerDeviceRemark;
    this.etDealerDeviceSim = etDealerDeviceSim;
    this.etDealerRemark = etDealerRemark;
    this.ivArrow = ivArrow;
    this.ivDealerDeviceLogo = ivDealerDeviceLogo;
    this.lineDealerRemark = lineDealerRemark;
    this.lineRemark = lineRemark;
    this.llCarIcon = llCarIcon;
    this.llDealerDeviceImei = llDealerDeviceImei;
    this.llDealerDeviceOwner = llDealerDeviceOwner;
    this.llDealerDeviceRemark = llDealerDeviceRemark;
    this.llDealerDeviceType = llDealerDeviceType;
    this.llDealerDeviceUserExpired = llDealerDeviceUserExpired;
    this.llDealerRemark = llDealerRemark;
    this.title = title;
    this.tvDealerDeviceActivation = tvDealerDeviceActivation;
    this.tvDealerDeviceExpired = tvDealerDeviceExpired;
    this.tvDealerDeviceImei = tvDealerDeviceImei;
    this.tvDealerDeviceOwner = tvDealerDeviceOwner;
    this.tvDealerDeviceType = tvDealerDeviceType;
    this.tvWordsNumber = tvWordsNumber;
    this.tvWordsNumberDealerRemark = tvWordsNumberDealerRemark;
  }

  /**
   * This returns the exact view bind received, typed as LinearLayout, which is the view a caller
   * attaches or sets as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This inflates with no parent and no attaching, so the root gets no layout parameters from a
   * parent and the caller must place it itself.
   */
  @NonNull
  public static ActivityDealerDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false and added by hand afterwards. This way
   * bind receives the layout's own root, not the parent that inflate returns when it attaches.
   * Passing parent still lets the inflater build layout parameters suited to it. When
   * attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ActivityDealerDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dealer_device_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view is searched for by resource id below rootView, in a fixed order. For example, if
   * et_dealer_device_sim is absent, the first four lookups succeed and id is set to that id. The
   * break then skips every later lookup, and the exception names et_dealer_device_sim; views
   * further down the order are never checked.
   */
  @NonNull
  public static ActivityDealerDeviceDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Every lookup sits inside this labeled block, so a failed check can jump past the constructor
    // call to the error path; the block's last statement returns, so leaving it normally always
    // means a failure.
    missingId: {
      id = R.id.dealer_device_platform_expire_tv;
      TextView dealerDevicePlatformExpireTv = ViewBindings.findChildViewById(rootView, id);
      if (dealerDevicePlatformExpireTv == null) {
        break missingId;
      }

      id = R.id.et_dealer_device_name;
      EditText etDealerDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDealerDeviceName == null) {
        break missingId;
      }

      id = R.id.et_dealer_device_number;
      EditText etDealerDeviceNumber = ViewBindings.findChildViewById(rootView, id);
      if (etDealerDeviceNumber == null) {
        break missingId;
      }

      id = R.id.et_dealer_device_remark;
      EditText etDealerDeviceRemark = ViewBindings.findChildViewById(rootView, id);
      if (etDealerDeviceRemark == null) {
        break missingId;
      }

      id = R.id.et_dealer_device_sim;
      EditText etDealerDeviceSim = ViewBindings.findChildViewById(rootView, id);
      if (etDealerDeviceSim == null) {
        break missingId;
      }

      id = R.id.et_dealer_remark;
      EditText etDealerRemark = ViewBindings.findChildViewById(rootView, id);
      if (etDealerRemark == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_dealer_device_logo;
      RoundedImageView ivDealerDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDealerDeviceLogo == null) {
        break missingId;
      }

      // This line view is fetched as a plain View because only its nested binding needs a concrete
      // type.
      id = R.id.line_dealer_remark;
      View lineDealerRemark = ViewBindings.findChildViewById(rootView, id);
      if (lineDealerRemark == null) {
        break missingId;
      }
      // The wrapping comes after the null check, so the nested bind always receives an existing
      // view.
      LineF6f6f61DpHeightBinding binding_lineDealerRemark = LineF6f6f61DpHeightBinding.bind(lineDealerRemark);

      id = R.id.line_remark;
      View lineRemark = ViewBindings.findChildViewById(rootView, id);
      if (lineRemark == null) {
        break missingId;
      }
      LineF6f6f61DpHeightBinding binding_lineRemark = LineF6f6f61DpHeightBinding.bind(lineRemark);

      id = R.id.ll_car_icon;
      LinearLayout llCarIcon = ViewBindings.findChildViewById(rootView, id);
      if (llCarIcon == null) {
        break missingId;
      }

      id = R.id.ll_dealer_device_imei;
      LinearLayout llDealerDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (llDealerDeviceImei == null) {
        break missingId;
      }

      id = R.id.ll_dealer_device_owner;
      LinearLayout llDealerDeviceOwner = ViewBindings.findChildViewById(rootView, id);
      if (llDealerDeviceOwner == null) {
        break missingId;
      }

      id = R.id.ll_dealer_device_remark;
      LinearLayout llDealerDeviceRemark = ViewBindings.findChildViewById(rootView, id);
      if (llDealerDeviceRemark == null) {
        break missingId;
      }

      id = R.id.ll_dealer_device_type;
      LinearLayout llDealerDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (llDealerDeviceType == null) {
        break missingId;
      }

      id = R.id.ll_dealer_device_user_expired;
      LinearLayout llDealerDeviceUserExpired = ViewBindings.findChildViewById(rootView, id);
      if (llDealerDeviceUserExpired == null) {
        break missingId;
      }

      id = R.id.ll_dealer_remark;
      LinearLayout llDealerRemark = ViewBindings.findChildViewById(rootView, id);
      if (llDealerRemark == null) {
        break missingId;
      }

      // The id title is searched only under this rootView, so the result is this layout's own
      // title view.
      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_dealer_device_activation;
      TextView tvDealerDeviceActivation = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerDeviceActivation == null) {
        break missingId;
      }

      id = R.id.tv_dealer_device_expired;
      TextView tvDealerDeviceExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerDeviceExpired == null) {
        break missingId;
      }

      id = R.id.tv_dealer_device_imei;
      TextView tvDealerDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerDeviceImei == null) {
        break missingId;
      }

      id = R.id.tv_dealer_device_owner;
      TextView tvDealerDeviceOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerDeviceOwner == null) {
        break missingId;
      }

      id = R.id.tv_dealer_device_type;
      TextView tvDealerDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_words_number;
      TextView tvWordsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvWordsNumber == null) {
        break missingId;
      }

      id = R.id.tv_words_number_dealer_remark;
      TextView tvWordsNumberDealerRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvWordsNumberDealerRemark == null) {
        break missingId;
      }

      // This is reached only when every check above passed; the cast relies on the layout's root
      // being a LinearLayout.
      return new ActivityDealerDeviceDetailsBinding((LinearLayout) rootView,
          dealerDevicePlatformExpireTv, etDealerDeviceName, etDealerDeviceNumber,
          etDealerDeviceRemark, etDealerDeviceSim, etDealerRemark, ivArrow, ivDealerDeviceLogo,
          binding_lineDealerRemark, binding_lineRemark, llCarIcon, llDealerDeviceImei,
          llDealerDeviceOwner, llDealerDeviceRemark, llDealerDeviceType, llDealerDeviceUserExpired,
          llDealerRemark, title, tvDealerDeviceActivation, tvDealerDeviceExpired, tvDealerDeviceImei,
          tvDealerDeviceOwner, tvDealerDeviceType, tvWordsNumber, tvWordsNumberDealerRemark);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view instead of a number; it throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as a NullPointerException from bind and from both inflate methods,
    // and no binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
