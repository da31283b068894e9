/*
 * Shows a full-size, bottom-anchored screen that lists devices in three tabs (all, online,
 * offline), with tab counts pushed in by CarMonitorEngine through onCountsChanged. Each tab click
 * opens a new fragment transaction, swaps that tab's DeviceTreeFragment into the content area and
 * posts AccountChangeEvent with the tab index. The account being viewed lives in currentAccountId
 * and currentChild. When it changes, through a matching UserSelectEvent or a server fetch, its
 * name and counts are written into the title and the shared PosApp, DealerUser, SwitchCar and
 * DeviceTree holders. A sort toggle saved under "sort_order_type" swaps the icon and label and
 * resets the engine, while list scroll events slide the sort button sideways. EventBus and the
 * counts listener are registered in onCreate and removed in onDestroy.
 */
package com.valrevan.immediateposition.ui.activity.list;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.AccountChangeEvent;
import com.valrevan.immediateposition.data.event.ListScrollEvent;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.databinding.ActivityDeviceListBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.fragment.list.base.DeviceTreeFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import com.valrevan.immediateposition.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceListActivity extends BaseActivity implements CarMonitorEngine.CountsListener, View.OnClickListener {

    /**
     * Id of the account whose devices are shown. It starts from the intent or the logged-in user
     * and is replaced when the user picks another account. It is compared against the login id in
     * syncCurrentAccount.
     */
    private long currentAccountId;
    /**
     * Set to "ListFragment" in setupListFragment. It is passed to the account picker, and only
     * UserSelectEvents carrying the same tag are handled here.
     */
    private String sourceTag;

    private ActivityDeviceListBinding binding;
    /**
     * Filled in initViews in the order all, online, offline, so list index equals the selectedTab
     * value used by selectTab.
     */
    private final List<LinearLayout> tabLayouts = new ArrayList<>();
    /**
     * A FragmentTransaction can be committed only once, so each tab click replaces this with a new
     * one before showFragment uses it.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The three tab fragments are created on first click and reused afterwards, so a tab keeps its
     * fragment instance across switches.
     */
    private DeviceTreeFragment allListFragment;
    private DeviceTreeFragment onlineListFragment;
    private DeviceTreeFragment offlineListFragment;
    /**
     * Tab index 0, 1 or 2. It is read from the "type" intent extra and then updated by each tab
     * click; onResume re-selects it.
     */
    private int selectedTab = 0;

    private ChildStruc currentChild;
    private QMUITipDialog loadingDialog;

    /**
     * True while the sort container sits at translation 0, and false after a scroll event has slid
     * it sideways.
     */
    private boolean sortHidden = true;
    /**
     * Cleared only before finishing into the search screen, so that exit skips the slide
     * animation.
     */
    private boolean animateExit = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation is handled before the base activity sets
        // up the window.
        AppCommonUtils.fixOrientationForOreo(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.device_list_enter, R.anim.device_list_exit);
        binding = ActivityDeviceListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pins the window to the bottom, gives it a transparent background and stretches it to
        // full width and height, so the layout's own views shape what is visible.
        Window win = this.getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        if (!EnvUtils.isSortTextAllowed()) {
            binding.tvTextSort.setVisibility(View.GONE);
        }

        // Intent arguments must be read first: initViews and the later selectTab rely on
        // selectedTab and currentAccountId being set.
        loadIntentArgs();
        initViews();
        loadCurrentChild();
        setupListFragment();

        EventBusHelper.register(this);
        CarMonitorEngine.getInstance().addCountsListener(this);
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.loading_2))
                .create();
        loadingDialog.setCancelable(true);

        // Tears down and reloads the monitor groups so counts for the current account arrive
        // through onCountsChanged.
        CarMonitorManager.getInstance().destroy();
        CarMonitorManager.getInstance().refreshGroups();
    }

    private void setupListFragment() {
        sourceTag = "ListFragment";
        refreshListIfNeeded();
    }

    private void loadIntentArgs() {
        // Defaults to the logged-in user. A non-empty currentUserId overrides it. Both are parsed as
        // long and throw on non-numeric text.
        currentAccountId = Long.parseLong(AddressResolver.getUserIdString());
        if (getIntent() != null) {
            // Missing extra falls back to 0, the "all" tab.
            selectedTab = getIntent().getIntExtra("type", 0);
            if (!TextUtils.isEmpty(PosApp.getInstance().currentUserId)) {
                currentAccountId = Long.parseLong(PosApp.getInstance().currentUserId);
            }
        }
    }

    private void beginFragmentTransaction() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    private void initViews() {
        // The top area outside the list closes the screen.
        binding.viewTop.setOnClickListener(this::onBackClicked);

        //全部、在线、离线Tab
        binding.allLv.setOnClickListener(this);
        binding.onlineLv.setOnClickListener(this);
        binding.offlineLv.setOnClickListener(this);

        tabLayouts.add(binding.allLv);
        tabLayouts.add(binding.onlineLv);
        tabLayouts.add(binding.offlineLv);

        binding.tvSearchDevice.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.titleTv.setOnClickListener(this);

        binding.llSort.setOnClickListener(this);

        //恢复保存的排序
        restoreSortOrder();
    }

    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCountsChanged(int total, int online, int offline, int inactive) {
        dismissTipDialog();
        runOnUiThread(() -> updateCounts(total, online, offline, inactive));
    }

    private void updateCounts(int total, int online, int offline, int inactive) {
        updateTabCounts(total, online, offline, inactive);
    }

    private void applyDescendingSort() {
        // Saving "1" marks the time-sorted state that toggleSort and restoreSortOrder test for.
        SharedPrefsHelper.putString("sort_order_type", "1");

        binding.ivSort.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_device_list_binding_8));
        // Re-reads the just-saved value, so the label matches what was stored.
        updateSortView("1".equals(SharedPrefsHelper.getString("sort_order_type")));
        // Resetting the engine makes it recompute with the new sort setting.
        CarMonitorEngine.getInstance().reset();
    }

    private void loadCurrentChild() {
        // Asks the server for the account stored in PosApp.currentUserId, not currentAccountId.
        // The title appears only after a reply that carries data.
        AddressResolver.getApiService().getChildStruc(PosApp.getInstance().currentUserId).enqueue(new Callback<UResponse<ChildStruc>>() {
            @Override
            public void onResponse(Call<UResponse<ChildStruc>> call, Response<UResponse<ChildStruc>> response) {
                // The reply can arrive after the screen is closing, so views are left untouched
                // then.
                if (isFinishing()) {
                    return;
                }

                if (response != null && response.body() != null && response.body().data != null) {
                    currentChild = response.body().data;
                    // An empty source is never "BatchTransfer", so updateTitle here always also
                    // records the account as the last sync id.
                    updateTitle("");
                    binding.titleTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UResponse<ChildStruc>> call, Throwable t) {
                // A failed request only logs; the title stays hidden or unchanged.
                LogUtils.e(t.getMessage());
            }
        });
    }

    /**
     * Clicking the tab view runs onClick, which builds the transaction and swaps in the fragment.
     * Value 3 also opens the offline tab, and values outside 0 to 3 select nothing.
     */
    private void selectTab() {
        switch (selectedTab) {
            case 0:
                tabLayouts.get(0).performClick();
                break;
            case 1:
                tabLayouts.get(1).performClick();
                break;
            case 2:
                tabLayouts.get(2).performClick();
                break;
            case 3:
                tabLayouts.get(2).performClick();
                break;
        }
    }

    private void showFragment(CustomBaseFragment fragment) {
        // Without a prior beginFragmentTransaction nothing is shown.
        if (fragmentTransaction != null && fragment != null) {
            fragmentTransaction.replace(R.id.content, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Every tab is first given its unselected background and the device_tab_selected color. The
     * chosen index then gets its own background and device_tab_normal. An index outside 0 to 2
     * leaves all three in the first style.
     */
    private void updateTabStyles(int selectedIndex) {
        binding.allLv.setBackground(ResourceUtils.getDrawable(R.drawable.ic_device_list_binding_4));
        binding.onlineLv.setBackground(ResourceUtils.getDrawable(R.drawable.ic_device_list_binding_6));
        binding.offlineLv.setBackground(ResourceUtils.getDrawable(R.drawable.ic_device_list_binding_5));

        binding.allTv.setTextColor(getResources().getColor(R.color.device_tab_selected));
        binding.onlineTv.setTextColor(getResources().getColor(R.color.device_tab_selected));
        binding.offlineTv.setTextColor(getResources().getColor(R.color.device_tab_selected));

        switch (selectedIndex) {
            case 0:
                binding.allLv.setBackground(ResourceUtils.getDrawable(R.drawable.ic_device_list_binding));
                binding.allTv.setTextColor(getResources().getColor(R.color.device_tab_normal));
                break;
            case 1:
                binding.onlineLv.setBackground(ResourceUtils.getDrawable(R.drawable.ic_device_list_binding_3));
                binding.onlineTv.setTextColor(getResources().getColor(R.color.device_tab_normal));
                break;
            case 2:
                binding.offlineLv.setBackground(ResourceUtils.getDrawable(R.drawable.ic_device_list_binding_2));
                binding.offlineTv.setTextColor(getResources().getColor(R.color.device_tab_normal));
                break;
        }
    }

    private void updateTitle(String source) {
        // Nothing to show until loadCurrentChild or a picker event has set the account.
        if (currentChild == null) {
            return;
        }
        // The id is parsed as long and throws on non-numeric text. The "BatchTransfer" source
        // skips this sync-time write.
        if (!source.equals("BatchTransfer")) {
            UserExtraCache.getInstance().setLastSyncTime(Long.parseLong(currentChild.id));
        }
        if (currentChild != null && !TextUtils.isEmpty(currentChild.name)) {
            PosApp.getInstance().currentUserName = currentChild.name;
            DealerUser.instance().superiorCustomer = currentChild.name + "[" + currentChild.allDeviceCount + "/" + currentChild.deviceCount + "]";
            DealerUser.instance().userId = Long.parseLong(currentChild.id);

            // Title format is name[allDeviceCount/deviceCount]. For example, name "Fleet" with 12
            // and 5 gives "Fleet[12/5]".
            String newTitle = currentChild.name + "[" + currentChild.allDeviceCount + "/" + currentChild.deviceCount + "]";
            binding.titleTv.setText(newTitle);
            DeviceTree.instance().setDeviceNumber(newTitle);
            // Posts a DealerUser carrying the source so subscribers know what triggered the
            // change.
            EventBus.getDefault().post(new DealerUser(source));
        }
    }

    /**
     * 更新tab上车辆数量
     */
    private void updateTabCounts(int total, int online, int offline, int inactive) {
        try {
            // Counts above 999 are shown as "(999+)". For example, 999 gives "(999)" and 1000
            // gives "(999+)".
            if (total > 999) {
                binding.allTv.setText(getString(R.string.device_list_all) + "(999+)");
            } else {
                binding.allTv.setText(getString(R.string.device_list_all) + "(" + total + ")");
            }

            if (online > 999) {
                binding.onlineTv.setText(getString(R.string.car_status_online) + "(999+)");
            } else {
                binding.onlineTv.setText(getString(R.string.car_status_online) + "(" + online + ")");
            }

            // The offline tab shows offline plus inactive. For example, 600 offline and 500
            // inactive sum to 1100, which shows as "(999+)".
            if (offline + inactive > 999) {
                binding.offlineTv.setText(getString(R.string.offline) + "(999+)");
            } else {
                binding.offlineTv.setText(getString(R.string.offline) + "(" + (offline + inactive) + ")");
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    private void dismissTipDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 更新排序标题
     */
    private void updateSortView(boolean isSort) {
        // In the compact layout the text label is hidden, the icon's left margin is removed, and
        // the container becomes a square of dimen_device_list_width with a 40 px right margin. The
        // method then returns before any label is set.
        if (!EnvUtils.isFullSortLayout()) {
            binding.tvTextSort.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.ivSort.getLayoutParams();
            layoutParams.leftMargin = 0;
            binding.ivSort.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) binding.llSort.getLayoutParams();
            llLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_device_list_width);
            llLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_device_list_width);
            llLayoutParams.rightMargin = 40;
            binding.llSort.setLayoutParams(llLayoutParams);
            return;
        }

        // True selects the "sort by time" label and false the "sort by name" label; both keep the
        // label visible.
        if (isSort) {
            binding.tvTextSort.setText(getString(R.string.device_sort_by_time));
            binding.tvTextSort.setVisibility(View.VISIBLE);
        } else {
            binding.tvTextSort.setText(getString(R.string.device_sort_by_name));
            binding.tvTextSort.setVisibility(View.VISIBLE);
        }

    }

    private void refreshListIfNeeded() {
        // Runs onSortRefreshed only in personal mode.
        if (AppCommonUtils.isPersonalMode()) {
            onSortRefreshed();
        }
    }

    private void toggleSort() {
        // "1" in the preference moves to the cleared state; any other stored value, including
        // none, moves to "1".
        if ("1".equals(SharedPrefsHelper.getString("sort_order_type"))) {
            resetSortOrder();
        } else {
            applyDescendingSort();
        }
    }

    private void resetSortOrder() {
        // An empty string clears the time-sort marker, so later checks for "1" fail.
        SharedPrefsHelper.putString("sort_order_type", "");
        binding.ivSort.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_device_list_binding_7));
        updateSortView("1".equals(SharedPrefsHelper.getString("sort_order_type")));
        CarMonitorEngine.getInstance().reset();
    }

    private void onSortRefreshed() {
    }

    private void restoreSortOrder() {
        // Keeps whatever state was saved; both branches rewrite the preference with the same value
        // and refresh the icon and label.
        if ("1".equals(SharedPrefsHelper.getString("sort_order_type"))) {
            applyDescendingSort();
        } else {
            resetSortOrder();
        }
    }

    /**
     * 当前账号与登录账号不同时同步账号信息
     */
    private void syncCurrentAccount() {
        // Runs only when the viewed account differs from the logged-in one. The login id is parsed
        // as long on every call.
        if (currentAccountId != Long.parseLong(AddressResolver.getUserIdString())) {
            AddressResolver.getApiService().getChildStruc(String.valueOf(currentAccountId)).enqueue(new Callback<UResponse<ChildStruc>>() {
                @Override
                public void onResponse(Call<UResponse<ChildStruc>> call, Response<UResponse<ChildStruc>> response) {
                    // A reply without data, or a failure, leaves every shared holder unchanged.
                    if (response != null && response.body() != null && response.body().data != null) {
                        ChildStruc childStruc = response.body().data;
                        UserExtraCache.getInstance().setLastSyncTime(currentAccountId);
                        SwitchCar.instance().currentAccountId = currentAccountId;
                        PosApp.getInstance().currentUserId = String.valueOf(currentAccountId);
                        PosApp.getInstance().currentUserName = childStruc.name;
                        DealerUser.instance().superiorCustomer = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]";
                        // Sets the same id as the other holders, converted from the long through a
                        // string.
                        DealerUser.instance().userId = Long.valueOf(String.valueOf(currentAccountId));
                        String newTitle = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]";
                        binding.titleTv.setText(newTitle);
                        DeviceTree.instance().setDeviceNumber(newTitle);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<ChildStruc>> call, Throwable t) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        // Events from other screens' pickers are skipped by comparing their tag with sourceTag.
        if (event == null) {
            return;
        }
        if (event.getSourceTag().equals(sourceTag)) {
            if (event.getChild() != null) {
                currentChild = event.getChild();
                if (!TextUtils.isEmpty(currentChild.name) && !TextUtils.isEmpty(String.valueOf(currentChild.allDeviceCount)) && !TextUtils.isEmpty(String.valueOf(currentChild.deviceCount))) {
                    // The chosen account is written into every shared holder (SwitchCar,
                    // PosApp.currentUserId, DealerUser, DeviceTree) so that other screens see the same
                    // account.
                    currentAccountId = Long.parseLong(currentChild.id);

                    UserExtraCache.getInstance().setLastSyncTime(Long.parseLong(currentChild.id));
                    SwitchCar.instance().currentAccountId = Long.parseLong(currentChild.id);
                    PosApp.getInstance().currentUserId = currentChild.id;
                    PosApp.getInstance().currentUserName = currentChild.name;
                    DealerUser.instance().superiorCustomer = currentChild.name + "[" + currentChild.allDeviceCount + "/" + currentChild.deviceCount + "]";
                    DealerUser.instance().userId = Long.parseLong(currentChild.id);

                    String newTitle = currentChild.name + "[" + currentChild.allDeviceCount + "/" + currentChild.deviceCount + "]";
                    binding.titleTv.setText(newTitle);
                    binding.titleTv.setVisibility(View.VISIBLE);
                    DeviceTree.instance().setDeviceNumber(newTitle);
                    // Reloads the groups so the tabs and counts switch to the chosen account.
                    CarMonitorManager.getInstance().destroy();
                    CarMonitorManager.getInstance().refreshGroups();
                }
            }
        }
    }

    @Override
    public void finish() {
        // The transition is chosen after finish so it applies to this exit. With animateExit
        // false, zero resources mean no animation.
        super.finish();
        if (animateExit) {
            overridePendingTransition(R.anim.device_list_enter, R.anim.device_list_exit);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate. The dialog is dismissed so it does not outlive
        // the screen.
        EventBus.getDefault().unregister(this);
        // Removing the listener stops further count callbacks from reaching this destroyed screen.
        CarMonitorEngine.getInstance().removeCountsListener(this);
        dismissTipDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This request is asynchronous, so the sync-time write on the next line uses the SwitchCar
        // id as it is before any reply.
        syncCurrentAccount();
        UserExtraCache.getInstance().setLastSyncTime(SwitchCar.instance().currentAccountId);
        // Re-clicks the saved tab, so each resume runs a new replace transaction and posts
        // AccountChangeEvent again.
        selectTab();

        // Flag raised elsewhere when the account name changed. The title is shown from DeviceTree
        // at once and refreshed from the server, and the flag is cleared so this runs once per
        // change.
        if (SwitchCar.instance().isUpdateCurrentName) {
            binding.titleTv.setText(DeviceTree.instance().getDeviceNumber());
            loadCurrentChild();
            SwitchCar.instance().isUpdateCurrentName = false;
            refreshListIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listScrollChanged(ListScrollEvent event) {
        // Slides the container only on the first scroll event while it sits at 0. For a 200 px
        // wide container, the compact layout moves it 200 - 50 = 150 px and the full layout 200 -
        // 100 = 100 px.
        if (event.isScrolling() && sortHidden) {
            if (!EnvUtils.isFullSortLayout()) {
                ObjectAnimator o = ObjectAnimator.ofFloat(binding.llSort, "TranslationX", binding.llSort.getWidth() - binding.llSort.getWidth() / 4)
                        .setDuration(500);
                o.start();

            } else {
                ObjectAnimator o = ObjectAnimator.ofFloat(binding.llSort, "TranslationX", binding.llSort.getWidth() - binding.llSort.getWidth() / 2)
                        .setDuration(500);
                o.start();
            }

            sortHidden = false;
        } else {
            ObjectAnimator o = ObjectAnimator.ofFloat(binding.llSort, "TranslationX", 0f)
                    .setDuration(500);
            o.start();
            sortHidden = true;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab branch opens a new transaction before showFragment, which needs it. It also
        // restyles the tabs, records the index and posts AccountChangeEvent with that index.
        if (R.id.allLv == id) {
            beginFragmentTransaction();
            updateTabStyles(0);
            if (allListFragment == null) {
                allListFragment = new DeviceTreeFragment();
            }
            showFragment(allListFragment);
            selectedTab = 0;
            EventBus.getDefault().post(new AccountChangeEvent(0));

        } else if (R.id.onlineLv == id) {
            beginFragmentTransaction();
            updateTabStyles(1);
            if (onlineListFragment == null) {
                onlineListFragment = new DeviceTreeFragment();
            }
            showFragment(onlineListFragment);
            selectedTab = 1;
            EventBus.getDefault().post(new AccountChangeEvent(1));

        } else if (R.id.offlineLv == id) {
            beginFragmentTransaction();
            updateTabStyles(2);
            if (offlineListFragment == null) {
                offlineListFragment = new DeviceTreeFragment();
            }
            showFragment(offlineListFragment);
            selectedTab = 2;
            EventBus.getDefault().post(new AccountChangeEvent(2));

        } else if (R.id.titleTv == id) {
            // Opens the account picker with an empty list, the current account id and sourceTag.
            // The choice returns as a UserSelectEvent carrying that tag.
            UserSelectListActivity.Launcher.start(this, new ArrayList<>(), String.valueOf(currentAccountId), sourceTag);

        } else if (R.id.tv_search_device == id) {

            SearchCarActivity.Companion.start(DeviceListActivity.this, true);
            // Turned off before finish so the search screen opens without this screen's exit
            // slide.
            animateExit = false;
            finish();
        } else if (R.id.tvCancel == id) {
            finish();
        } else if (R.id.llSort == id) {
            toggleSort();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the last clicked tab index, or the intent value before any click.
     */
    public int getSelectedTab() {
        return selectedTab;
    }
}
