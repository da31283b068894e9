/*
 * Lets the user tick cars, group by group, and sends the picks on to the group edit screen. Two
 * load paths feed one GroupManagementAddAdapter. With no search, reloadGroups is answered in
 * onGroupsChanged with real groups. A typed or scanned keyword uses reloadDevices, answered in
 * onDevicesChanged as one synthetic group. Both paths filter by tabType before display, while
 * onCountsChanged fills the tab labels. State is split between this activity (tabType,
 * searchEmpty, expandedGroup) and the singleton (carGroupIds, keyword, refresh token), and the
 * sort choice persists in SharedPrefsHelper under sort_order_type.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ui.PermissionLists;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import androidx.core.app.ActivityCompat;

import com.baseframe.utils.StatusBarUtil;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.core.util.ui.PermissionHelper;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.FenceCarDataManager;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.event.ScrollEvent2;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.monitor.GroupManagementAddAdapter;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for picking cars to put into a group. Picks build up in chooseList and are handed back
 * through GroupManagementAddList on confirm. List data arrives from the shared FenceCarDataManager
 * singleton through the three callback interfaces.
 */
@Route("GroupManagementChooseActivity")
public class GroupManagementChooseActivity extends MySwipBaseBackActivity implements FenceCarDataManager.DeviceListener, FenceCarDataManager.CountListener, FenceCarDataManager.GroupListener {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.choose_car_expandable)
    ExpandableListView choose_car_expandable;
    @BindView(R.id.text_tab_all)
    TextView text_tab_all;//全部
    @BindView(R.id.text_tab_online)
    TextView text_tab_online;//在线
    @BindView(R.id.text_tab_offline)
    TextView text_tab_offline;//离线
    @BindView(R.id.text_tab_unuse)
    TextView text_tab_unuse;//不可用
    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.iv_customer_chose)
    ImageView iv_customer_chose;
    @BindView(R.id.iv_close_search)
    ImageView iv_close_search;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.tv_text_sort)
    TextView tvTextSort;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;

    private GroupManagementAddAdapter adapter;
    /**
     * Holds one entry per carId, since selectCarItem removes a match instead of adding it again.
     * readIntentArgs may replace this with the very list object held by GroupManagementAddList, so
     * toggles then change that shared list directly.
     */
    private List<com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList> chooseList = new ArrayList<>();
    /**
     * Stays empty unless the intent carries groupType. onConfirmClick navigates only for
     * "editGroup" or "addGroup", so with any other value confirm just stores the picks.
     */
    private String groupType = "";
    /**
     * Read only together with groupType and passed on only in the editGroup case. It can be null
     * if the intent has groupType but no groupId.
     */
    private String groupId = "";
    /**
     * Holds the carGroupId of the last tapped group, cast to int. It is used as the refresh token
     * and, widened back to long, as the key in the singleton's carGroupIds.
     */
    private int selectedGroupId;
    /**
     * Holds the position of the group last expanded by a tap, which onGroupClick compares to
     * decide on collapsing. It is reset to 0 whenever device search results arrive.
     */
    private int expandedGroup = 0;
    private int clickedGroup = 0;
    /**
     * Is true while no keyword search is active. It decides whether tab taps reload groups or
     * devices, and whether a group tap triggers a reload at all.
     */
    private boolean searchEmpty = true;
    /**
     * Selects the status tab: 0 all, 1 online, 2 offline. It is passed to filterDevices and
     * getGroupCount to narrow every loaded list.
     */
    private int tabType = 0;
    /**
     * Is true when the sort button sits at translation 0. Both the scroll listener and
     * listScrollChanged check it, so each moves the button only on a change of state.
     */
    private boolean sortVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_management_choose);
        ButterKnife.bind(this);
        // The bar is made transparent, and the placeholder view under it is then shown and painted
        // white.
        StatusBarUtil.setTransparent(this, null);
        initStatusBar();
        // The label is hidden up front when the flag is off; updateSortText applies the same flag
        // again on every sort change.
        if (! EnvUtils.isSortLabelEnabled()) tvTextSort.setVisibility(View.GONE);
        readIntentArgs();
        initTitleBar();
        initData();
        initListener();
        // All three listeners are registered before reloadGroups, which also lets group responses
        // through again, so the first load is delivered here. restoreSort at the end triggers one
        // more refresh.
        FenceCarDataManager.getInstance().addDeviceListener(this);
        FenceCarDataManager.getInstance().addCountListener(this);
        FenceCarDataManager.getInstance().addGroupListener(this);
        showLoading();
        FenceCarDataManager.getInstance().reloadGroups();
        // Registration lets listScrollChanged receive ScrollEvent2 on the main thread until
        // onDestroy unregisters it.
        EventBusHelper.register(this);
        restoreSort();
    }

    @Override
    protected void onDestroy() {
        // The engine outlives this screen, so its pending requests are cancelled, its selected
        // group and keyword reset and the listeners removed. Otherwise the next user of the
        // singleton would start from this screen's filters, and results would still be sent here.
        FenceCarDataManager.getInstance().cancelGroupRequests();
        FenceCarDataManager.getInstance().setRefreshToken(0L);
        FenceCarDataManager.getInstance().setKeyword("");
        FenceCarDataManager.getInstance().clearSelections();
        FenceCarDataManager.getInstance().cancelDeviceRequests();
        FenceCarDataManager.getInstance().removeDeviceListener(this);
        FenceCarDataManager.getInstance().removeCountListener(this);
        FenceCarDataManager.getInstance().removeGroupListener(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        // groupId is read only when groupType is present; otherwise both keep their empty
        // defaults.
        if (intent != null && intent.getStringExtra("groupType") != null) {
            groupType = intent.getStringExtra("groupType");
            groupId = intent.getStringExtra("groupId");
        }
        // If an earlier visit left picks in the shared holder, that same list is adopted, so
        // earlier picks are kept and further toggles edit it in place.
        if (GroupManagementAddList.instance().chooseList.size() > 0) {
            chooseList = GroupManagementAddList.instance().chooseList;
        }
    }

    private void initStatusBar() {
        findViewById(R.id.flStatusBar).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        titleTv.setText(R.raw.group_choose_title);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(view -> onBackClick(view));
        iv_customer_chose.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(R.raw.group_choose_confirm);
        tv_confirm.setOnClickListener(view -> onConfirmClick(view));

        // Paints the tab row for the starting tabType of 0.
        updateTabStyle(tabType);
    }

    /**
     * Resets all three status tabs to the normal color and background, then highlights only the
     * one matching tab. Any value other than 0, 1 or 2 leaves all three plain. The unusable tab is
     * never restyled here.
     */
    private void updateTabStyle(int tab) {
        text_tab_all.setTextColor(getResources().getColor(R.color.group_tab_normal));
        text_tab_online.setTextColor(getResources().getColor(R.color.group_tab_normal));
        text_tab_offline.setTextColor(getResources().getColor(R.color.group_tab_normal));
        text_tab_all.setBackground(getResources().getDrawable(R.drawable.ic_group_management_choose_text_tab_all_2));
        text_tab_online.setBackground(getResources().getDrawable(R.drawable.ic_group_management_choose_text_tab_all_2));
        text_tab_offline.setBackground(getResources().getDrawable(R.drawable.ic_group_management_choose_text_tab_all_2));
        switch (tab) {
            case 0:
                text_tab_all.setTextColor(getResources().getColor(R.color.white));
                text_tab_all.setBackground(getResources().getDrawable(R.drawable.ic_group_management_choose_text_tab_all));
                break;
            case 1:
                text_tab_online.setTextColor(getResources().getColor(R.color.white));
                text_tab_online.setBackground(getResources().getDrawable(R.drawable.ic_group_management_choose_text_tab_all));
                break;
            case 2:
                text_tab_offline.setTextColor(getResources().getColor(R.color.white));
                text_tab_offline.setBackground(getResources().getDrawable(R.drawable.ic_group_management_choose_text_tab_all));
                break;
        }
    }

    private void initData() {
        adapter = new GroupManagementAddAdapter(this);
        choose_car_expandable.setAdapter(adapter);
        choose_car_expandable.setGroupIndicator(null);
        choose_car_expandable.setOnGroupClickListener((expandableListView, view, groupPosition, id) -> onGroupClick(expandableListView, view, groupPosition, id));
        // Row taps in the adapter report the car's group id, name, IMEI and id, and selectCarItem
        // toggles that car in chooseList.
        adapter.setSelectCallback((carGroupId, carName, imei, carId) -> selectCarItem(carGroupId, carName, imei, carId));
        // The watcher only shows or hides the clear button as text appears or empties. The search
        // itself runs from onSearch on the editor action, not on each keystroke.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    iv_close_search.setVisibility(View.VISIBLE);
                } else {
                    iv_close_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_close_search.setOnClickListener(v -> onClearSearch(v));
        iv_scan.setOnClickListener(v -> onScanClick(v));
    }

    private void initListener() {
        choose_car_expandable.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // When a drag starts, the button is pushed right by its width minus 60 px in
                // Chinese or English, else by its width minus 20 px. For example, a 200 px button
                // shifts 140 px in Chinese. It returns to 0 once scrolling goes idle, and
                // sortVisible keeps repeated callbacks from reapplying the same move.
                if (scrollState == SCROLL_STATE_IDLE && !sortVisible) {
                    llSort.setTranslationX(0);
                    sortVisible = true;
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL && sortVisible) {
                    if (EnvUtils.isChineseEnv() || EnvUtils.isTraditionalChineseEnv() || EnvUtils.isEnglishEnv()) {
                        llSort.setTranslationX(llSort.getWidth() - 60);
                    } else {
                        llSort.setTranslationX(llSort.getWidth() - 20);
                    }
                    sortVisible = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * "1" counts as on; anything else, including an empty or unset value, counts as off, and the
     * toggle switches to the other state.
     */
    private void toggleSort() {
        if ("1".equals(SharedPrefsHelper.getString("sort_order_type"))) {
            disableSortOrder();
        } else {
            enableSortOrder();
        }
    }

    /**
     * Saves "1", swaps the icon and label, then reloads groups so the list is fetched again under
     * the new setting.
     */
    private void enableSortOrder() {
        SharedPrefsHelper.putString("sort_order_type", "1");
        ivSort.setImageDrawable(getDrawable(R.drawable.arg_res_0x7f0806c3));
        // The label is derived by reading the stored value back rather than passing a constant, so
        // it reflects what was actually saved.
        updateSortText("1".equals(SharedPrefsHelper.getString("sort_order_type")));
        FenceCarDataManager.getInstance().reloadGroups();
    }

    private void disableSortOrder() {
        // An empty string is what the "1" checks read as off.
        SharedPrefsHelper.putString("sort_order_type", "");
        ivSort.setImageDrawable(getDrawable(R.drawable.ic_group_management_choose_iv_sort));
        updateSortText("1".equals(SharedPrefsHelper.getString("sort_order_type")));
        FenceCarDataManager.getInstance().reloadGroups();
    }

    /**
     * Reapplies the stored setting at startup. Either branch ends in reloadGroups, so opening the
     * screen loads groups once more after onCreate's own reload.
     */
    private void restoreSort() {
        if ("1".equals(SharedPrefsHelper.getString("sort_order_type"))) enableSortOrder();
        else disableSortOrder();
    }

    /**
     * In Chinese or English the label shows sort by time when on and sort by name when off, and it
     * is visible only if the sort label flag is enabled. In other languages the label is hidden,
     * the icon margin is set to 0, and the container becomes a dimen_device_list_width square with
     * a 40 px right margin. These casts require ivSort to sit in a LinearLayout and llSort in a
     * RelativeLayout, or they throw ClassCastException.
     */
    private void updateSortText(boolean open) {
        if (EnvUtils.isChineseEnv() || EnvUtils.isTraditionalChineseEnv() || EnvUtils.isEnglishEnv()) {
            if (open) {
                tvTextSort.setText(getString(R.raw.group_sort_by_time));
            } else {
                tvTextSort.setText(getString(R.raw.group_sort_by_name));
            }
            tvTextSort.setVisibility(EnvUtils.isSortLabelEnabled() ? View.VISIBLE : View.GONE);
        } else {
            tvTextSort.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivSort.getLayoutParams();
            params.leftMargin = 0;
            ivSort.setLayoutParams(params);
            RelativeLayout.LayoutParams paramLl = (RelativeLayout.LayoutParams) llSort.getLayoutParams();
            paramLl.width = getResources().getDimensionPixelSize(R.dimen.dimen_device_list_width);
            paramLl.height = getResources().getDimensionPixelSize(R.dimen.dimen_device_list_width);
            paramLl.rightMargin = 40;
            llSort.setLayoutParams(paramLl);
        }
    }

    /**
     * Opens the scanner with request code 1 only when no camera permission is missing; its answer
     * comes back in onActivityResult. Otherwise a prompt is shown whose callback asks for the
     * missing permissions.
     */
    private void startScan() {
        String[] permissions = PermissionLists.getMissingCameraPermissions(this);
        if (permissions.length == 0) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 1);
        } else {
            String tips = getString(R.raw.group_choose_tips);
            AppCommonUtils.showQueryInfoPop(GroupManagementChooseActivity.this, tips, msg
                    -> requestCameraPermission(permissions, msg)
            );
        }
    }

    /**
     * Tapping the last expanded group while it is open collapses it and drops its id from the
     * expanded set. Any other tap, with no search active, selects that group, toggles its id in the
     * expanded set and reloads, and the result comes back through onGroupsChanged. During a search
     * only the arrow and index change. Returning false lets the list run its own expand or
     * collapse too.
     */
    private boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        // The arrow flag flips on every tap, before either branch, so the icon follows the tap
        // whether the group opens or closes.
        adapter.getGroups().get(groupPosition).isArrow = !adapter.getGroups().get(groupPosition).isArrow;
        clickedGroup = groupPosition;
        // A collapse needs both conditions; tapping a different open group falls into the else
        // branch and is treated as a new selection.
        if (expandedGroup == groupPosition && choose_car_expandable.isGroupExpanded(groupPosition)) {
            adapter.setGroups(adapter.getGroups());
            choose_car_expandable.collapseGroup(groupPosition);
            selectedGroupId = (int) adapter.getGroups().get(groupPosition).carGroupId;
            // The id is boxed as Long so it equals the elements added in the else branch, which
            // are boxed from long; a boxed Integer would never match them.
            FenceCarDataManager.getInstance().carGroupIds.remove(Long.valueOf(selectedGroupId));
        } else {
            if (searchEmpty) {
                showLoading();
                selectedGroupId = (int) adapter.getGroups().get(groupPosition).carGroupId;
                // The tapped group's id becomes the refresh token before the reload is requested.
                FenceCarDataManager.getInstance().setRefreshToken(selectedGroupId);
                if (FenceCarDataManager.getInstance().carGroupIds.contains((long) selectedGroupId)) {
                    FenceCarDataManager.getInstance().carGroupIds.remove(Long.valueOf(selectedGroupId));
                } else {
                    FenceCarDataManager.getInstance().carGroupIds.add((long) selectedGroupId);
                }
                FenceCarDataManager.getInstance().reloadGroups();
            }
            expandedGroup = groupPosition;
        }
        return false;
    }

    /**
     * Toggles a car in chooseList by carId: a match is removed, and a miss is appended with the
     * given group id, name and IMEI. The adapter receives the updated list either way. Example:
     * with picks [A, B], a tap on B leaves [A], and a tap on C gives [A, B, C].
     */
    private void selectCarItem(int carGroupId, String carName, String imei, String carId) {
        if (chooseList.size() > 0) {
            int i;
            int k = 0;
            boolean change = true;
            // The scan stops at the first match, and since an existing id is always removed rather
            // than added, no carId appears twice.
            for (i = 0; i < chooseList.size(); i++) {
                if (chooseList.get(i).carId.equals(carId)) {
                    change = false;
                    k = i;
                    break;
                }
            }
            if (change) {
                com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList car = new com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList();
                car.carGroupId = carGroupId;
                car.carName = carName;
                car.imei = imei;
                car.carId = carId;
                chooseList.add(car);
            } else {
                chooseList.remove(k);
            }
            adapter.setSelectedCars(chooseList);
        } else {
            com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList car = new com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList();
            car.carGroupId = carGroupId;
            car.carName = carName;
            car.imei = imei;
            car.carId = carId;
            chooseList.add(car);
            adapter.setSelectedCars(chooseList);
        }
    }

    @Override
    public void onDevicesChanged(List<Device> allCars) {
        hideLoading();
        if (isFinishing()) return;
        expandedGroup = 0;
        final Group group = new Group();
        group.isArrow = true;
        group.name = getResources().getString(R.raw.group_ungrouped);
        // An empty result still produces the group, with zero cars, so the list shows it instead
        // of going blank.
        if (allCars.size() <= 0) {
            group.allCount = 0;
            group.cars = new Device[0];
        } else {
            // Here allCount is simply the filtered length, whereas onGroupsChanged asks the engine
            // for each count.
            Device[] filtered = FenceCarDataManager.getInstance().filterDevices(allCars.toArray(new Device[allCars.size()]), tabType);
            group.cars = filtered;
            group.allCount = filtered.length;
        }
        List<Group> groups = new ArrayList<>();
        groups.add(group);
        adapter.setGroups(groups);
        choose_car_expandable.expandGroup(expandedGroup);
    }

    @Override
    public void onGroupsChanged(List<Group> groups) {
        hideLoading();
        if (isFinishing()) return;
        if (groups.size() <= 0) {
            Toast.makeText(this, getString(R.raw.group_none), Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (FenceCarDataManager.getInstance().carGroupIds.contains(groups.get(i).carGroupId)) {
                groups.get(i).isArrow = true;
            }
        }
        for (Group g : groups) {
            // The count is taken before cars is replaced, so getGroupCount still sees the
            // unfiltered array.
            g.allCount = FenceCarDataManager.getInstance().getGroupCount(g, tabType);
            g.cars = FenceCarDataManager.getInstance().filterDevices(g.cars, tabType);
        }
        adapter.setGroups(groups);
        for (int i = 0; i < groups.size(); i++) {
            if (FenceCarDataManager.getInstance().carGroupIds.contains(groups.get(i).carGroupId)) {
                choose_car_expandable.expandGroup(i);
            }
        }
    }

    @Override
    public void onCountsChanged(int total, int online, int offline, int unused) {
        if (isFinishing()) return;
        int allCount=total>999?999:total;
        int onlineCount=online>999?999:online;
        int offlineSum=offline+unused;
        int offlineCount=offlineSum<=999?offlineSum:999;
        String strAll=getString(R.raw.group_tab_all);
        String strOnline=getString(R.raw.group_tab_online);
        String strOffline=getString(R.string.offline);
        text_tab_all.setText(strAll+"("+allCount+")");
        text_tab_online.setText(strOnline+"("+onlineCount+")");
        text_tab_offline.setText(strOffline+"("+offlineCount+")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listScrollChanged(ScrollEvent2 event) {
        if (event.isScrolling() && sortVisible) {
            if (EnvUtils.isChineseEnv() || EnvUtils.isTraditionalChineseEnv() || EnvUtils.isEnglishEnv())
                ObjectAnimator.ofFloat(llSort, "TranslationX", llSort.getWidth() - llSort.getWidth() / 2).setDuration(500).start();
            else
                ObjectAnimator.ofFloat(llSort, "TranslationX", llSort.getWidth() - llSort.getWidth() / 4).setDuration(500).start();
            sortVisible = false;
        } else {
            ObjectAnimator.ofFloat(llSort, "TranslationX", 0f).setDuration(500).start();
            sortVisible = true;
        }
    }

    private void requestCameraPermission(String[] permission, String tips) {
        // Asks for the given permissions with request code 100.
        ActivityCompat.requestPermissions(this, permission, 100);
    }

    /**
     * Clearing returns to group mode: the refresh token is reset to 0 and groups reload.
     * searchEmpty is set again, so tab and group taps use group loads.
     */
    private void onClearSearch(View view) {
        iv_close_search.setVisibility(View.GONE);
        et_search.setText("");
        FenceCarDataManager.getInstance().setRefreshToken(0);
        FenceCarDataManager.getInstance().reloadGroups();
        searchEmpty = true;
    }

    private void onScanClick(View view) {
        startScan();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Publishes the picks to the shared holder, then opens GroupManagementEditActivity with
     * CLEAR_TOP, so an existing instance in the task is brought back and screens above it are
     * closed. Editing passes groupId plus a chooseCar marker, while adding passes nothing.
     */
    private void onConfirmClick(View view) {
        GroupManagementAddList.instance().chooseList = this.chooseList;
        if (groupType.equals("editGroup")) {
            Router.build("GroupManagementEditActivity").with("groupId", groupId).with("chooseCar", "chooseCar").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
        } else if (groupType.equals("addGroup")) {
            Router.build("GroupManagementEditActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        Bundle bundle = data.getExtras();
        if (bundle == null) return;
        if (bundle.getInt("result_type") == 1) {
            String result = bundle.getString("result_string");
            if (result != null && !TextUtils.isEmpty(result)) {
                et_search.setText(result);
                et_search.setSelection(result.length());
                FenceCarDataManager.getInstance().setKeyword(result);
                FenceCarDataManager.getInstance().reloadDevices();
                searchEmpty = false;
            } else {
                Toast.makeText(GroupManagementChooseActivity.this, getString(R.raw.group_move_failed), Toast.LENGTH_LONG).show();
            }
        } else if (bundle.getInt("result_type") == 2) {
            Toast.makeText(GroupManagementChooseActivity.this, getString(R.raw.group_move_done), Toast.LENGTH_LONG).show();
        }
    }

    @OnEditorAction(R.id.et_search)
    public boolean onSearch(TextView v, int actionId, KeyEvent event) {
        String s = v.getText().toString();
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event.getAction())) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            showLoading();
            if (!TextUtils.isEmpty(s)) {
                FenceCarDataManager.getInstance().setKeyword(s);
                FenceCarDataManager.getInstance().reloadDevices();
                searchEmpty = false;
            } else {
                FenceCarDataManager.getInstance().setRefreshToken(0);
                FenceCarDataManager.getInstance().reloadGroups();
                searchEmpty = true;
            }
            return true;
        }
        return false;
    }

    @OnClick({R.id.text_tab_all, R.id.text_tab_online, R.id.text_tab_offline,R.id.ll_sort})
    public void onViewClicked(View view) {
        // Loading is shown for every tap, including sort, whose toggle also ends in a reload that
        // hides it.
        showLoading();
        switch (view.getId()) {
            case R.id.ll_sort:
                toggleSort();
                break;
            case R.id.text_tab_all:
                // Each tab reloads devices during a search, or groups otherwise, so the matching
                // callback reapplies the new tabType, then repaints the tabs.
                tabType = 0;
                if (!searchEmpty) {
                    FenceCarDataManager.getInstance().reloadDevices();
                } else {
                    FenceCarDataManager.getInstance().reloadGroups();
                }
                updateTabStyle(tabType);
                break;
            case R.id.text_tab_online:
                tabType = 1;
                if (!searchEmpty) {
                    FenceCarDataManager.getInstance().reloadDevices();
                } else {
                    FenceCarDataManager.getInstance().reloadGroups();
                }
                updateTabStyle(tabType);
                break;
            case R.id.text_tab_offline:
                tabType = 2;
                if (!searchEmpty) {
                    FenceCarDataManager.getInstance().reloadDevices();
                } else {
                    FenceCarDataManager.getInstance().reloadGroups();
                }
                updateTabStyle(tabType);
                break;
        }
    }
}
