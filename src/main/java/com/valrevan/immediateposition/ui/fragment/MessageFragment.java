/*
 * Runs the message screen: a tab strip over a ViewPager2 of notice pages, with a search box, a QR
 * scan entry, a filter drawer at the end side and a clear/delete mode. refreshMessageTypes builds
 * the tab titles and the page list under the same checks and in the same order, so tab i matches
 * page i. Each tab or page change runs onTabSelected, which sets currentFragment and tabType.
 * Search text, scanned codes, filter panel results and picked dates then go to the alarm, command
 * or inbox page according to tabType. Clear mode is a Boolean kept in the clear container's tag,
 * and select and delete work is passed to currentFragment by its type or posted as
 * MessageDeleteEvent. Logout, machine type and alarm refresh events rebuild the tabs or reset the
 * filter panels on the main thread.
 */
package com.valrevan.immediateposition.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.log.AppLog;
import com.valrevan.immediateposition.core.util.ui.PermissionLists;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.data.entity.message.MessageTypeBean;
import com.valrevan.immediateposition.data.event.AlarmRefreshEvent;
import com.valrevan.immediateposition.data.event.LogoutEvent;
import com.valrevan.immediateposition.data.event.MachineTypeEvent;
import com.valrevan.immediateposition.data.event.MessageDeleteEvent;
import com.valrevan.immediateposition.motorcade.CarMainActivity;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.message.MessageSettingActivity;
import com.valrevan.immediateposition.ui.adapter.message.MessageFragmentAdapter;
import com.valrevan.immediateposition.ui.fragment.notice.AlarmNoticeFragment;
import com.valrevan.immediateposition.ui.fragment.notice.AnnouncementFragment;
import com.valrevan.immediateposition.ui.fragment.notice.InstructionNoticeFragment;
import com.valrevan.immediateposition.ui.fragment.notice.PlatformInformFragment;
import com.valrevan.immediateposition.ui.fragment.notice.SystemAnnouncementFragment;
import com.valrevan.immediateposition.ui.fragment.notice.VoiceNoticeFragment;
import com.valrevan.immediateposition.ui.widget.dialog.MessageOperateDialog;
import com.valrevan.immediateposition.ui.widget.monitor.AlarmPanelView;
import com.valrevan.immediateposition.ui.widget.monitor.CommandPanelView;
import com.valrevan.immediateposition.ui.widget.monitor.InnerMsgPanelView;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for all three filter panels in the drawer, so queries, confirmed filters, resets and
 * date requests arrive here and are passed to the matching page fragment.
 */
public class MessageFragment extends CustomBaseFragment implements AlarmPanelView.OnPanelClickListener, CommandPanelView.PanelClickListener, InnerMsgPanelView.PanelClickListener {

    TabLayout tabLayout;
    private MessageFragmentAdapter pagerAdapter;

    /**
     * The page shown now. onTabSelected replaces it from fragments by position, and every clear,
     * select and delete call below acts on it according to its runtime type.
     */
    private Fragment currentFragment = null;

