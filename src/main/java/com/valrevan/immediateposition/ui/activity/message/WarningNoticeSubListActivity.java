/*
 * Shows a list of alarm records of one type, optionally limited to one car, and lets the user
 * search them, open one on a map, and delete several at once. onCreate reads the type and car from
 * the intent, builds the adapter and loading dialog, then asks the server for the list. loadAlarms
 * fills both the adapter and the alarms field, and later deletions edit that field in place. Edit
 * mode is spread over three places that must agree: the ll_edit bar's visibility, the adapter's
 * edit flag, and a Boolean kept as ivTick's tag, which loadAlarms reads back. Replies arrive
 * through retrofit callbacks and update views directly.
 */
package com.valrevan.immediateposition.ui.activity.message;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.blankj.utilcode.util.CollectionUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.core.util.KeyboardUtil;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.message.WarningNoticeSubAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarningNoticeSubListActivity extends MySwipBaseBackActivity {
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_back)
    FrameLayout fl_back;
    @BindView(R.id.fl_right)
    FrameLayout fl_right;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Placeholder that showEmptyState makes visible in place of the list.
     */
    @BindView(R.id.rb_slow)
    RelativeLayout rl_no_data;
    @BindView(R.id.rv_alert)
    RecyclerView rv_alert;
    @BindView(R.id.ll_edit)
    RelativeLayout ll_edit;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.iv_selected_status)
    ImageView iv_selected_status;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.iv_tick)
    ImageView ivTick;

    @BindView(R.id.cl_top)
    ConstraintLayout clTop;

    @BindView(R.id.et_search)
    EditText et_search;
    private QMUITipDialog loadingDialog;
    private WarningNoticeSubAdapter adapter;

    /**
     * Current select-all state. The ll_check_all branch and setAllChecked change it, and it is
     * reset to false when a reload completes in edit mode.
     */
    private boolean allChecked = false;

    /**
     * Alarm type taken from the intent, or -1 when the extra is absent. With no car id and a type
     * of -1, nothing is loaded.
     */
    private int alertType;

    /**
     * Comma list of alarm ids chosen for deletion, ending in a comma whenever it is not empty.
     * selectedAlarms holds the same items so they can be removed locally once the server confirms.
     */
    private String selectedIds = "";
    private List<UserAlarm> selectedAlarms = new ArrayList<>();
    /**
     * After a load this is the same list object that was handed to the adapter. Removing from it
     * and calling setData shows the new contents.
     */
    private List<UserAlarm> alarms = new ArrayList<>();
    private boolean showTick = true;

    /**
     * getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null and
     * "" alike as meaning no car filter.
     */
    private String carId = "";

    private String carNo = "";

    private String carName = "";


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, hides the soft keyboard when KeyboardUtil.isShouldHideKeyboard says
        // so for the focused view and this touch. The event is still passed on so the touch itself
        // works.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.isShouldHideKeyboard(v, ev)) {
                KeyboardUtil.hideKeyboard(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_notice_sub_list);
        ButterKnife.bind(this);
        setupStatusBar();
        alertType = getIntent().getIntExtra("ALERT_TYPE", -1);
        carId = getIntent().getStringExtra("carId");
        carNo = getIntent().getStringExtra("car_no");
        carName = getIntent().getStringExtra("car_name");
        // Order matters. initData must create the adapter and dialog before any click or reply
        // uses them. initTopBar sets ivTick's Boolean tag before initTitleAndList starts a load
        // whose reply unboxes that tag.
        initTopBar();
        initData();
        initTitleAndList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking is paired: onPause here and onResume below.
        MobclickAgent.onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.ll_check_all, R.id.tv_batch_delete, R.id.fl_right})
    public void onViewClicked(View v) {
        // Returns at once when ClickUtils.isFastClick reports a tap too soon after the last one.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.fl_right:
                // Toggles edit mode. The bar's visibility decides the direction, and the tick
                // icon, its tag and the adapter flag are all set to match.
                if (ll_edit.getVisibility() == View.VISIBLE) {
                    setTickState(R.drawable.ic_warning_notice_sub_list_set_tick_state_2, false);
                    ll_edit.setVisibility(View.GONE);
                    adapter.setEditMode(false);
                } else {
                    setTickState(R.drawable.ic_warning_notice_sub_list_set_tick_state, true);
                    ll_edit.setVisibility(View.VISIBLE);
                    adapter.setEditMode(true);
                }
                break;
            case R.id.ll_check_all:
                // There is nothing to select in an empty list, so the state is left alone.
                if (CollectionUtils.isEmpty(adapter.getData())) return;
                if (allChecked) {
                    allChecked = false;
                } else {
                    allChecked = true;
                }
                adapter.setAllChecked(allChecked);
                if (allChecked) {
                    iv_selected_status.setBackgroundResource(R.drawable.ic_app_common_utils_2);
                } else {
                    iv_selected_status.setBackgroundResource(R.drawable.ic_warning_notice_sub_list_iv_selected_status);
                }
                break;
            // Collects the chosen alarmIds as a comma list with a trailing comma, e.g. ids 5 and 9
            // give "5,9,". selectedAlarms is rebuilt the same way.
            case R.id.tv_delete:
                selectedIds = "";
                selectedAlarms.clear();
                List<UserAlarm> datas = adapter.getData();
                if (CollectionUtils.isEmpty(datas)) {
                    break;
                }
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isChoose) {
                        selectedIds += datas.get(i).alarmId + ",";
                        selectedAlarms.add(datas.get(i));
                    }
                }
                // If no item is chosen, selectedIds stays empty and no request is sent.
                if (TextUtils.isEmpty(selectedIds)) {
                    return;
                }
                deleteSelectedAlarms();
                break;
        }

    }

    @OnEditorAction(R.id.et_search)
    public boolean onSearch(TextView v, int actionId, KeyEvent event) {
        String search = v.getText().toString().trim();
        // Runs on the keyboard's search action, or on an Enter key event. Only the key-down is
        // acted on, so one press searches once.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Passes the current type and the typed keyword but no car id.
            loadAlarms(search, "" + alertType, null);
            et_search.clearFocus();
            // Returning true consumes the action. Other actions return false so the editor handles
            // them itself.
            return true;
        }
        return false;
    }

    private void deleteSelectedAlarms() {
        // The dialog stays up until either callback dismisses it.
        showListLoading();
        AddressResolver.getApiService().deleteAlarmsByIds(selectedIds).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissListLoading();
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                dismissListLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // Items are dropped from the local list only after the server accepts the
                    // delete. On failure the list and the selection stay as they were.
                    for (int i = 0; i < selectedAlarms.size(); i++) {
                        alarms.remove(selectedAlarms.get(i));
                    }
                    adapter.setData(alarms);
                    selectedAlarms.clear();
                    selectedIds = "";
                    // Leaves edit mode with the same three steps as the fl_right toggle.
                    if (ll_edit.getVisibility() == View.VISIBLE) {
                        setTickState(R.drawable.ic_warning_notice_sub_list_set_tick_state_2, false);
                        ll_edit.setVisibility(View.GONE);
                        adapter.setEditMode(false);
                    }
                    if (alarms.size() <= 0) {
                        showEmptyState();
                    }
                    showToast(getString(R.raw.warning_select_first));
                } else {
                    AppCommonUtils.showResponseError(response);
                }
            }
        });

    }

    /**
     * Hides the list, tick and edit bar and shows the placeholder. It is used for empty replies,
     * failed requests, and when a delete removes the last item.
     */
    private void showEmptyState() {
        ivTick.setVisibility(View.INVISIBLE);
        rv_alert.setVisibility(View.INVISIBLE);
        rl_no_data.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
    }

    private void initTitleAndList() {
        // Without a car id the screen lists one type with a search box. With a car id the search
        // row is hidden and the top area gets a fixed height from the dimension resource.
        if (TextUtils.isEmpty(carId)) {
            if (alertType != -1) {
                loadAlarms(null, alertType + "", null);
                et_search.setVisibility(View.VISIBLE);
                tvTitle.setText(AlarmTypeConfig.getName(this, alertType));
            }
        } else {
            llSearch.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(AlarmTypeConfig.getName(this, alertType));
            loadAlarms(null, alertType + "", carId);
            // The cast requires clTop's layout params to be LinearLayout.LayoutParams; any other
            // parent type throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clTop.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.dimen_warning_notice_sub_list_height);
            clTop.setLayoutParams(layoutParams);
        }
    }

    private void loadAlarms(String kword, String alertType, String carId) {
        AddressResolver.getApiService().getAlarmList(kword, alertType, carId).enqueue(new Callback<UResponse<List<UserAlarm>>>() {
            @Override
            public void onFailure(Call<UResponse<List<UserAlarm>>> call, Throwable t) {
                hideLoading();
                showEmptyState();
            }

            @Override
            public void onResponse(Call<UResponse<List<UserAlarm>>> call, Response<UResponse<List<UserAlarm>>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // Only a non-empty reply replaces the list. An empty one swaps alarms for a
                    // new empty list and shows the placeholder.
                    if (CollectionUtils.isNotEmpty(response.body().getData())) {
                        alarms = response.body().getData();
                        adapter.setData(response.body().getData());
                        rv_alert.setVisibility(View.VISIBLE);
                        rl_no_data.setVisibility(View.INVISIBLE);

                        if (showTick) {
                            ivTick.setVisibility(View.VISIBLE);
                        } else {
                            ivTick.setVisibility(View.INVISIBLE);
                        }
                        //全选按钮
                        if ((boolean) ivTick.getTag()) {
                            // A tag of true means edit mode was on before the reload, so the edit
                            // bar stays visible and select-all starts unchecked for the new items.
                            // The cast unboxes the tag that initTopBar has already set through
                            // setTickState.
                            ll_edit.setVisibility(View.VISIBLE);
                            iv_selected_status.setBackgroundResource(R.drawable.ic_warning_notice_sub_list_iv_selected_status);
                            allChecked = false;
                        }
                    } else {
                        alarms = new ArrayList<>();
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            }
        });
    }

    private void initTopBar() {
        fl_back.setVisibility(View.VISIBLE);
        fl_back.setOnClickListener((v) -> onBackClicked(v));
        tvRight.setVisibility(View.GONE);
        setTickState(R.drawable.ic_warning_notice_sub_list_set_tick_state_2, false);
        ivTick.setVisibility(View.VISIBLE);
    }

    private void openAlarmMap(UserAlarm alert) {
        // Sends the read request without waiting for its reply, then opens the map straight away.
        AddressResolver.getApiService().readAlarm(alert.alarmId).enqueue(new Callback<UResponse<List<AlarmNewMessage>>>() {
            @Override
            public void onFailure(Call<UResponse<List<AlarmNewMessage>>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<UResponse<List<AlarmNewMessage>>> call, Response<UResponse<List<AlarmNewMessage>>> response) {

            }
        });
        // Clears isNew on the list item object itself, whatever the server answers.
        alert.isNew = false;
        OperationStatics.instance().isMoveAlarmMap = false;
        Intent intent = new Intent(this, AlarmMapNewActivity.class);
        intent.putExtra("alert", alert);
        intent.putExtra("title", tvTitle.getText().toString());
        intent.putExtra("carId", alert.carId);
        intent.putExtra("address", alert.address);
        startActivity(intent);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * The tag stores whether edit mode is on next to the icon, so code holding only the view can
     * read the mode back, as loadAlarms does.
     */
    private void setTickState(int resId, boolean showTick) {
        ivTick.setBackgroundResource(resId);
        ivTick.setTag(showTick);
    }

    private void showListLoading() {
        // Relies on initData having already created the dialog.
        loadingDialog.show();
    }

    private void dismissListLoading() {
        // The null and isShowing checks let either network callback call this even when no dialog
        // is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initData() {
        rv_alert.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WarningNoticeSubAdapter(this);
        rv_alert.setAdapter(adapter);
        // Item clicks arrive as a general type and are cast to UserAlarm before the map is opened.
        adapter.setOnItemClickListener((alert) -> {
            openAlarmMap((UserAlarm) alert);
        });
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
    }

    /**
     * Updates only the flag and the select-all icon. Unlike the ll_check_all branch, it does not
     * call adapter.setAllChecked.
     */
    public void setAllChecked(boolean checked) {
        allChecked = checked;
        if (checked) {
            iv_selected_status.setBackgroundResource(R.drawable.ic_app_common_utils_2);
        } else {
            iv_selected_status.setBackgroundResource(R.drawable.ic_warning_notice_sub_list_iv_selected_status);
        }
    }
}
