/*
 * Binds an edit form made of six EditText inputs, labels, an image, two RelativeLayout rows, an
 * extra ImageView and an included title bar to final fields on one object. Callers get an instance
 * through inflate, which builds the tree and calls bind, or through bind on a tree they already
 * have. bind resolves the ids in a fixed order and either passes all sixteen results to the
 * private constructor or throws, naming the first id it could not find. The included title is
 * wrapped in its own LayoutCommonTitleBinding during that pass.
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

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_device_info, looked up once in bind.
 */
public final class ActivityDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDealerRemark;

  @NonNull
  public final EditText etDeviceContactNumber;

  @NonNull
  public final EditText etDeviceContactPerson;

  @NonNull
  public final EditText etDeviceName;

  @NonNull
  public final EditText etMachinePhoneNumber;

  @NonNull
  public final EditText etNumberPlate;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final RelativeLayout rlDealerRemark;

  /**
   * Typed as ImageView, so the view under R.id.rlDeviceImage must be an ImageView, whatever its
   * prefix suggests.
   */
  @NonNull
  public final ImageView rlDeviceImage;

  @NonNull
  public final RelativeLayout rlDeviceLogo;

  /**
   * Holds the nested binding built by LayoutCommonTitleBinding.bind, not the raw included view.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  @NonNull
  public final TextView tvDeviceContactNumber;

  @NonNull
  public final TextView tvDeviceContactPerson;

  @NonNull
  public final TextView tvDeviceNameTitle;

  @NonNull
  public final TextView tvImageInfo;

  @NonNull
  public final TextView tvNumberPlate;

  /**
   * Private and reached only from bind, after all sixteen lookups have succeeded, so no field is
   * ever null on an instance.
   */
  private ActivityDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDealerRemark, @NonNull EditText etDeviceContactNumber,
      @NonNull EditText etDeviceContactPerson, @NonNull EditText etDeviceName,
      @NonNull EditText etMachinePhoneNumber, @NonNull EditText etNumberPlate,
      @NonNull ImageView ivDeviceImage, @NonNull RelativeLayout rlDealerRemark,
      @NonNull ImageView rlDeviceImage, @NonNull RelativeLayout rlDeviceLogo,
      @NonNull LayoutCommonTitleBinding titleView, @NonNull TextView tvDeviceContactNumber,
      @NonNull TextView tvDeviceContactPerson, @NonNull TextView tvDeviceNameTitle,
      @NonNull TextView tvImageInfo, @NonNull TextView tvNumberPlate) {
    this.rootView = rootView;
    this.etDealerRemark = etDealerRemark;
    this.etDeviceContactNumber = etDeviceContactNumber;
    this.etDeviceContactPerson = etDeviceContactPerson;
    this.etDeviceName = etDeviceName;
    this.etMachinePhoneNumber = etMachinePhoneNumber;
    this.etNumberPlate = etNumberPlate;
    this.ivDeviceImage = ivDeviceImage;
    this.rlDealerRemark = rlDealerRemark;
    this.rlDeviceImage = rlDeviceImage;
    this.rlDeviceLogo = rlDeviceLogo;
    this.titleView = titleView;
    this.tvDeviceContactNumber = tvDeviceContactNumber;
    this.tvDeviceContactPerson = tvDeviceContactPerson;
    this.tvDeviceNameTitle = tvDeviceNameTitle;
    this.tvImageInfo = tvImageInfo;
    this.tvNumberPlate = tvNumberPlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the returned root has no
   * parent yet.
   */
  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root with the parent's
    // layout params. Attaching happens only through the branch below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids mix snake case and camel case, as with et_dealer_remark here and etDeviceContactNumber
      // next, while all field names are camel case. Each id constant must match the layout
      // exactly.
      id = R.id.et_dealer_remark;
      EditText etDealerRemark = ViewBindings.findChildViewById(rootView, id);
      if (etDealerRemark == null) {
        break missingId;
      }

      id = R.id.etDeviceContactNumber;
      EditText etDeviceContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceContactNumber == null) {
        break missingId;
      }

      id = R.id.etDeviceContactPerson;
      EditText etDeviceContactPerson = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceContactPerson == null) {
        break missingId;
      }

      id = R.id.etDeviceName;
      EditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.etMachinePhoneNumber;
      EditText etMachinePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etMachinePhoneNumber == null) {
        break missingId;
      }

      id = R.id.etNumberPlate;
      EditText etNumberPlate = ViewBindings.findChildViewById(rootView, id);
      if (etNumberPlate == null) {
        break missingId;
      }

      id = R.id.ivDeviceImage;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.rlDealerRemark;
      RelativeLayout rlDealerRemark = ViewBindings.findChildViewById(rootView, id);
      if (rlDealerRemark == null) {
        break missingId;
      }

      // Expected to be an ImageView under this id. Any other view class under it fails at the cast
      // on assignment, not at the null check.
      id = R.id.rlDeviceImage;
      ImageView rlDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceImage == null) {
        break missingId;
      }

      id = R.id.rlDeviceLogo;
      RelativeLayout rlDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceLogo == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // Only reached once the included view is known to be non-null. Any exception from the nested
      // bind leaves this method before the five TextView lookups that follow run.
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      id = R.id.tvDeviceContactNumber;
      TextView tvDeviceContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceContactNumber == null) {
        break missingId;
      }

      id = R.id.tvDeviceContactPerson;
      TextView tvDeviceContactPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceContactPerson == null) {
        break missingId;
      }

      id = R.id.tvDeviceNameTitle;
      TextView tvDeviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNameTitle == null) {
        break missingId;
      }

      id = R.id.tvImageInfo;
      TextView tvImageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvImageInfo == null) {
        break missingId;
      }

      id = R.id.tvNumberPlate;
      TextView tvNumberPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberPlate == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, and binding_titleView fills the titleView
      // parameter. Reordering either side can put a view into the wrong field when two parameters
      // share a type.
      return new ActivityDeviceInfoBinding((LinearLayout) rootView, etDealerRemark,
          etDeviceContactNumber, etDeviceContactPerson, etDeviceName, etMachinePhoneNumber,
          etNumberPlate, ivDeviceImage, rlDealerRemark, rlDeviceImage, rlDeviceLogo,
          binding_titleView, tvDeviceContactNumber, tvDeviceContactPerson, tvDeviceNameTitle,
          tvImageInfo, tvNumberPlate);
    }
    // Only the first missing view is reported. If both etDeviceName and tvNumberPlate are absent,
    // the message names id/etDeviceName, because that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
