/*
 * Binds the four views of a password-change layout (two LoginPasswordInputView fields, a Button
 * and a CommonTitleView) to final fields. inflate creates the tree and passes its root to bind,
 * which checks each id and builds the object only if all four are present.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.LoginPasswordInputView;

public final class ActivityDealerDeviceModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoginPasswordInputView etPasswordConfirm;

  @NonNull
  public final LoginPasswordInputView etPasswordNew;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final CommonTitleView title;

  private ActivityDealerDeviceModifyPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LoginPasswordInputView etPasswordConfirm,
      @NonNull LoginPasswordInputView etPasswordNew, @NonNull Button okBtn,
      @NonNull CommonTitleView title) {
    this.rootView = rootView;
    this.etPasswordConfirm = etPasswordConfirm;
    this.etPasswordNew = etPasswordNew;
    this.okBtn = okBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealerDeviceModifyPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and then added by hand, so bind always gets this layout's
   * own root; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ActivityDealerDeviceModifyPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dealer_device_modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order and the first failure wins. For example, if ok_btn is
   * missing, both password views are found first, id becomes ok_btn, and title is never checked.
   */
  @NonNull
  public static ActivityDealerDeviceModifyPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.et_password_confirm;
      LoginPasswordInputView etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.et_password_new;
      LoginPasswordInputView etPasswordNew = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordNew == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout whose root has another type fails at
      // this point rather than in the lookups above.
      return new ActivityDealerDeviceModifyPasswordBinding((LinearLayout) rootView,
          etPasswordConfirm, etPasswordNew, okBtn, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