    private AlarmNoticeFragment alertFragment;
    private InstructionNoticeFragment commandFragment;
    private PlatformInformFragment inboxFragment;
    private SystemAnnouncementFragment systemAnnouncementFragment;
    private AnnouncementFragment activityAnnouncementFragment;
    /**
     * Created only when FunctionCache.canUse2088() is true, either in initData or later in
     * refreshMessageTypes, so it can be null while that check fails.
     */
    private VoiceNoticeFragment theftFragment;
    /**
     * initView sets at most one of mainActivity and carMainActivity, chosen by whether the user is
     * an enterprise car user. toggleHostMenu returns early when the one it needs is null.
     */
    private MainActivity mainActivity;
    private CarMainActivity carMainActivity;
    EditText searchInput;
    /**
     * The four pickers are built on first request and reused. The alarm pair sends picked times to
     * alarmPanel and the command pair sends them to commandPanel.
     */
    private TimePickerDialog startPickerForAlarm;
    private TimePickerDialog endPickerForAlarm;
    private TimePickerDialog startPickerForCommand;
    private TimePickerDialog endPickerForCommand;
    private int tabType = 0; // 0 alarm notices, 1 command notices, 2 inbox
    LinearLayout filterLayout;
    DrawerLayout drawerLayout;
    ImageView scanIcon;
    TextView clearButton;
    TextView settingsText;
    FrameLayout clearContainer;
    CommandPanelView commandPanel;
    AlarmPanelView alarmPanel;
    InnerMsgPanelView innerMsgPanel;
    ViewPager2 viewPager;
    ImageView menuIcon;
    /**
     * Set in onAttach from the attach context. It is used for activity state checks, the scanner
     * intent, the permission prompt and the keyboard service.
     */
    private Activity hostActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast needs the attach context to be an Activity; any other context type throws
        // ClassCastException here.
        hostActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message,container,false);
        // These steps must run in this order. Views are bound before anything touches them, and
        // initData creates the page fragments before initView calls refreshMessageTypes, which
        // puts those fields into the page list.
        bindViews(view);

        initData();
        initView();
        initListener();
        // Registration comes last, after every view and page exists, because the subscribed
        // handlers go straight to tabLayout, the panels and the page list.
        EventBusHelper.register(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed, so later events no longer reach handlers that
        // would touch the destroyed views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(LogoutEvent event) {
        AppLog.log("Logger", "onReceiver UserOperatorEvent....");
        // Rebuilds the tabs, because which notice kinds are shown depends on the account checks in
        // refreshMessageTypes.
        refreshMessageTypes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver2(MachineTypeEvent event) {
        AppLog.log("Logger", "onReceiver UserOperatorEvent....");
        // A machine type change triggers the same full rebuild of tabs and pages as a logout.
        refreshMessageTypes();
    }

    /**
     * Parallel lists. fragments holds the pages given to pagerAdapter and messageTypes holds the
     * tab titles; both are refilled together so that index i in one matches index i in the other.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<MessageTypeBean> messageTypes = new ArrayList<>();


    /**
     * Rebuilds the tab titles and pages for the current account.
     */
    private void refreshMessageTypes() {
        // Titles and pages are added under the same conditions and in the same order. If one list
        // got a branch the other lacked, onTabSelected would map tabs to the wrong pages. Example:
        // an enterprise car user without the announcement features and without canUse2088 gets two
        // tabs, alert and inbox, matching alertFragment at index 0 and inboxFragment at index 1.
        messageTypes.clear();

        messageTypes.add(new MessageTypeBean(getString(R.string.m_str_alert_msg), 0));
        if (!AppCommonUtils.isEnterpriseCarUser()) {
            messageTypes.add(new MessageTypeBean(getString(R.string.m_str_cmd_msg), 2));
        }
        messageTypes.add(new MessageTypeBean(getString(R.string.str_call_record_me_notice_title), 1));
        if (AppCommonUtils.isFeatureAvailable() || AppCommonUtils.isFeatureDisabled()) {
            messageTypes.add(new MessageTypeBean(getString(R.string.lib_str_notice_official), 2));
            messageTypes.add(new MessageTypeBean(getString(R.string.lib_str_lib_notice_activity), 3));
        }
        if (FunctionCache.canUse2088()) {
            messageTypes.add(new MessageTypeBean(getString(R.string.window_defense_detection), 3));
        }
        fragments.clear();
        fragments.add(alertFragment);
        if (!AppCommonUtils.isEnterpriseCarUser()) {
            fragments.add(commandFragment);
        }
        fragments.add(inboxFragment);
        if (AppCommonUtils.isFeatureAvailable() || AppCommonUtils.isFeatureDisabled()) {
            fragments.add(systemAnnouncementFragment);
            fragments.add(activityAnnouncementFragment);
        }
        if (FunctionCache.canUse2088()) {
            // initData builds this page only if canUse2088() was already true at that time, so it
            // is built here if the check passes later.
            if (theftFragment == null) {
                theftFragment = new VoiceNoticeFragment();
            }
            fragments.add(theftFragment);
        }
        // Tabs are rebuilt by hand because the mediator is attached with auto refresh off, so it
        // does not repopulate tabs when the adapter changes.
        tabLayout.removeAllTabs();
        for (MessageTypeBean type : messageTypes) {

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(type.getName());
            tabLayout.addTab(tab);
        }
        filterLayout.setVisibility(View.VISIBLE);
        // The offscreen limit equals the page count, so every page's view is kept instead of being
        // recreated on tab switches.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter gets the same list instance it was built with in initView, now refilled.
        pagerAdapter.setFragments(fragments);
        updateSettingsVisibility();
    }

    /**
     * Shows the message settings entry only when menu item "2089" is available.
     */
    private void updateSettingsVisibility() {
        // Called after every rebuild and whenever clear mode ends, so the entry returns only when
        // the menu item exists. Clear mode hides it regardless of the menu item.
        if (FunctionCache.hasMenuItem("2089")) {
            settingsText.setVisibility(View.VISIBLE);
        } else {
            settingsText.setVisibility(View.GONE);
        }
    }

    /**
     * Each lookup assumes the id exists in fragment_message. A missing id leaves the field null,
     * and listener setup in initListener would then throw NullPointerException.
     */
    private void bindViews(@NonNull View view) {
        searchInput = view.findViewById(R.id.search_input);
        tabLayout = view.findViewById(R.id.tabLayout);
        filterLayout = view.findViewById(R.id.filter_row);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        scanIcon = view.findViewById(R.id.scan_icon);
        clearButton = view.findViewById(R.id.clear_button);
        settingsText = view.findViewById(R.id.settings_text);
        clearContainer = view.findViewById(R.id.clear_container);
        commandPanel = view.findViewById(R.id.command_panel);
        alarmPanel = view.findViewById(R.id.alert_panel);
        innerMsgPanel =  view.findViewById(R.id.inner_panel);
        viewPager = view.findViewById(R.id.view_pager);
        menuIcon = view.findViewById(R.id.menu_icon);
    }

    private void initData(){
        // The page fragments are created once per view creation; refreshMessageTypes only picks
        // which of them appear.
        alertFragment = new AlarmNoticeFragment();
        inboxFragment = new PlatformInformFragment();
        systemAnnouncementFragment = new SystemAnnouncementFragment();
        activityAnnouncementFragment  = new AnnouncementFragment();
        if (FunctionCache.canUse2088()) {
            theftFragment = new VoiceNoticeFragment();
        }
        // The command page is always created, even though refreshMessageTypes leaves it out of the
        // pages for enterprise car users.
        commandFragment = new InstructionNoticeFragment();
        // Starts on the alert page, so clear and select calls made before any tab change act on
        // the first page, which is alertFragment in every branch of refreshMessageTypes.
        currentFragment = alertFragment;
        // Gives the inbox page a reference back to this fragment.
        inboxFragment.setHost(this);
    }


    // The clear mode flag is kept in the clear container's tag
    private boolean isClearing(){
        // The tag holds a Boolean. An unset tag counts as false and is stored, so the cast below
        // never meets null.
        if (clearContainer.getTag() == null) {
            clearContainer.setTag(false);
        }
        // Unboxing cast: the tag must only ever be set to a Boolean, as setClearMode and
        // resetClearMode do.
        return (boolean) clearContainer.getTag();
    }

    private void initListener(){
        // Closes the soft keyboard whenever the search box loses focus.
        searchInput.setOnFocusChangeListener((v, hasFocus) -> hideKeyboardOnFocusLost(v, hasFocus));

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @SensorsDataInstrumented
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer flips the host's bottom bar. A bar that was visible is hidden
                // here and shown again by the same flip in onDrawerClosed.
                toggleHostMenu();
                // Shows only the panel that matches tabType. Announcement and voice pages do not
                // change tabType, so opening the drawer there shows the panel of the last alarm,
                // command or inbox tab visited. Before any such visit, the initial 0 shows the
                // alarm panel.
                if (tabType == 0) {
                    alarmPanel.setVisibility(View.VISIBLE);
                    commandPanel.setVisibility(View.GONE);
                    innerMsgPanel.setVisibility(View.GONE);
                } else if (tabType == 1) {
                    commandPanel.setVisibility(View.VISIBLE);
                    alarmPanel.setVisibility(View.GONE);
                    innerMsgPanel.setVisibility(View.GONE);
                } else if (tabType == 2) {
                    innerMsgPanel.setVisibility(View.VISIBLE);
                    alarmPanel.setVisibility(View.GONE);
                    commandPanel.setVisibility(View.GONE);
                }

                // Removes the bottom margin while the drawer is open. The cast needs the drawer's
                // parent to be a FrameLayout, or it throws ClassCastException.
                ViewGroup.LayoutParams layoutParams = drawerLayout.getLayoutParams();
                ((FrameLayout.LayoutParams) layoutParams).bottomMargin = 0;
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @SensorsDataInstrumented
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Closing flips the bottom bar back and hides all three panels.
                toggleHostMenu();
                commandPanel.setVisibility(View.GONE);
                alarmPanel.setVisibility(View.GONE);
                innerMsgPanel.setVisibility(View.GONE);
                // Restores a 53 dp bottom margin, converted to pixels. For example, at density 3.0
                // this is 53 × 3.0 + 0.5 = 159.5, truncated to 159 px.
                ViewGroup.LayoutParams layoutParams = drawerLayout.getLayoutParams();
                ((FrameLayout.LayoutParams) layoutParams).bottomMargin = SizeUtils.dp2px(53.0F);
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // This fragment is the one listener for all three panels. Which callback method is called
        // tells which panel spoke.
        alarmPanel.setOnPanelClickListener(this);
        commandPanel.setOnPanelClickListener(this);
        innerMsgPanel.setOnPanelClickListener(this);

        // The menu icon opens and closes the drawer in code, since initView locks the drawer
        // against swipe gestures.
        menuIcon.setOnClickListener(v -> {
            toggleEndDrawer();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        scanIcon.setOnClickListener(v -> {
            startScan();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        settingsText.setOnClickListener(this::openMessageSettings);
        clearContainer.setOnClickListener(this::onClearIconClick);
        clearButton.setOnClickListener(this::onDismissClick);
        // The editor action runs the search. Typing alone does not search, except that emptying
        // the box clears the keyword, as handled below.
        searchInput.setOnEditorActionListener(this::onSearchAction);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box does anything here: it clears the keyword on the alarm or
                // command page. Non-empty text waits for the search action.
                if (StringUtils.isEmpty(s.toString())) {
                    if (tabType == 0) {
                        alertFragment.setKeyword("");
                    } else if (tabType == 1) {
                        if (commandFragment != null) {
                            commandFragment.applySearch("");
                        }
                    }
                }

            }
        });
    }

    /**
     * Hides the soft keyboard when the search input loses focus.
     */
    private void hideKeyboardOnFocusLost(View v, boolean hasFocus) {
        // Does nothing while the fragment has no activity or the activity is finishing.
        if (!hasFocus && getActivity() != null && !getActivity().isFinishing()) {

            InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initView(){
        AppLog.log("Logger", "initView....");
        // The adapter wraps the fragments list, which is still empty here. refreshMessageTypes
        // below fills it and passes it to setFragments.
        pagerAdapter = new MessageFragmentAdapter(getActivity(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Swiping between pages is off, so pages change only through tab taps, which the mediator
        // turns into page changes.
        viewPager.setUserInputEnabled(false);
        // The two false arguments turn off auto refresh on adapter changes and smooth scrolling on
        // tab clicks. Configuring a tab also runs onTabSelected for that position, which updates
        // currentFragment and tabType as a side effect.
        new TabLayoutMediator(tabLayout, viewPager, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                onTabSelected(position);
            }
        }).attach();

        // Every selected page, whether reached by a tab tap or by code, runs onTabSelected. That
        // call sets currentFragment, tabType and the filter row from the page's type.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onTabSelected(position);
            }
        });

        // Must run after the adapter and mediator exist, because it hands the page list to
        // pagerAdapter.
        refreshMessageTypes();

        // Keeps only the host that matches the account kind. If the host activity is of the other
        // type, the field stays null and toggleHostMenu does nothing.
        if (AppCommonUtils.isEnterpriseCarUser()) {
            if (hostActivity instanceof CarMainActivity) {
                carMainActivity = (CarMainActivity) hostActivity;
            }
        } else if (hostActivity instanceof MainActivity) {
            mainActivity = (MainActivity) hostActivity;
        }
        // Locks out swipe gestures only; openDrawer calls from toggleEndDrawer still open the
        // drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    private void startScan() {
        // Returns early when the host is gone or finishing, because both the scanner intent and
        // the permission prompt need a live activity.
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        // An empty array means every camera permission is already granted.
        String[] missingPermissions = PermissionLists.getMissingCameraPermissions(hostActivity);
        if (missingPermissions.length == 0) {
            if (tabType == 0) {
                com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_alertnotification_scanqr_tap");
            } else if (tabType == 1) {
                com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_commandnotification_scanqr_tap");
            }
            // Request code 1 opens the scanner; onActivityResult reads the result without checking
            // this code.
            startActivityForResult(new Intent(hostActivity, CaptureActivity.class), 1);
        } else {
            // When permission is missing, a prompt explains why. Its callback asks for the
            // permissions, and onRequestPermissionsResult opens the scanner once they are granted.
            AppCommonUtils.showQueryInfoPop(
                    hostActivity,
                    getString(R.string.grant_camera_permission),
                    info -> requestCameraPermission(missingPermissions, info)
            );
        }
    }

    /**
     * Asks for the missing permissions with request code 100, which onRequestPermissionsResult
     * matches.
     */
    private void requestCameraPermission(String[] permissions, String permissionInfo) {
        requestPermissions(
                permissions,
                100
        );
    }
    /**
     * Passes 2 to mark the picked time as the end of the alarm filter range; the start callback
     * below passes 1. The millis are epoch milliseconds wrapped in a Date.
     */
    private void onEndTimeSetForAlarm(TimePickerDialog dialog, long millis) {
        Date date = new Date(millis);

        alarmPanel.applyPickedDate(date, 2);
    }

    private void onStartTimeSetForAlarm(TimePickerDialog dialog, long millis) {
        Date date = new Date(millis);

        alarmPanel.applyPickedDate(date, 1);
    }

    /**
     * Same mapping for the command panel: 2 is the end time and 1 is the start time.
     */
    private void onEndTimeSetForCommand(TimePickerDialog dialog, long millis) {
        Date date = new Date(millis);
        commandPanel.applyPickedDate(date, 2);
    }

    private void onStartTimeSetForCommand(TimePickerDialog dialog, long millis) {
        Date date = new Date(millis);
        commandPanel.applyPickedDate(date, 1);
    }

    private void onTabSelected(int position) {
        AppLog.log("Logger", "onPageSelected:" + position + " size:" + fragments.size());
        // The position indexes fragments directly, so the tab list and the page list must have the
        // same length and order.
        currentFragment = fragments.get(position);
        // Switching pages leaves clear mode, so select state from the previous page does not carry
        // over.
        if (isClearing()) {
            resetClearMode();
        }
        // Hides the clear icon on the command page, which has no branch in setClearMode or in the
        // select and delete methods after it.
        clearContainer.setVisibility(currentFragment instanceof InstructionNoticeFragment ? View.GONE : View.VISIBLE);
        // tabType changes only for the alarm, inbox and command pages, to 0, 2 and 1. Other pages
        // keep the previous value, and it still decides where search, scan results and the drawer
        // panel go. Example: visiting the alarm tab and then the system announcement tab leaves
        // tabType at 0, so a search there sends the keyword to the alarm page.
        if (currentFragment instanceof AlarmNoticeFragment) {
            filterLayout.setVisibility(View.VISIBLE);
            tabType = 0;
            com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_alertnotification_tap");
        } else if (currentFragment instanceof PlatformInformFragment) {
            filterLayout.setVisibility(View.GONE);
            tabType = 2;
            com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_inbox_tap");
        } else if (currentFragment instanceof SystemAnnouncementFragment) {
            filterLayout.setVisibility(View.GONE);
            com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_systemannouncement_tap");
        } else if (currentFragment instanceof AnnouncementFragment) {
            filterLayout.setVisibility(View.GONE);
            com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_activityannouncement_tap");
        } else if (currentFragment instanceof InstructionNoticeFragment) {
            filterLayout.setVisibility(View.VISIBLE);
            tabType = 1;
            com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_commandnotification_tap");
        } else if (currentFragment instanceof VoiceNoticeFragment) {
            filterLayout.setVisibility(View.GONE);
            com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_theftdetection_tap");
        }
    }

    /**
     * Reads the bar's current visibility rather than the drawer state, so each call reverses
     * whatever the bar shows at that moment.
     */
    private void toggleHostMenu() {
        // Enterprise car users use CarMainActivity's bottom bar and others use MainActivity's. A
        // null host field means the host is not that type, and nothing changes.
        if (AppCommonUtils.isEnterpriseCarUser()) {
            if (carMainActivity == null) return;
            if (carMainActivity.isBottomBarVisible()) {
                carMainActivity.hideBottomBar();
            } else {
                carMainActivity.showBottomBar();
            }
        } else {
            if (mainActivity == null) return;
            if (mainActivity.isBottomVisible()) {
                mainActivity.hideBottomBar();
            } else {
                mainActivity.showBottomBar();
            }
        }
    }

    @Override
    public void onReset() {
        // Closes the drawer and clears the inbox filter. The null checks allow a call before the
        // view or pages exist.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        if (inboxFragment != null){
            inboxFragment.resetFilter();
        }
    }

    @Override
    public void onQuery(@NonNull CarOrderQueryBody body) {
        // Sends the command panel's query to the command page and closes the drawer. It relies on
        // commandFragment and drawerLayout, which exist once onCreateView has run.
        commandFragment.applyFilter(body);
        drawerLayout.closeDrawers();
    }

    @Override
    public void onFilterConfirmed(@NonNull ArrayList<Integer> types, @NonNull String start, @NonNull String end) {
        // The alarm panel's result goes to the alert page: the selected alarm type ids plus start
        // and end strings as the panel formatted them.
        alertFragment.setFilter(types, start, end);
        drawerLayout.closeDrawers();
    }

    @Override
    public void onConfirm(int typeId) {
        // The inbox panel's choice closes the drawer first, then filters the inbox by typeId.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }

        if (inboxFragment != null) {
            inboxFragment.setTypeFilter(typeId);
        }
    }

    @Override
    public void showDatePicker(int type) {
        // 2 picks the end time, anything else the start time
        if (type == 2) {
            // Each dialog is built once and reused. The isAdded check keeps the same dialog from
            // being shown twice if the user taps again while it is open.
            if (endPickerForCommand == null) {
                endPickerForCommand = TimePickerHelper.instance.createDefaultDialog(getResources(), R.string.gps_end_time, this::onEndTimeSetForCommand);
            }
            if (!endPickerForCommand.isAdded()) {
                // The tags "end" and "start" are also used by the alarm pickers; all four dialogs
                // live in the child fragment manager.
                endPickerForCommand.show(getChildFragmentManager(), "end");
            }
        }
        else {
            if (startPickerForCommand == null) {
                startPickerForCommand = TimePickerHelper.instance.createDefaultDialog(getResources(), R.string.gps_start_time, this::onStartTimeSetForCommand);
            }
            if (!startPickerForCommand.isAdded()) {
                startPickerForCommand.show(getChildFragmentManager(), "start");
            }
        }
    }

    @Override
    public void onDatePickRequested(int type) {
        // 2 picks the end time, anything else the start time
        if (type == 2) {
            // Alarm version of showDatePicker. It has its own dialogs, so the alarm range and the
            // command range keep separate picker state.
            if (endPickerForAlarm == null) {
                endPickerForAlarm = TimePickerHelper.instance.createDefaultDialog(getResources(), R.string.gps_end_time, this::onEndTimeSetForAlarm);
            }
            if (!endPickerForAlarm.isAdded()) {
                endPickerForAlarm.show(getChildFragmentManager(), "end");
            }
        }
        else {
            if (startPickerForAlarm == null) {
                startPickerForAlarm = TimePickerHelper.instance.createDefaultDialog(getResources(), R.string.gps_start_time, this::onStartTimeSetForAlarm);
            }
            if (!startPickerForAlarm.isAdded()) {
                startPickerForAlarm.show(getChildFragmentManager(), "start");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked. Any result whose data carries extras is
        // read as a scan result.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) return;

        // getInt returns 0 when the key is missing, which matches neither branch, so the result is
        // ignored. Type 1 carries the decoded text and type 2 reports a failed recognition.
        int resultType = bundle.getInt("result_type");
        String result = bundle.getString("result_string");
        if (resultType == 1) {
            // A missing or empty string shows the incorrect code toast.
            if (result != null && !TextUtils.isEmpty(result)) {
                // Put the scanned code into the search box and search the current tab
                searchInput.setText(result);
                // Puts the caret at the end of the inserted text.
                searchInput.setSelection(result.length());

                // Searches the alarm or command page just as a search action would. On other tabs
                // the scanned text only fills the box.
                if (tabType == 0) {
                    alertFragment.setKeyword(result);
                } else if (tabType == 1) {
                    commandFragment.applySearch(result);
                    com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_commandnotification_scanqr_tap");
                }
            }else {
                ToastUtils.showShort(R.string.incorrect_code);
            }
        } else if (resultType == 2) {
            ToastUtils.showShort(R.string.qr_recognize_failed);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Adds nothing beyond the superclass; all setup happens in onCreateView.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Public, so other code can open or close the drawer at the end side. closeDrawers closes any
     * open drawer, not only the end one.
     */
    public void toggleEndDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END))
            drawerLayout.closeDrawers();
        else
            drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches request code 100 from requestCameraPermission. Only the first result is checked,
        // so with several missing permissions the scanner opens once the first one is granted.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The host may be finishing by the time the user answers, so its state is checked
                // again before the scanner is launched.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    startActivityForResult(new Intent(hostActivity, CaptureActivity.class), 1);
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onClearIconClick(View v) {
        // The clear icon toggles: in clear mode it leaves clear mode, otherwise it opens the
        // operate dialog.
        if (isClearing()) {
            resetClearMode();
        } else {
            showOperateDialog();
        }
        com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_alertnotification_clearIcon_click");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openMessageSettings(View view) {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            // Leaves clear mode before opening settings, so the toolbar is back to normal on
            // return.
            resetClearMode();
            startActivity(new Intent(getActivity(), MessageSettingActivity.class));
        }

        // The tap is recorded even when the host is finishing and nothing opens.
        ClickTracker.instance.trackClick("message_messagesettings_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDismissClick(View v) {
        // The dismiss button only leaves clear mode.
        resetClearMode();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the keyboard send action or the enter key: hides the keyboard and
     * searches the alarm or command notices with the entered text.
     */
    private boolean onSearchAction(TextView inputView, int actionId, KeyEvent event) {
        if (getActivity() == null) return false;
        String keyword = inputView.getText().toString();
        // Goes on only for the send action or an Enter key-down; anything else returns false so
        // the system handles it. Example: a hardware Enter sends ACTION_DOWN and then ACTION_UP,
        // and only the first of these searches.
        if (actionId != android.view.inputmethod.EditorInfo.IME_ACTION_SEND &&
                (event == null ||
                        event.getKeyCode() != KeyEvent.KEYCODE_ENTER ||
                        event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        // Hides the keyboard before searching, whichever tab is shown.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (tabType == 0) {
            alertFragment.setKeyword(keyword);
            com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_alertnotification_search_confirm");
            return true;
        } else if (tabType == 1) {
            if (commandFragment != null) {
                commandFragment.applySearch(keyword);
            }
            com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_commandnotification_search_confirm");
            return true;
        }
        // On other tabs the action is consumed without a search: the keyboard closes but no page
        // is queried.
        return true;
    }

    /**
     * Leaves clear mode: hides the delete button, restores the settings entry
     * and tells the pages to leave their select mode.
     */
    public void resetClearMode() {
        // Stores false so isClearing reports that clear mode is off.
        clearContainer.setTag(false);

        clearButton.setVisibility(View.GONE);
        updateSettingsVisibility();

        // Posts false to tell listening pages to leave select mode. The "test" string is passed as
        // given.
        EventBus.getDefault().post(new MessageDeleteEvent("test", false));
        // setCurrentLoading(false) unselects every item on the current page, as its body below
        // shows.
        setCurrentLoading(false);

    }

    /**
     * Switches clear mode on or off for the toolbar and the current page.
     */
    public void setClearMode(boolean selectMode) {
        // When on, shows the delete button and hides settings; when off, settings follow the menu
        // rule again. The tag is stored so that isClearing reports the same state.
        boolean isInSelectMode = selectMode;
        clearButton.setVisibility(isInSelectMode ? View.VISIBLE : View.GONE);
        if (isInSelectMode) {
            settingsText.setVisibility(View.GONE);
        } else {
            updateSettingsVisibility();
        }
        clearContainer.setTag(selectMode);
        // Picks the action by page type. The command page and a null currentFragment match no
        // branch, so only the toolbar changes.
        if (currentFragment instanceof AlarmNoticeFragment) {
            AlarmNoticeFragment  mAlarmNoticeFragment = (AlarmNoticeFragment) currentFragment;
            mAlarmNoticeFragment.setSelectMode(selectMode);
        } else if (currentFragment instanceof PlatformInformFragment) {
            PlatformInformFragment mPlatformInformFragment = (PlatformInformFragment) currentFragment;
            mPlatformInformFragment.setEditMode(selectMode);
        } else if (currentFragment instanceof SystemAnnouncementFragment) {
            SystemAnnouncementFragment mSystemAnnouncementFragment = (SystemAnnouncementFragment) currentFragment;
            mSystemAnnouncementFragment.setSelectMode(selectMode);
        } else if (currentFragment instanceof AnnouncementFragment) {
            AnnouncementFragment  mAnnouncementFragment = (AnnouncementFragment) currentFragment;
            mAnnouncementFragment.setSelectMode(selectMode);
        } else if (currentFragment instanceof VoiceNoticeFragment) {
            VoiceNoticeFragment  mUserNoticeFragment = (VoiceNoticeFragment) currentFragment;
            mUserNoticeFragment.setChooseMode(selectMode);
        }
    }

    /**
     * Selects or unselects all items of the current page.
     */
    public void setCurrentLoading(boolean isSelectAll) {
        // Each page type has its own select-all method. There is no branch for the command page,
        // so nothing happens there.
        if (currentFragment instanceof AlarmNoticeFragment) {
            AlarmNoticeFragment  mAlarmNoticeFragment = (AlarmNoticeFragment) currentFragment;
            mAlarmNoticeFragment.selectAll(isSelectAll);
        } else if (currentFragment instanceof PlatformInformFragment) {
            PlatformInformFragment mPlatformInformFragment = (PlatformInformFragment) currentFragment;
            mPlatformInformFragment.setAllChoose(isSelectAll);
        } else if (currentFragment instanceof SystemAnnouncementFragment) {
            SystemAnnouncementFragment mSystemAnnouncementFragment = (SystemAnnouncementFragment) currentFragment;
            mSystemAnnouncementFragment.setAllChecked(isSelectAll);
        } else if (currentFragment instanceof AnnouncementFragment) {
            AnnouncementFragment  mAnnouncementFragment = (AnnouncementFragment) currentFragment;
            mAnnouncementFragment.selectAll(isSelectAll);
        } else if (currentFragment instanceof VoiceNoticeFragment) {
            VoiceNoticeFragment  mUserNoticeFragment = (VoiceNoticeFragment) currentFragment;
            mUserNoticeFragment.selectAll(isSelectAll);
        }
    }

    /**
     * Deletes the selected items of the current page.
     */
    public void refreshCurrentPage() {
        // Each branch calls that page's own delete method for the chosen items. Nothing happens on
        // the command page or when currentFragment is null.
        if (currentFragment instanceof AlarmNoticeFragment) {
            AlarmNoticeFragment  mAlarmNoticeFragment = (AlarmNoticeFragment) currentFragment;
            mAlarmNoticeFragment.deleteSelected();
        } else if (currentFragment instanceof PlatformInformFragment) {
            PlatformInformFragment mPlatformInformFragment = (PlatformInformFragment) currentFragment;
            mPlatformInformFragment.deleteSelected();
        } else if (currentFragment instanceof SystemAnnouncementFragment) {
            SystemAnnouncementFragment mSystemAnnouncementFragment = (SystemAnnouncementFragment) currentFragment;
            mSystemAnnouncementFragment.deleteChecked();
        } else if (currentFragment instanceof AnnouncementFragment) {
            AnnouncementFragment  mAnnouncementFragment = (AnnouncementFragment) currentFragment;
            mAnnouncementFragment.deleteSelected();
        } else if (currentFragment instanceof VoiceNoticeFragment) {
            VoiceNoticeFragment  mUserNoticeFragment = (VoiceNoticeFragment) currentFragment;
            mUserNoticeFragment.deleteChosenByImei();
        }
    }

    /**
     * Whether the current page has data that can be deleted.
     */
    private boolean canDeleteCurrentPage() {
        // Returns false for the command page and for a null currentFragment. In showOperateDialog
        // that shows the "no data to delete" notice.
        if (currentFragment instanceof AlarmNoticeFragment) {
            AlarmNoticeFragment  mAlarmNoticeFragment = (AlarmNoticeFragment) currentFragment;
            return mAlarmNoticeFragment.hasAlarms();
        } else if (currentFragment instanceof PlatformInformFragment) {
            PlatformInformFragment mPlatformInformFragment = (PlatformInformFragment) currentFragment;
            return mPlatformInformFragment.hasItems();
        } else if (currentFragment instanceof SystemAnnouncementFragment) {
            SystemAnnouncementFragment mSystemAnnouncementFragment = (SystemAnnouncementFragment) currentFragment;
            return mSystemAnnouncementFragment.hasAnyItem();
        } else if (currentFragment instanceof AnnouncementFragment) {
            AnnouncementFragment  mAnnouncementFragment = (AnnouncementFragment) currentFragment;
            return mAnnouncementFragment.hasAnnouncements();
        } else if (currentFragment instanceof VoiceNoticeFragment) {
            VoiceNoticeFragment  mUserNoticeFragment = (VoiceNoticeFragment) currentFragment;
            return mUserNoticeFragment.hasData();
        }
        return false;
    }

    private void showOperateDialog() {
        // A new dialog is built on each tap, and setFragment gives it the page shown now.
        MessageOperateDialog dialog = new MessageOperateDialog(getActivity());
        dialog.setOperateListener(new MessageOperateDialog.OnOperateListener() {
                    @Override
                    public void onConfirm() {
                        // The confirm action calls a different page method for each page type.
                        // Whatever page is shown, the same mark-all-as-read click id is recorded.
                        if (currentFragment instanceof AlarmNoticeFragment) {
                            ((AlarmNoticeFragment)currentFragment).deleteAll();
                        } else if (currentFragment instanceof PlatformInformFragment) {
                          ((PlatformInformFragment) currentFragment).reloadData();
                        } else if (currentFragment instanceof SystemAnnouncementFragment) {
                            ((SystemAnnouncementFragment) currentFragment).refreshUnreadCount();
                        } else if (currentFragment instanceof AnnouncementFragment) {
                            ((AnnouncementFragment)currentFragment).refreshData();
                        } else if (currentFragment instanceof VoiceNoticeFragment) {
                            ((VoiceNoticeFragment)currentFragment).deleteSelected();
                        }
                        com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_alertNotification_markAllAsRead_click");
                    }

                    @Override
                    public void onSecondary() {
                        // Enters delete selection only when the page has data: it posts
                        // MessageDeleteEvent with true and shows the delete button in place of
                        // settings.
                        if (canDeleteCurrentPage()) {
                            EventBus.getDefault().post(new MessageDeleteEvent("test",true));
                            clearButton.setVisibility(View.VISIBLE);
                            settingsText.setVisibility(View.GONE);
                        } else {
                            // Otherwise a notice says there is nothing to delete.
                            showNotice(getResources().getString(R.string.m_str_not_data_should_delete));
                        }
                        com.valrevan.immediateposition.clklog.ClickTracker.instance.trackClick("message_alertNotification_deleteNotification_click");
                    }
                })
                .setFragment(currentFragment)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(AlarmRefreshEvent eve) {
        // An alarm refresh resets the filters of the command and alarm panels.
        refreshPanels();
    }

    private void refreshPanels() {
        commandPanel.reset();
        alarmPanel.resetFilter();
    }
}
