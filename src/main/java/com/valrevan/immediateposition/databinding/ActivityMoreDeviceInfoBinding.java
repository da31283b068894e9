/*
 * Turns the activity_more_device_info layout into one object whose 49 final fields point at
 * required views under a LinearLayout root. Their types are ConstraintLayouts, a FrameLayout,
 * plain and RoundedImageView images, a LinearLayout, a ScrollView, TextViews and a
 * MediumBoldTextView. inflate creates the tree, and bind resolves every field by id in field
 * declaration order, calling the private constructor only when all 49 are present. The first id
 * that cannot be found stops the lookup and is reported in a NullPointerException, and the views
 * found before it are dropped. After binding, callers read the fields directly, and each field
 * keeps referring to the view found at bind time.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.activity_more_device_info, looked up once in bind.
 */
public final class ActivityMoreDeviceInfoBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, and read through getRoot; it is the same object passed to
   * bind, typed LinearLayout after the cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAddress;

  @NonNull
  public final ConstraintLayout clCustomer;

  @NonNull
  public final ConstraintLayout clIccid;

  @NonNull
  public final ConstraintLayout clLonLat;

  @NonNull
  public final ConstraintLayout clSatellite;

  @NonNull
  public final ConstraintLayout clVinno;

  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivArrowEnd2;

  @NonNull
  public final ImageView ivArrowEnd3;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCopyImei;

  /**
   * RoundedImageView from the com.makeramen library, an ImageView subclass; ImageView methods work
   * on it, while its own rounding setters need this exact type.
   */
  @NonNull
  public final RoundedImageView ivDeviceIcon;

  @NonNull
  public final RoundedImageView ivDeviceImage;

  @NonNull
  public final ImageView linearIcon;

  /**
   * A LinearLayout child separate from the root, which is also a LinearLayout; getRoot returns the
   * root, not this view.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvActiveTime;

  @NonNull
  public final TextView tvActiveTimeTitle;

  @NonNull
  public final TextView tvCarNumber;

  @NonNull
  public final TextView tvCarNumberTitle;

  @NonNull
  public final TextView tvCarVinNo;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvCustomerTitle;

  @NonNull
  public final TextView tvDeviceAddress;

  @NonNull
  public final TextView tvDeviceAddressTitle;

  @NonNull
  public final TextView tvDeviceBeforeNextMaintenanceTitle;

  @NonNull
  public final TextView tvDeviceExpire;

  @NonNull
  public final TextView tvDeviceExpireTitle;

  @NonNull
  public final TextView tvDeviceGpsTime;

  @NonNull
  public final TextView tvDeviceIccid;

  @NonNull
  public final TextView tvDeviceIccidTitle;

  @NonNull
  public final TextView tvDeviceImei;

  @NonNull
  public final TextView tvDeviceLonLat;

  @NonNull
  public final TextView tvDeviceMaintenanceKilometersTitle;

  @NonNull
  public final TextView tvDeviceModelNumber;

  @NonNull
  public final TextView tvDeviceModelNumberTitle;

  /**
   * The only field of the app's own MediumBoldTextView type; every other text field in this
   * binding is a TextView.
   */
  @NonNull
  public final MediumBoldTextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSignalTime;

  @NonNull
  public final TextView tvDeviceSimno;

  /**
   * Declared as ImageView despite the tv prefix, so TextView methods are not available on it; the
   * view with R.id.tvEdit must be an ImageView, or bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView tvEdit;

  @NonNull
  public final TextView tvSatellite;

  @NonNull
  public final TextView tvServiceMark;

  @NonNull
  public final TextView tvServiceMarkTitle;

  @NonNull
  public final TextView tvServicePerson;

  @NonNull
  public final TextView tvServicePersonTitle;

  @NonNull
  public final TextView tvServicePhone;

  @NonNull
  public final TextView tvServicePhoneTitle;

  /**
   * The last field. A new field needs a constructor parameter, an assignment, a lookup in bind and
   * a place in the final constructor call, with the parameter list and the call kept in the same
   * order.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Fifty parameters in declaration order. Many share the TextView type, so a reordering in the
   * call at the end of bind would compile yet put views in the wrong fields.
   */
  private ActivityMoreDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAddress, @NonNull ConstraintLayout clCustomer,
      @NonNull ConstraintLayout clIccid, @NonNull ConstraintLayout clLonLat,
      @NonNull ConstraintLayout clSatellite, @NonNull ConstraintLayout clVinno,
      @NonNull FrameLayout flStart, @NonNull ImageView ivArrowEnd2, @NonNull ImageView ivArrowEnd3,
      @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull ImageView ivCopyImei,
      @NonNull RoundedImageView ivDeviceIcon, @NonNull RoundedImageView ivDeviceImage,
      @NonNull ImageView linearIcon, @NonNull LinearLayout llBottom, @NonNull ScrollView scrollView,
      @NonNull TextView tvActiveTime, @NonNull TextView tvActiveTimeTitle,
      @NonNull TextView tvCarNumber, @NonNull TextView tvCarNumberTitle,
      @NonNull TextView tvCarVinNo, @NonNull TextView tvCustomer, @NonNull TextView tvCustomerTitle,
      @NonNull TextView tvDeviceAddress, @NonNull TextView tvDeviceAddressTitle,
      @NonNull TextView tvDeviceBeforeNextMaintenanceTitle, @NonNull TextView tvDeviceExpire,
      @NonNull TextView tvDeviceExpireTitle, @NonNull TextView tvDeviceGpsTime,
      @NonNull TextView tvDeviceIccid, @NonNull TextView tvDeviceIccidTitle,
      @NonNull TextView tvDeviceImei, @NonNull TextView tvDeviceLonLat,
      @NonNull TextView tvDeviceMaintenanceKilometersTitle, @NonNull TextView tvDeviceModelNumber,
      @NonNull TextView tvDeviceModelNumberTitle, @NonNull MediumBoldTextView tvDeviceName,
      @NonNull TextView tvDeviceSignalTime, @NonNull TextView tvDeviceSimno,
      @NonNull ImageView tvEdit, @NonNull TextView tvSatellite, @NonNull TextView tvServiceMark,
      @NonNull TextView tvServiceMarkTitle, @NonNull TextView tvServicePerson,
      @NonNull TextView tvServicePersonTitle, @NonNull TextView tvServicePhone,
      @NonNull TextView tvServicePhoneTitle, @NonNull TextView tvTitle) {
    // Each assignment copies a reference. The fields are final, so they keep pointing at these
    // views for the binding's lifetime, even if a view is later removed from the tree.
    this.rootView = rootView;
    this.clAddress = clAddress;
    this.clCustomer = clCustomer;
    this.clIccid = clIccid;
    this.clLonLat = clLonLat;
    this.clSatellite = clSatellite;
    this.clVinno = clVinno;
    this.flStart = flStart;
    this.ivArrowEnd2 = ivArrowEnd2;
    this.ivArrowEnd3 = ivArrowEnd3;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivCopyImei = ivCopyImei;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivDeviceImage = ivDeviceImage;
    this.linearIcon = linearIcon;
    this.llBottom = llBottom;
    this.scrollView = scrollView;
    this.tvActiveTime = tvActiveTime;
    this.tvActiveTimeTitle = tvActiveTimeTitle;
    this.tvCarNumber = tvCarNumber;
    this.tvCarNumberTitle = tvCarNumberTitle;
    this.tvCarVinNo = tvCarVinNo;
    this.tvCustomer = tvCustomer;
    this.tvCustomerTitle = tvCustomerTitle;
    this.tvDeviceAddress = tvDeviceAddress;
    this.tvDeviceAddressTitle = tvDeviceAddressTitle;
    this.tvDeviceBeforeNextMaintenanceTitle = tvDeviceBeforeNextMaintenanceTitle;
    this.tvDeviceExpire = tvDeviceExpire;
    this.tvDeviceExpireTitle = tvDeviceExpireTitle;
    this.tvDeviceGpsTime = tvDeviceGpsTime;
    this.tvDeviceIccid = tvDeviceIccid;
    this.tvDeviceIccidTitle = tvDeviceIccidTitle;
    this.tvDeviceImei = tvDeviceImei;
    this.tvDeviceLonLat = tvDeviceLonLat;
    this.tvDeviceMaintenanceKilometersTitle = tvDeviceMaintenanceKilometersTitle;
    this.tvDeviceModelNumber = tvDeviceModelNumber;
    this.tvDeviceModelNumberTitle = tvDeviceModelNumberTitle;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSignalTime = tvDeviceSignalTime;
    this.tvDeviceSimno = tvDeviceSimno;
    this.tvEdit = tvEdit;
    this.tvSatellite = tvSatellite;
    this.tvServiceMark = tvServiceMark;
    this.tvServiceMarkTitle = tvServiceMarkTitle;
    this.tvServicePerson = tvServicePerson;
    this.tvServicePersonTitle = tvServicePersonTitle;
    this.tvServicePhone = tvServicePhone;
    this.tvServicePhoneTitle = tvServicePhoneTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower return type LinearLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater even when not attaching, so the root's layout params from
    // the XML are resolved against parent's type; with a null parent they are not.
    View root = inflater.inflate(R.layout.activity_more_device_info, parent, false);
    if (attachToParent) {
      // Appends the root as parent's last child; parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with all 49 ids below it, as an inflated
   * activity_more_device_info tree has.
   */
  @NonNull
  public static ActivityMoreDeviceInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is the only state that survives a break out of
    // the block.
    int id;
    // Labeled block: each of the 49 null checks breaks to the error path below, while success
    // returns from inside, so code after the block runs only when a view is missing.
    missingId: {
      // The snake-case id cl_address maps to the camel-case field clAddress.
      id = R.id.cl_address;
      // The field type is AndroidX ConstraintLayout, so the layout must use
      // androidx.constraintlayout.widget.ConstraintLayout for this cast to pass.
      ConstraintLayout clAddress = ViewBindings.findChildViewById(rootView, id);
      if (clAddress == null) {
        break missingId;
      }

      id = R.id.clCustomer;
      ConstraintLayout clCustomer = ViewBindings.findChildViewById(rootView, id);
      if (clCustomer == null) {
        break missingId;
      }

      id = R.id.clIccid;
      ConstraintLayout clIccid = ViewBindings.findChildViewById(rootView, id);
      if (clIccid == null) {
        break missingId;
      }

      id = R.id.cl_lon_lat;
      ConstraintLayout clLonLat = ViewBindings.findChildViewById(rootView, id);
      if (clLonLat == null) {
        break missingId;
      }

      id = R.id.clSatellite;
      ConstraintLayout clSatellite = ViewBindings.findChildViewById(rootView, id);
      if (clSatellite == null) {
        break missingId;
      }

      id = R.id.clVinno;
      ConstraintLayout clVinno = ViewBindings.findChildViewById(rootView, id);
      if (clVinno == null) {
        break missingId;
      }

      id = R.id.flStart;
      FrameLayout flStart = ViewBindings.findChildViewById(rootView, id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.ivArrowEnd2;
      ImageView ivArrowEnd2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowEnd2 == null) {
        break missingId;
      }

      id = R.id.ivArrowEnd3;
      ImageView ivArrowEnd3 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowEnd3 == null) {
        break missingId;
      }

      // ActivityHistoryPositionCarBinding also binds R.id.ivBack; each binding finds it only
      // within the rootView it is given.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_copy_imei;
      ImageView ivCopyImei = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyImei == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      // The generic lookup returns whatever view has this id, and the assignment casts it to
      // RoundedImageView, throwing ClassCastException if the layout uses another class.
      RoundedImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ivDeviceImage;
      // The second RoundedImageView. With ivDeviceIcon, it is the only field whose type comes from
      // outside Android, AndroidX and this app.
      RoundedImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.linearIcon;
      ImageView linearIcon = ViewBindings.findChildViewById(rootView, id);
      if (linearIcon == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // From here to the end of the block, every lookup is TextView-typed except tvDeviceName, a
      // MediumBoldTextView, and tvEdit, an ImageView.
      id = R.id.tvActiveTime;
      TextView tvActiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveTime == null) {
        break missingId;
      }

      id = R.id.tvActiveTimeTitle;
      TextView tvActiveTimeTitle = ViewBindings.findChildViewById(rootView, id);
      // Pairs such as tvActiveTime and tvActiveTimeTitle are two separate lookups, so a layout
      // that has one but not the other still fails bind.
      if (tvActiveTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvCarNumber;
      TextView tvCarNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCarNumber == null) {
        break missingId;
      }

      id = R.id.tvCarNumberTitle;
      TextView tvCarNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCarNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvCarVinNo;
      TextView tvCarVinNo = ViewBindings.findChildViewById(rootView, id);
      if (tvCarVinNo == null) {
        break missingId;
      }

      id = R.id.tvCustomer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tvCustomerTitle;
      TextView tvCustomerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceAddress;
      TextView tvDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAddress == null) {
        break missingId;
      }

      id = R.id.tvDeviceAddressTitle;
      TextView tvDeviceAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAddressTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceBeforeNextMaintenanceTitle;
      TextView tvDeviceBeforeNextMaintenanceTitle = ViewBindings.findChildViewById(rootView, id);
      // tvDeviceBeforeNextMaintenanceTitle and tvDeviceMaintenanceKilometersTitle have no matching
      // field without the Title suffix in this binding, so only these Title views are required.
      if (tvDeviceBeforeNextMaintenanceTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceExpire;
      TextView tvDeviceExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceExpire == null) {
        break missingId;
      }

      id = R.id.tvDeviceExpireTitle;
      TextView tvDeviceExpireTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceExpireTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceGpsTime;
      TextView tvDeviceGpsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceGpsTime == null) {
        break missingId;
      }

      id = R.id.tvDeviceIccid;
      TextView tvDeviceIccid = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIccid == null) {
        break missingId;
      }

      id = R.id.tvDeviceIccidTitle;
      TextView tvDeviceIccidTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIccidTitle == null) {
        break missingId;
      }

      // tv_device_imei is one of six snake-case ids here, with tv_device_simno, iv_copy_imei,
      // iv_device_icon, cl_address and cl_lon_lat; the others are camel case.
      id = R.id.tv_device_imei;
      TextView tvDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceImei == null) {
        break missingId;
      }

      id = R.id.tvDeviceLonLat;
      TextView tvDeviceLonLat = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLonLat == null) {
        break missingId;
      }

      id = R.id.tvDeviceMaintenanceKilometersTitle;
      TextView tvDeviceMaintenanceKilometersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMaintenanceKilometersTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceModelNumber;
      TextView tvDeviceModelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModelNumber == null) {
        break missingId;
      }

      id = R.id.tvDeviceModelNumberTitle;
      TextView tvDeviceModelNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModelNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      // The cast to MediumBoldTextView happens at this assignment. A layout that declares a
      // different class under R.id.tvDeviceName makes bind throw ClassCastException, not the
      // missing-id exception.
      MediumBoldTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceSignalTime;
      TextView tvDeviceSignalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSignalTime == null) {
        break missingId;
      }

      id = R.id.tv_device_simno;
      TextView tvDeviceSimno = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSimno == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      ImageView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvSatellite;
      TextView tvSatellite = ViewBindings.findChildViewById(rootView, id);
      if (tvSatellite == null) {
        break missingId;
      }

      id = R.id.tvServiceMark;
      TextView tvServiceMark = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceMark == null) {
        break missingId;
      }

      id = R.id.tvServiceMarkTitle;
      TextView tvServiceMarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceMarkTitle == null) {
        break missingId;
      }

      id = R.id.tvServicePerson;
      TextView tvServicePerson = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePerson == null) {
        break missingId;
      }

      id = R.id.tvServicePersonTitle;
      TextView tvServicePersonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePersonTitle == null) {
        break missingId;
      }

      id = R.id.tvServicePhone;
      TextView tvServicePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePhone == null) {
        break missingId;
      }

      id = R.id.tvServicePhoneTitle;
      TextView tvServicePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePhoneTitle == null) {
        break missingId;
      }

      // The last of the 49 lookups; if only tvTitle is missing, all 48 earlier views are found and
      // then dropped when this breaks.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. rootView is cast to
      // LinearLayout here, so a root of another type throws ClassCastException only after all
      // lookups succeed.
      return new ActivityMoreDeviceInfoBinding((LinearLayout) rootView, clAddress, clCustomer,
          clIccid, clLonLat, clSatellite, clVinno, flStart, ivArrowEnd2, ivArrowEnd3, ivBack, ivBg,
          ivCopyImei, ivDeviceIcon, ivDeviceImage, linearIcon, llBottom, scrollView, tvActiveTime,
          tvActiveTimeTitle, tvCarNumber, tvCarNumberTitle, tvCarVinNo, tvCustomer, tvCustomerTitle,
          tvDeviceAddress, tvDeviceAddressTitle, tvDeviceBeforeNextMaintenanceTitle, tvDeviceExpire,
          tvDeviceExpireTitle, tvDeviceGpsTime, tvDeviceIccid, tvDeviceIccidTitle, tvDeviceImei,
          tvDeviceLonLat, tvDeviceMaintenanceKilometersTitle, tvDeviceModelNumber,
          tvDeviceModelNumberTitle, tvDeviceName, tvDeviceSignalTime, tvDeviceSimno, tvEdit,
          tvSatellite, tvServiceMark, tvServiceMarkTitle, tvServicePerson, tvServicePersonTitle,
          tvServicePhone, tvServicePhoneTitle, tvTitle);
    }
    // id still holds the constant that failed. For example, with ivBg missing, id is R.id.ivBg,
    // and getResourceName returns a name ending in id/ivBg.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers get either a fully bound object or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
