/*
 * Binds the password activity's two input fields, two check boxes and submit button from a layout
 * into the activity's fields, and clears them again on unbind; construction must run on the UI
 * thread, and unbind only once.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class DealerModifyPassWordActivity_ViewBinding implements Unbinder {
  private DealerModifyPassWordActivity target;

  @UiThread
  public DealerModifyPassWordActivity_ViewBinding(DealerModifyPassWordActivity target,
      View source) {
    this.target = target;

    // Each lookup finds the id inside source and casts it to the given type; the quoted text names
    // the field in the error ButterKnife raises when the view is missing.
    target.new_passwordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'new_passwordEt'", EditText.class);
    target.confirm_passwordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'confirm_passwordEt'", EditText.class);
    target.cb_pwd_top = Utils.findRequiredViewAsType(source, R.id.cb_pwd_top, "field 'cb_pwd_top'", CheckBox.class);
    target.cb_pwd_bottom = Utils.findRequiredViewAsType(source, R.id.cb_pwd_bottom, "field 'cb_pwd_bottom'", CheckBox.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerModifyPassWordActivity target = this.target;
    // The target reference doubles as the bound flag, so a second unbind throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.new_passwordEt = null;
    target.confirm_passwordEt = null;
    target.cb_pwd_top = null;
    target.cb_pwd_bottom = null;
    target.submitBtn = null;
  }
}
