/*
 * Hosts the home vehicle list screen. It has a title bar showing the current account, a search
 * bar, a sort toggle, and eight tabs, each backed by a CarListFragment in a ViewPager.
 * onCreateView builds the eight pages once, starts a single-thread timer and registers for
 * EventBus events. Every 10 seconds the timer refreshes the tab counts and the visible page, but
 * only while the fragment is resumed. Tab counts come from getCarStatus and are written into the
 * shared homeTabs list and into each tab's custom view by index, so tab i, page i and homeTabs
 * entry i must stay aligned. Search text, sort changes and account switches act only on the page
 * at selectedTabPosition.
 */
package com.valrevan.immediateposition.motorcade.home;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.material.tabs.TabLayout;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.motorcade.CarHomeTab;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.databinding.FragmentHomeCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.CarUserSelectListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆列表、搜索、排序、顶部客户切换
 */
public class HomeCarFragment extends CustomBaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * Created in onCreateView and used by every view update below, including the network callbacks
     * and the account switch handler.
     */
    private FragmentHomeCarBinding binding;
    /**
     * Name, icon and car count for each tab, in tab order; loadHomeTabCounts updates the counts in
     * place and createTabView reads them.
     */
    private final List<CarHomeTab> homeTabs = CarHomeTab.getHomeTabList();
    /**
     * Holds one list page per tab, filled once by setupPagesAndTimer and handed to the pager
     * adapter, so a page's index equals its tab position.
     */
    private final List<CarListFragment> pages = new ArrayList<>();
    /**
     * Single-thread scheduler created together with the pages and shut down in onDestroy.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Either 0 or 1; it is copied from the selected page in onTabSelected, then flipped by the
     * sort button and pushed back to that page.
     */
    private int sortState = 0; // 当前排序规则
    private int selectedTabPosition; // 当前选中的tab
    private String monitorPageTag = "monitor_page";
    /**
     * True between onResume and onPause; the timer skips its work while this is false, so lists
     * are not reloaded while the screen is hidden.
     */
    private boolean resumed = false;

    /**
     * 根据tab获取对应的fragment
     */
    private CarListFragment getCurrentPage() {
        // Needs a page for every tab position; with eight pages and eight tabs, positions 0 to 7
        // resolve.
        return pages.get(selectedTabPosition);
    }

    /**
     * 创建标签布局 View
     */
    private View createTabView(int position) {
        View v;
        // The first tab uses its own layout and shows no icon; every other tab also shows its
        // tab's icon.
        if (position == 0) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.tab_home_car_all, null);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.tab_home_car, null);
        }
        TextView textView = v.findViewById(R.id.tv_title);
        TextView total = v.findViewById(R.id.total);
        textView.setText(homeTabs.get(position).getName());
        if (position != 0) {
            ImageView imageView = v.findViewById(R.id.iv_icon);
            imageView.setImageResource(homeTabs.get(position).getResId());
        }
        total.setText(homeTabs.get(position).getCarCount());
        return v;
    }

    /**
     * 获取顶部标题信息
     */
    private void loadTopTitle() {
        // Asynchronous request. The callback drops the reply if there is no current user or
        // nickname, or the activity is finishing, so a late reply cannot touch the views.
        AddressResolver.getService().getFleetDeviceCount(PosApp.getInstance().currentUserId).enqueue(new Callback<UResponse<ChildStruc>>() {
            @Override
            public void onResponse(Call<UResponse<ChildStruc>> call, Response<UResponse<ChildStruc>> response) {
                if (AddressResolver.getCurrentUser() == null || StringUtils.isEmpty(AddressResolver.getNickName()))
                    return;
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (response.body() == null || response.body().data == null) return;
                ChildStruc struc = response.body().data;
                // Also stored on the app so onResume can restore the title without another
                // request.
                PosApp.getInstance().currentAccountName = struc.name;
                binding.tvTopTitle.setText(struc.name);
                updateTitleLayout();
            }

            @Override
            public void onFailure(Call<UResponse<ChildStruc>> call, Throwable t) {
                // 忽略失败
            }
        });
    }


    private void addTabs() {
        // Eight tabs to match the eight pages; this count must stay in step with
        // setupPagesAndTimer and the fallback list in loadHomeTabCounts.
        for (int i = 0; i < 8; i++) {
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setCustomView(createTabView(i));
            binding.tabLayout.addTab(tab);
        }
        // Attached after the tabs are added, so TabLayout's automatic selection of the first tab
        // does not reach onTabSelected; the default selectedTabPosition of 0 already matches that
        // tab.
        binding.tabLayout.addOnTabSelectedListener(this);
    }

    private void initView() {
        binding.ivTitleSearch.setOnClickListener(this);
        binding.ivTitleSwitch.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.ivCloseSearch.setOnClickListener(this);
        binding.llSort.setOnClickListener(this);

        // The adapter receives the same pages list, which onCreateView has filled before calling
        // initView.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), pages, homeTabs);
        binding.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager links tab and page selection but also fills tabs from the adapter;
        // removeAllTabs drops those so addTabs can add tabs with custom views.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.removeAllTabs();
        // Keeps two pages on each side of the current one alive, so nearby lists keep their state
        // while swiping.
        binding.viewPager.setOffscreenPageLimit(2);

        binding.etSearch.addTextChangedListener(this);
        binding.etSearch.setOnEditorActionListener(this);
        binding.etSearch.addTextChangedListener(this);

        // Both requests are queued before addTabs runs, but their callbacks arrive later on the
        // main thread, so the count callback always finds the tab views created.
        loadTopTitle();
        addTabs();
        loadHomeTabCounts();
    }

    /**
     * 创建列表页面并启动定时刷新
     */
    private void setupPagesAndTimer() {
        // Guard so that a recreated view, with onCreateView called again, reuses the existing
        // pages instead of adding a second set, a second timer and a second EventBus registration.
        if (!pages.isEmpty()) return;
        pages.add(CarListFragment.newInstance(0));
        pages.add(CarListFragment.newInstance(1));
        pages.add(CarListFragment.newInstance(2));
        pages.add(CarListFragment.newInstance(3));
        pages.add(CarListFragment.newInstance(4));
        pages.add(CarListFragment.newInstance(5));
        pages.add(CarListFragment.newInstance(6));
        pages.add(CarListFragment.newInstance(7));
        scheduler = Executors.newScheduledThreadPool(1);
        // scheduleWithFixedDelay starts at once and waits 10 seconds after each run ends, so runs
        // never overlap; they execute on the scheduler's thread, not the main thread.
        scheduler.scheduleWithFixedDelay(() -> refreshCurrentPage(), 0, 10, TimeUnit.SECONDS);
        EventBusHelper.register(this);
    }

    private void refreshCurrentPage() {
        CarListFragment carListFragment = pages.get(selectedTabPosition);
        if (carListFragment == null) return;
        // Checks both the resumed flag and the activity state, so a tick does nothing while paused
        // or once the activity is finishing.
        if (!resumed || getActivity() == null || getActivity().isFinishing()) return;
        // Each tick refreshes the tab counts and reloads only the visible page.
        loadHomeTabCounts();
        carListFragment.reloadWithCurrentCount();
    }

    private void loadHomeTabCounts() {
        CommonParams params = new CommonParams();
        // The selected account's id is sent as entId, so the counts follow account switches.
        params.entId = PosApp.getInstance().currentUserId;
        AddressResolver.getService().getCarStatus(params).enqueue(new Callback<UResponse<List<CarHomeTab>>>() {
            @Override
            public void onResponse(Call<UResponse<List<CarHomeTab>>> call, Response<UResponse<List<CarHomeTab>>> response) {
                try {
                    UResponse<List<CarHomeTab>> body = response.body();
                    // A missing body or a non-ok reply leaves the previous counts on screen.
                    if (body == null || !body.isOk()) return;
                    List<CarHomeTab> list = body.data;
                    // An empty reply is replaced by eight entries with count "0", so each tab that
                    // equals one of them shows 0 instead of its old count.
                    if (CollectionUtils.isEmpty(list)) {
                        list = new ArrayList<>();
                        list.add(new CarHomeTab(0, "0"));
                        list.add(new CarHomeTab(1, "0"));
                        list.add(new CarHomeTab(2, "0"));
                        list.add(new CarHomeTab(3, "0"));
                        list.add(new CarHomeTab(4, "0"));
                        list.add(new CarHomeTab(5, "0"));
                        list.add(new CarHomeTab(6, "0"));
                        list.add(new CarHomeTab(7, "0"));
                    }
                    // Each tab entry takes the count of every reply entry equal to it by
                    // CarHomeTab.equals, so with duplicates the last one wins; tabs with no match
                    // keep their old count.
                    for (CarHomeTab h1 : homeTabs) {
                        for (CarHomeTab h2 : list) {
                            if (h1.equals(h2)) {
                                h1.setCarCount(h2.getCarCount());
                            }
                        }
                    }
                    // Tab view i shows homeTabs entry i, so the tab order must match the homeTabs
                    // order.
                    int tabCount = binding.tabLayout.getTabCount();
                    for (int i = 0; i < tabCount; i++) {
                        TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                        if (tab == null) continue;
                        View customView = tab.getCustomView();
                        if (customView == null) continue;
                        TextView tvCount = customView.findViewById(R.id.total);
                        tvCount.setText(homeTabs.get(i).getCarCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<CarHomeTab>>> call, Throwable t) {
                // 忽略失败
            }
        });
    }

    private void resetCurrentPageFilter() {
        CarListFragment page = getCurrentPage();
        if (page != null) page.clearSearch();
    }

    private void filterCurrentPage(String content) {
        CarListFragment page = getCurrentPage();
        if (page != null) page.search(content);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        binding.ivTitleSearch.setVisibility(AppCommonUtils.shouldHideTitleButtons() ? View.GONE : View.VISIBLE);
        binding.ivTitleSwitch.setVisibility(AppCommonUtils.shouldHideTitleButtons() ? View.GONE : View.VISIBLE);
        // Restores the title from the name saved by loadTopTitle or by an account switch.
        binding.tvTopTitle.setText(PosApp.getInstance().currentAccountName);
        updateTitleLayout();
    }

    private void adjustTitleLayout() {
        try {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.tvTopTitle.getLayoutParams();
            // When AppCommonUtils.isTextFullyVisible is true, the title's end is tied to the
            // parent's end. Otherwise its end is tied to the start of the search icon, so the text
            // stops before the buttons.
            if (AppCommonUtils.isTextFullyVisible(binding.tvTopTitle)) {
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToStart = ConstraintLayout.LayoutParams.UNSET;
            } else {
                params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                params.endToStart = R.id.ivTitleSearch;
            }
            binding.tvTopTitle.setLayoutParams(params);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void updateTitleLayout() {
        // Posted to the title view so the check runs after the new text has been laid out and
        // measured.
        binding.tvTopTitle.post(() -> adjustTitleLayout());
    }

    private void updateSortButton(int iconRes, int textRes) {
        binding.ivSort.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconRes, null));
        binding.tvTextSort.setText(textRes);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeCarBinding.inflate(inflater, container, false);
        // Pages must exist before initView, which hands the list to the pager adapter.
        setupPagesAndTimer();
        initView();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further timer runs; the EventBus registration made alongside the pages is released
        // here too.
        if (scheduler != null) scheduler.shutdown();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        if (event == null) return;
        // Only selections made for this screen's tag are handled; the switch button passes the
        // same tag to the selection activity.
        if (!event.getPageTag().equals(monitorPageTag)) return;
        ChildStruc struc = event.getChildStruc();
        // An entry without a name is ignored before any shared state changes.
        if (TextUtils.isEmpty(struc.name)) return;
        // struc.id must parse as a decimal long; otherwise parseLong throws here, before any other
        // shared field is written.
        UserExtraCache.getInstance().setLastSyncTime(Long.parseLong(struc.id));
        SwitchCar.instance().currentAccountId = Long.parseLong(struc.id);
        // currentUserId is the entId for later count requests and the argument for the title request.
        PosApp.getInstance().currentUserId = struc.id;
        PosApp.getInstance().currentAccountName = struc.name;
        // Builds a label such as "Fleet[12/5]" from name "Fleet", allDeviceCount 12 and
        // deviceCount 5; DeviceTree receives the same text.
        DealerUser.instance().superiorCustomer = struc.name + "[" + struc.allDeviceCount + "/" + struc.deviceCount + "]";
        DealerUser.instance().userId = Long.parseLong(struc.id);
        DeviceTree.instance().setDeviceNumber(struc.name + "[" + struc.allDeviceCount + "/" + struc.deviceCount + "]");
        binding.tvTopTitle.setText(struc.name);
        // Once the shared account data is set, the monitor engine, the tab counts and the visible
        // page are reloaded for the new account.
        CarMonitorEngine.getInstance().restartRefresh();
        loadHomeTabCounts();
        getCurrentPage().reloadWithCurrentCount();
        updateTitleLayout();
    }

    /**
     * 处理输入框键盘事件
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean needHide = false;
        // Handles both the search action and the unspecified action a hardware Enter key sends;
        // any other action falls through and returns false.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A null event comes from the soft keyboard; with a key event only ACTION_DOWN is
            // handled, so one key press searches once rather than twice.
            if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                String s = binding.etSearch.getText().toString();
                if (StringUtils.isEmpty(s)) {
                    ToastUtils.showShort(R.string.keyword_cannot_be_empty);
                    // Returning false leaves the keyboard open and the action unconsumed.
                    return false;
                }
                needHide = true;
                filterCurrentPage(s);
            }
        }
        if (needHide) {
            KeyboardUtils.hideSoftInput(binding.etSearch);
        }
        // True consumes the action once a search has run.
        return needHide;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            View tabLl = customView.findViewById(R.id.tabLl);
            // Restores the plain background of the tab that lost selection.
            tabLl.setBackgroundResource(R.drawable.bg_btn_white_r50_n);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Updated first so that getCurrentPage below returns the newly selected page.
        selectedTabPosition = tab.getPosition();
        View customView = tab.getCustomView();
        if (customView != null) {
            View tabLl = customView.findViewById(R.id.tabLl);
            tabLl.setBackgroundResource(R.drawable.bg_btn_light_blue_r50_n);
        }
        CarListFragment page = getCurrentPage();
        if (page != null) {
            // Each page keeps its own order rule, so the sort button shows the new page's rule
            // rather than the previous tab's.
            sortState = page.getOrderRule();
            if (sortState == 0) {
                updateSortButton(R.drawable.icon_39, R.string.add_time);
            } else {
                updateSortButton(R.drawable.icon_ks, R.string.car_num);
            }
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 显示搜索栏
        if (R.id.ivTitleSearch == id) {
            binding.rlTitle.setVisibility(View.GONE);
            binding.rlSearch.setVisibility(View.VISIBLE);
        } else if (R.id.tvCancel == id) {
            binding.rlSearch.setVisibility(View.GONE);
            binding.rlTitle.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(binding.etSearch);
            // Cancel leaves the typed text in the box but clears the filter on the current page
            // only.
            resetCurrentPageFilter();
        } else if (R.id.ivCloseSearch == id) {
            // Clearing the text fires afterTextChanged, which already filters with an empty string
            // before the explicit reset below.
            binding.etSearch.setText("");
            KeyboardUtils.hideSoftInput(binding.etSearch);
            resetCurrentPageFilter();
        } else if (R.id.ivTitleSwitch == id) {
            // The tag sent here comes back in UserSelectEvent and is the one
            // dealWithUserSelectEvent checks.
            CarUserSelectListActivity.Companion.start(requireContext(), new ArrayList<>(), PosApp.getInstance().currentUserId, monitorPageTag);
        } else if (R.id.llSort == id) {
            // Toggles between rule 0 and rule 1 and applies it to the visible page only; the other
            // pages keep their own rule.
            if (sortState == 0) {
                updateSortButton(R.drawable.icon_ks, R.string.sort_down);
                sortState = 1;
            } else {
                updateSortButton(R.drawable.icon_39, R.string.add_time);
                sortState = 0;
            }
            CarListFragment page = getCurrentPage();
            if (page != null) page.setOrderRule(sortState);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = binding.etSearch.getText().toString();
        // The clear icon becomes INVISIBLE rather than GONE when the box is empty, so it keeps its
        // space in the search bar.
        if (StringUtils.isNotEmpty(content)) {
            binding.ivCloseSearch.setVisibility(View.VISIBLE);
        } else {
            binding.ivCloseSearch.setVisibility(View.INVISIBLE);
        }
        // Filters live on every change, including an empty string when the box is cleared.
        filterCurrentPage(content);
    }
}
