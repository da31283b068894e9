/*
 * Lets the user choose kilometres or miles as the length unit and saves it as a server preference.
 * Row taps only move the check mark and unitIndex. Confirm in the title sends unitIndex through
 * saveLengthUnit, and only a successful response updates PosApp's useMetricUnits and relaunches
 * the main screen in a cleared task.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @describe ：长度单位
 */
public class LengthUtilActivity extends MySwipBaseBackActivity implements CommonTitleView.OnRightClickListener, View.OnClickListener {

  /**
   * Check-mark icons for the two rows; init and onClick always set one checked and the other
   * unchecked.
   */
  private ImageView ivKm, ivMi;
  private int unitIndex = 0;// 0：公里 1：英里

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_length_util);
    setupStatusBar();
    initView();
    init();
  }

  private void initView() {
    CommonTitleView titleView = findViewById(R.id.titlebar);
    ivKm = findViewById(R.id.iv_km);
    ivMi = findViewById(R.id.iv_mi);

    titleView.setRightText(R.string.confirm);
    titleView.setMOnRightClickListener(this);
    findViewById(R.id.rl_km).setOnClickListener(this);
    findViewById(R.id.rl_mi).setOnClickListener(this);
  }

  private void init() {
    // useMetricUnits true is shown as kilometres, false as miles; saving writes the same mapping
    // back.
    if (PosApp.getInstance().useMetricUnits) {
      ivKm.setImageResource(R.drawable.icon_status_checked);
      ivMi.setImageResource(R.drawable.icon_no_selected);
      unitIndex = 0;
    } else {
      ivMi.setImageResource(R.drawable.icon_status_checked);
      ivKm.setImageResource(R.drawable.icon_no_selected);
      unitIndex = 1;
    }
  }

  @Override
  public void onRightClick() {
    // Saves the current choice even when it equals the stored setting.
    saveLengthUnit(unitIndex);
  }

  /**
   * 配置长度单位
   *
   * @param lengthUnit 0：公里 1：英里
   */
  private void saveLengthUnit(int lengthUnit) {
    // Fast repeated taps are dropped, so one request goes out.
    if (ClickUtils.isFastClick()) return;
    showLoading();

    // Falls back to "-" when there is no user or the name is empty; userId stays unset when there
    // is no user.
    String currentUserName = (AddressResolver.getCurrentUser() != null && !TextUtils.isEmpty(AddressResolver.getCurrentUser().userName)) ? AddressResolver.getCurrentUser().userName : "-";
    CommonParams requestFirst = new CommonParams();
    if (AddressResolver.getCurrentUser() != null) requestFirst.setUserId(String.valueOf(AddressResolver.getCurrentUser().userId));
    requestFirst.userName = currentUserName;
    // Fixed preference id; the value is the unit index as a string, "0" or "1".
    requestFirst.perfenceId = String.valueOf(100L);
    requestFirst.perfenceString = String.valueOf(lengthUnit);

    AddressResolver.getApiService().savePreference(requestFirst).enqueue(new Callback<UResponse<Object>>() {
      @Override
      public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
        if (AppCommonUtils.isSuccessResponse(response)) {
          // Index 0 sets useMetricUnits to true, 1 sets it to false.
          PosApp.getInstance().useMetricUnits = lengthUnit == 0;
          // 回到首页
          Intent intent = AppCommonUtils.getMainIntent(LengthUtilActivity.this);
          // Loading is not hidden on success because clearing the task replaces this screen.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
        } else {
          hideLoading();
          AppCommonUtils.showErrorToast(response);
        }
      }

      @Override
      public void onFailure(Call<UResponse<Object>> call, Throwable t) {
        // A network failure only hides loading, with no message.
        hideLoading();
      }
    });
    // Tracked on every confirm that passes the fast-click check, before any answer, as "km" for 0
    // and "mi" otherwise.
    ClickTracker.instance.trackClickWithValue("profile_settings_lengthunit_tap", "length_unit", lengthUnit == 0 ? "km" : "mi");
  }


  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // Only the two rows change the selection; nothing is saved until confirm.
    int id = v.getId();
    if (R.id.rl_km == id) {
      ivKm.setImageResource(R.drawable.icon_status_checked);
      ivMi.setImageResource(R.drawable.icon_no_selected);
      unitIndex = 0;

    } else if (R.id.rl_mi == id) {
      ivMi.setImageResource(R.drawable.icon_status_checked);
      ivKm.setImageResource(R.drawable.icon_no_selected);
      unitIndex = 1;

    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

}
