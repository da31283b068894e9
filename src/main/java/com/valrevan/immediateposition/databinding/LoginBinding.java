/*
 * Gives typed access to the views of the login layout, so callers need no repeated view lookups. A
 * caller either inflates the layout through one of the two inflate overloads, which both end in
 * bind, or passes an already inflated root to bind directly. bind resolves each required child by
 * id in a fixed order and throws on the first one absent, so a returned instance holds a reference
 * to every view. The binding keeps no state beyond these final references and the root it was
 * built from.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.LoginPasswordInputView;

public final class LoginBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot; bind stores the same object in llRoot as
   * well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final RecyclerView cacheUserRv;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final LoginPasswordInputView etUserPwd;

  @NonNull
  public final TextView experienceTv;

  @NonNull
  public final ImageView findIv;

  @NonNull
  public final FrameLayout flPsd;

  @NonNull
  public final FrameLayout flUser;

  @NonNull
  public final ImageView imageCachedUser;

  @NonNull
  public final ImageView infoIv;

  @NonNull
  public final ImageView ivPsd;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final RelativeLayout llFindPwd;

  /**
   * Not looked up by id: bind casts the root itself to LinearLayout, so this is the same view as
   * getRoot().
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final ImageView loginScanIv;

  /**
   * Typed as TextView, and bind casts the found view to that type, so callers must treat it as
   * text, not as an image.
   */
  @NonNull
  public final TextView pwdIv;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvRead;

  @NonNull
  public final TextView tvTestUrlSettings;

  /**
   * Also a TextView despite its suffix; the layout must declare a TextView (or subclass) under
   * user_iv, or bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView userIv;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; it only stores
   * the references.
   */
  private LoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull RecyclerView cacheUserRv, @NonNull CheckBox cbAgree, @NonNull EditText etUserName,
      @NonNull LoginPasswordInputView etUserPwd, @NonNull TextView experienceTv,
      @NonNull ImageView findIv, @NonNull FrameLayout flPsd, @NonNull FrameLayout flUser,
      @NonNull ImageView imageCachedUser, @NonNull ImageView infoIv, @NonNull ImageView ivPsd,
      @NonNull ImageView ivUser, @NonNull RelativeLayout llFindPwd, @NonNull LinearLayout llRoot,
      @NonNull LinearLayout llScan, @NonNull ImageView loginScanIv, @NonNull TextView pwdIv,
      @NonNull CommonTitleView title, @NonNull TextView tvForgetPassword, @NonNull TextView tvRead,
      @NonNull TextView tvTestUrlSettings, @NonNull TextView userIv) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cacheUserRv = cacheUserRv;
    this.cbAgree = cbAgree;
    this.etUserName = etUserName;
    this.etUserPwd = etUserPwd;
    this.experienceTv = experienceTv;
    this.findIv = findIv;
    this.flPsd = flPsd;
    this.flUser = flUser;
    this.imageCachedUser = imageCachedUser;
    this.infoIv = infoIv;
    this.ivPsd = ivPsd;
    this.ivUser = ivUser;
    this.llFindPwd = llFindPwd;
    this.llRoot = llRoot;
    this.llScan = llScan;
    this.loginScanIv = loginScanIv;
    this.pwdIv = pwdIv;
    this.title = title;
    this.tvForgetPassword = tvForgetPassword;
    this.tvRead = tvRead;
    this.tvTestUrlSettings = tvTestUrlSettings;
    this.userIv = userIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout_ attributes on the root are ignored because there is no
    // container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root gets layout params built from it, but attachment stays
    // false so the inflater returns the layout's own root, not the parent, and bind receives the
    // right view.
    View root = inflater.inflate(R.layout.login, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below instead of reaching the
    // constructor call.
    missingId: {
      id = R.id.btn_login;
      // findChildViewById searches the root's descendants; a view found under this id but of
      // another type fails the cast with a ClassCastException instead of yielding null.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cache_user_rv;
      RecyclerView cacheUserRv = ViewBindings.findChildViewById(rootView, id);
      if (cacheUserRv == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.et_user_pwd;
      LoginPasswordInputView etUserPwd = ViewBindings.findChildViewById(rootView, id);
      if (etUserPwd == null) {
        break missingId;
      }

      id = R.id.experience_tv;
      TextView experienceTv = ViewBindings.findChildViewById(rootView, id);
      if (experienceTv == null) {
        break missingId;
      }

      id = R.id.find_iv;
      ImageView findIv = ViewBindings.findChildViewById(rootView, id);
      if (findIv == null) {
        break missingId;
      }

      id = R.id.fl_psd;
      FrameLayout flPsd = ViewBindings.findChildViewById(rootView, id);
      if (flPsd == null) {
        break missingId;
      }

      id = R.id.fl_user;
      FrameLayout flUser = ViewBindings.findChildViewById(rootView, id);
      if (flUser == null) {
        break missingId;
      }

      id = R.id.image_cached_user;
      ImageView imageCachedUser = ViewBindings.findChildViewById(rootView, id);
      if (imageCachedUser == null) {
        break missingId;
      }

      id = R.id.info_iv;
      ImageView infoIv = ViewBindings.findChildViewById(rootView, id);
      if (infoIv == null) {
        break missingId;
      }

      id = R.id.iv_psd;
      ImageView ivPsd = ViewBindings.findChildViewById(rootView, id);
      if (ivPsd == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ll_find_pwd;
      RelativeLayout llFindPwd = ViewBindings.findChildViewById(rootView, id);
      if (llFindPwd == null) {
        break missingId;
      }

      // The root is cast directly, without an id lookup; if it is not a LinearLayout a
      // ClassCastException is thrown here, in the middle of the lookups.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.ll_scan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.login_scan_iv;
      ImageView loginScanIv = ViewBindings.findChildViewById(rootView, id);
      if (loginScanIv == null) {
        break missingId;
      }

      id = R.id.pwd_iv;
      TextView pwdIv = ViewBindings.findChildViewById(rootView, id);
      if (pwdIv == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_read;
      TextView tvRead = ViewBindings.findChildViewById(rootView, id);
      if (tvRead == null) {
        break missingId;
      }

      id = R.id.tv_test_url_settings;
      TextView tvTestUrlSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvTestUrlSettings == null) {
        break missingId;
      }

      id = R.id.user_iv;
      TextView userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root goes in twice, as rootView and as
      // llRoot.
      return new LoginBinding((LinearLayout) rootView, btnLogin, cacheUserRv, cbAgree, etUserName,
          etUserPwd, experienceTv, findIv, flPsd, flUser, imageCachedUser, infoIv, ivPsd, ivUser,
          llFindPwd, llRoot, llScan, loginScanIv, pwdIv, title, tvForgetPassword, tvRead,
          tvTestUrlSettings, userIv);
    }
    // getResourceName gives the full package:type/entry name, so the message names the first
    // missing view in lookup order; if btn_login and title were both absent, only btn_login would
    // be reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails at once rather than returning an object with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
