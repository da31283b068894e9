package com.valrevan.immediateposition.ui.activity.me;

import com.valrevan.immediateposition.core.util.ui.PermissionLists;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.baseframe.utils.StatusBarUtil;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.ui.PermissionHelper;
import com.valrevan.immediateposition.data.cache.CurrentAccountStore;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarDataEngine;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.data.event.SelectDeviceEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.data.event.ScrollEvent2;
import com.valrevan.immediateposition.data.event.UserSelectedEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.SearchCarActivity;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseListFragment;
import com.valrevan.immediateposition.ui.widget.listTree.bean.GroupItem;
import com.valrevan.immediateposition.ui.widget.listTree.listTreecomponent.ListTreePopup;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the router under this path; it implements three FenceCarSelection listener
 * interfaces, whose callbacks hide the loading indicator and refresh the tab labels.
 */
@Route(value = "ContactDeviceActivity")
public class ContactDeviceActivity extends MySwipBaseBackActivity implements View.OnClickListener, FenceCarSelection.TabCountListener, FenceCarSelection.GroupDataListener, FenceCarSelection.DeviceDataListener {

    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.tv_search_device)
    TextView tv_search_device;
    @BindView(R.id.layout_leftTable)
    LinearLayout leftLy;
    @BindView(R.id.layout_rightTable)
    LinearLayout rightLy;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_close_search)
    ImageView iv_close_search;
    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.clear)
    ImageView clearImage;
    @BindView(R.id.layout_search)
    LinearLayout layout_search;
    @BindView(R.id.ll_real_search_container)
    LinearLayout ll_real_search_container;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.iv_customer_chose)
    ImageView ivCustomerChose;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.tv_select_text)
    TextView tvSelectText;

    @BindView(R.id.select_account)
    TextView select_accountTv;

    @BindView(R.id.iv_sort)
    ImageView ivSort;

    @BindView(R.id.ll_sort)
    LinearLayout llSort;

    @BindView(R.id.tv_text_sort)
    TextView tvTextSort;


    @BindView(R.id.back)
    ImageView backIv;

    //子组织
    private String groupId;
    /**
     * Set when a UserSelectedEvent with this page's tag arrives; its id becomes groupId and the
     * shared userId.
     */
    private ChildStruc selectedGroup;

    private String targetUserId;
    private String targetName;

    private TextView tabAllTv;
    private TextView tabOnlineTv;
    private TextView tabOfflineTv;
    private TextView tabOtherTv;
    /**
     * Filled by initTabs in the fixed order All, Online, Offline, Other; indexes 0 to 3 are used
     * directly by updateTabCounts, the DealerUser subscriber and the performClick calls.
     */
    private List<TextView> tabViews = new ArrayList<>();

    /**
     * The All, Online and Offline fragments are created on first use and reused afterwards; the
     * Other fragment is rebuilt on every click of its tab.
     */
    private BaseListFragment allFragment;
    private BaseListFragment onlineFragment;
    private BaseListFragment offlineFragment;
    private BaseListFragment otherFragment;

    // tag that identifies this page in the user selection result event
    private String requestTag;
    /**
     * Chosen from the launch extras, or from the dealer ActivityName extra; it decides whether the
     * confirm bar shows in the location popup and which SelectDeviceEvent code tv_setting posts.
     */
    private String activityType;

    /**
     * initFragmentManager creates a fresh transaction for each tab click, because a
     * FragmentTransaction can be committed only once.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.view_status)
    View view_status;


    /**
     * Comes from the fenceType extra; it is passed to the fence popup and copied into
     * EventBusMessage.FenceType after a bind or unbind succeeds.
     */
    private String fenceType;
    private String cardType;

    @BindView(R.id.clConfirmView)
    ConstraintLayout mClConfirmView;
    /**
     * While false, the search TextWatcher ignores changes, so clearing the box in code does not
     * start a second reset and refresh.
     */
    private boolean searchWatcherEnabled = true;
    private ListTreePopup listTreePopup;
    /**
     * One node per ChildStruc from loadGroupList, kept in the same order as childStrucs and handed
     * to ListTreePopup.
     */
    private List<TreeNode> treeNodes = new ArrayList<>();

    /**
     * Replaced as a whole by setSelectedDeviceIds.
     */
    private List<String> selectedDeviceIds = new ArrayList<>();//默认选择的设备列表
    /**
     * Non-null only when the geo_id extra held a parcelable; a fence id here is required before
     * any bind or unbind request is sent.
     */
    private FenceManager fence;

    /**
     * Comma-joined ids of pendingAdds (and, below, pendingRemoves), rebuilt from scratch on each
     * submit and sent as one batch parameter.
     */
    private String addedFenceIds = "";
    private String removedFenceIds = "";
    /**
     * Devices passed in through the imeis extra in the dealer flow; tv_setting appends them after
     * the devices picked on this screen.
     */
    private String imeis = "";
    /**
     * When non-empty, it is handed to each tab fragment before that fragment is shown.
     */
    private String searchKeyword;//搜索文本

    /**
     * Set by the create_fence extra; in this mode picks go into the static
     * FenceCarSelection.allSelectedDevices and no server call is made.
     */
    private boolean isCreatingFence = false;
    private ArrayList<ChildStruc> childStrucs = new ArrayList<>();
    /**
     * Tracks whether the sort button is slid fully into view; listScrollChanged flips it as it
     * animates.
     */
    private boolean sortVisible = true;
    /**
     * Index of the shown tab, 0 to 3 in tabViews order; updateSelectAllState uses it to pick the
     * fragment to toggle.
     */
    private int tabIndex = 0;
    private boolean selectAllChecked = false;

    @OnClick({R.id.iv_close_search, R.id.tv_confirm, R.id.tv_setting, R.id.ll_location, R.id.iv_customer_chose,
            R.id.iv_scan, R.id.tv_search_device, R.id.tv_title, R.id.ll_sort, R.id.ll_select_all})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        // Repeated taps within the debounce window are dropped, so a double tap cannot submit
        // twice or open two popups.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_close_search:
                // Resets the search in the same way as onResume, clearing the text with the
                // watcher muted and then reloading the unfiltered list.
                clearSearch();
                showLoading();
                // The listeners get the refresh results; the tab-count callback is what hides the
                // loading indicator shown above.
                FenceCarSelection.instance().addTabCountListener(this);
                CarDataEngine.instance().autoRefresh = false;
                FenceCarSelection.instance().refreshCars();
                FenceCarSelection.instance().addGroupListener(this);
                FenceCarSelection.instance().addDeviceListener(this);
                // 回到「全部」tab
                tabViews.get(0).performClick();
                break;

            case R.id.iv_customer_chose:
            case R.id.tv_title:
                // The picker returns its result as a UserSelectedEvent carrying requestTag;
                // dealWithUserSelectedEvent drops events with any other tag.
                UserSelectListActivity.Companion.start(this, childStrucs, groupId, requestTag);

                break;
            case R.id.iv_scan:
                startScan();
                break;
            case R.id.tv_search_device:
                openCarSearch();
                break;
            case R.id.ll_location:

                // The popup opens only once activityType is known; the three listed types hide the
                // confirm bar and every other type shows it.
                if (activityType != null) {
                    if (activityType.equals(getString(R.string.register_add_organization)) || activityType.equals(getString(R.string.transfer_order)) || activityType.equals(getString(R.string.xinjianchepaiyichangti))) {
                        mClConfirmView.setVisibility(View.GONE);
                    } else {
                        mClConfirmView.setVisibility(View.VISIBLE);
                    }
                    // The popup reports the chosen name back through this lambda, which writes it
                    // into the account label.
                    listTreePopup = new ListTreePopup(ContactDeviceActivity.this, s -> updateCurrentName(s));

                    // Without a fence the plain tree popup is used; when editing a fence, the
                    // fence variant also gets the fence and its type.
                    if (fence == null) {
                        listTreePopup.showPopup(ContactDeviceActivity.this, treeNodes, activityType, ll_location);

                    } else {
                        listTreePopup.showFencePopup(ContactDeviceActivity.this, treeNodes, activityType, ll_location, fence, fenceType);
                    }

                }
                break;
            case R.id.tv_confirm:

                // refreshAfterSubmit tells submitAddFences to chain submitRemoveFences once the
                // bind succeeds. For example, with 2 pending adds and 1 pending remove, the flag
                // is set to true, the bind request goes first, and the unbind request follows in
                // its success callback.
                if (FenceCarSelection.instance().pendingAdds.size() > 0 && FenceCarSelection.instance().pendingRemoves.size() > 0) {
                    FenceCarSelection.instance().refreshAfterSubmit = true;
                    submitAddFences();
                } else if (FenceCarSelection.instance().pendingAdds.size() > 0) {
                    FenceCarSelection.instance().refreshAfterSubmit = false;
                    submitAddFences();
                } else if (FenceCarSelection.instance().pendingRemoves.size() > 0) {
                    FenceCarSelection.instance().refreshAfterSubmit = false;
                    submitRemoveFences();
                } else {
                    FenceCarSelection.instance().refreshAfterSubmit = false;
                    finish();
                }
                break;
            case R.id.tv_setting:
                // DealerUser.list holds the dealer-flow picks; they are joined with no separator,
                // then imeis from the launch extras is appended.
                if (DealerUser.instance().list.size() > 0) {
                    String imeisList = "";
                    for (int i = 0; i < DealerUser.instance().list.size(); i++) {
                        imeisList += DealerUser.instance().list.get(i);
                    }

                    imeisList += imeis;

                    // The numeric code tells the receiver which caller the list is for; an
                    // activityType outside these four posts nothing, but the list is still cleared
                    // and the screen still closes.
                    if (activityType.equals(getString(R.string.xinjianchepaiyichangti))) {
                        EventBus.getDefault().post(new SelectDeviceEvent(1, imeisList));
                    } else if (activityType.equals(getString(R.string.transfer_order))) {
                        EventBus.getDefault().post(new SelectDeviceEvent(4, imeisList));
                    } else if (activityType.equals(getString(R.string.register_add_organization))) {
                        EventBus.getDefault().post(new SelectDeviceEvent(3, imeisList));
                    } else if (activityType.equals(getString(R.string.create_deal_order))) {
                        EventBus.getDefault().post(new SelectDeviceEvent(5, imeisList));
                    }
                    // The shared list is emptied before finishing, so the next opening of the
                    // dealer flow starts with no picks.
                    DealerUser.instance().list.clear();
                    finish();
                } else {
                    Toast.makeText(ContactDeviceActivity.this, getString(R.string.notice_choose_Equipment), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ll_sort:
                toggleSortOrder();
                break;
            case R.id.ll_select_all:
                updateSelectAllState();
                break;
        }
    }

    /**
     * Reads the stored sort mode and switches to the other one; each branch saves the new mode,
     * updates the icon and label, and refreshes the cars.
     */
    private void toggleSortOrder() {
        String type = SharedPrefsHelper.getString("sort_order_type");

        //当前是按组织结构排列（"1"表示按组织结构）
        if ("1".equals(type)) {
            disableSortOrder();
        } else {
            enableSortOrder();
        }
    }

    /**
     * Marks only the tapped tab as selected by comparing view ids, so exactly one of the four is
     * highlighted.
     */
    private void selectTab(View view) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(view.getId() == tabViews.get(i).getId());
        }
    }

    private void clearSearch() {
        // The watcher is muted around setText so that emptying the box does not re-enter the
        // watcher's empty-text branch, which itself calls clearSearch and refreshes.
        searchWatcherEnabled = false;
        et_search.setText("");
        searchWatcherEnabled = true;
        updateSearchClearIcon();
    }

    private void disableSortOrder() {
        // Saving anything other than "1" means organisation order is off, so updateSortLabel below
        // gets false.
        SharedPrefsHelper.putString("sort_order_type", "");
        ivSort.setImageDrawable(getDrawable(R.drawable.ic_sort_no));
        updateSortLabel("1".equals(SharedPrefsHelper.getString("sort_order_type")));
        FenceCarSelection.instance().refreshCars();
    }

    private void searchDevices(String keyword) {
        // Without a logged-in user there is nothing to search, and no loading indicator is shown.
        if (AddressResolver.getCurrentUser() == null) return;
        showLoading();
        // The keyword is stored on the shared selection before applySearch, which filters by it.
        FenceCarSelection.instance().setSearchText(keyword);
        FenceCarSelection.instance().applySearch();
        // Switching to All shows the filtered result from the start and clears any pending picks.
        tabViews.get(0).performClick();
    }

    private void loadGroupTitle() {
        // Asynchronously fetches the group for groupId to build the header title; failures are
        // ignored and the title keeps what initView set.
        AddressResolver.getApiService().getChildStruc(groupId).enqueue(new Callback<UResponse<ChildStruc>>() {
            @Override
            public void onResponse(Call<UResponse<ChildStruc>> call, Response<UResponse<ChildStruc>> response) {
                if (response.body() == null || response.body().data == null) {
                    return;
                }
                ChildStruc data = response.body().getData();
                // The title is the name followed by allDeviceCount/deviceCount in brackets; for a
                // group "Fleet" with 12 and 9 it reads "Fleet[12/9]".
                String title = data.name + "[" + data.allDeviceCount + "/" + data.deviceCount + "]";
                titleTv.setText(title);
            }

            @Override
            public void onFailure(Call<UResponse<ChildStruc>> call, Throwable t) {

            }
        });
    }

    /**
     * Reapplies the stored sort mode at startup; either branch also sets the icon and label and
     * starts refreshCars.
     */
    private void restoreSortOrder() {
        String type = SharedPrefsHelper.getString("sort_order_type");
        if ("1".equals(type)) {
            enableSortOrder();
        } else {
            disableSortOrder();
        }
    }

    private void loadGroupList() {
        // Loads the child organisations that feed the customer picker and the location popup.
        AddressResolver.getApiService().getChildStructures().enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                // Both lists are emptied before the body is checked, so a response with no body
                // leaves them empty rather than stale.
                childStrucs.clear();
                treeNodes.clear();
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                // The raw Collection cast lets the generic list be passed to CollectionUtils; each
                // entry goes into childStrucs and gets a matching tree node at the same index.
                if (CollectionUtils.isNotEmpty((Collection) response.body().data)) {
                    for (ChildStruc childStruc : response.body().data) {
                        childStrucs.add(childStruc);
                        TreeNode<GroupItem> treeNode = new TreeNode<>(new GroupItem(childStruc));
                        treeNodes.add(treeNode);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {

            }
        });
    }

    private void openCarSearch() {
        SearchCarActivity.Companion.start(this, false);
        // When any of these OperationStatics flags is set, this screen closes right after opening
        // search, so going back from search skips the device list.
        if (OperationStatics.instance().isSingleCar || OperationStatics.instance().isAlarmOverviewDetail || OperationStatics.instance().isOilStatistics || OperationStatics.instance().isTileTrack || OperationStatics.instance().isBaiduTrack || OperationStatics.instance().isTileReplay || OperationStatics.instance().isBaiduReplay) {
            finish();
        }
    }

    private void handleIntentExtras() {
        // Any exception in the parsing below, such as a NumberFormatException from a bad user id,
        // is logged by the catch; fields set before the throw keep their values.
        try {
            Intent args = getIntent();
            // Without an intent or a login token no extras are read and every default stays in
            // place.
            if (args == null || AddressResolver.getToken() == null) {
                return;
            }
            // The shared userId starts as the logged-in user; the branches below may replace it.
            // They are tested in order and only the first match runs.
            FenceCarSelection.instance().userId = Long.parseLong(PosApp.getInstance().currentUserId);

            // Dealer flow: search moves inline, the picks return through tv_setting instead of the
            // confirm bar, and the dealer checkbox is turned on.
            if ("123".equals(args.getStringExtra("dealer"))) {
                tv_search_device.setVisibility(View.GONE);
                ll_real_search_container.setVisibility(View.VISIBLE);
                activityType = args.getStringExtra("ActivityName");
                // The activity name is also stored on DealerUser so that other code reading that
                // singleton sees the same flow.
                DealerUser.instance().ActivityType = args.getStringExtra("ActivityName");
                if (activityType.equals(getString(R.string.register_add_organization)) || activityType.equals(getString(R.string.transfer_order)) || activityType.equals(getString(R.string.xinjianchepaiyichangti))) {
                    select_accountTv.setText(args.getStringExtra("name"));
                }
                if (args.getStringExtra("imeis") != null) {
                    // Appended rather than assigned, so devices passed in are kept and tv_setting
                    // adds them after the new picks.
                    imeis += args.getStringExtra("imeis");
                }
                if (args.getStringExtra("targetUserId") != null) {
                    targetUserId = args.getStringExtra("targetUserId");
                }
                if (args.getStringExtra("cardType") != null) {
                    cardType = args.getStringExtra("cardType");
                }
                if (args.getStringExtra("targetName") != null) {
                    targetName = args.getStringExtra("targetName");
                }
                mClConfirmView.setVisibility(View.GONE);
                tv_setting.setVisibility(View.VISIBLE);
                DealerUser.instance().isShowDealerCheck = true;
                // Falls back to the logged-in user when the caller gives no userId.
                FenceCarSelection.instance().userId = args.getLongExtra("userId", Long.parseLong(PosApp.getInstance().currentUserId));


            } else if (args.getStringExtra("switch") != null && args.getStringExtra("switch").equals("track")) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("switch");
                select_accountTv.setText(args.getStringExtra("currentName"));
                if (args.getStringExtra("trackSwitchUserId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("trackSwitchUserId"));
                }

            } else if (args.getStringExtra("switch") != null && args.getStringExtra("switch").equals("playback")) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("switch");
                select_accountTv.setText(args.getStringExtra("currentName"));
                if (args.getStringExtra("playSwitchUserId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("playSwitchUserId"));
                }


            } else if (args.getStringExtra("currentName") != null) {
                activityType = args.getStringExtra("Activity");
                mClConfirmView.setVisibility(View.VISIBLE);
                select_accountTv.setText(args.getStringExtra("currentName"));
                DealerUser.instance().userNameRenewal = select_accountTv.getText().toString();
                // The current account store is set from the userId held by SwitchCar, which must
                // be numeric text for parseInt.
                CurrentAccountStore.getInstance().setCurrentUserId(Integer.parseInt(SwitchCar.instance().userId));

            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("OperationMileage") && AddressResolver.getToken() != null) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                if (args.getStringExtra("OperationMileageUserId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("OperationMileageUserId"));
                }

            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("StatisticPagerActivity") && AddressResolver.getToken() != null) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字

            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("OperationSpeedingStatics") && AddressResolver.getToken() != null) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                if (args.getStringExtra("OperationSpeedingStaticsUserId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("OperationSpeedingStaticsUserId"));

                }
            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("OperationStayingStatics") && AddressResolver.getToken() != null) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                if (args.getStringExtra("OperationStayingStaticsUserId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("OperationStayingStaticsUserId"));
                }
            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("OperationAccStatics")) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                if (args.getStringExtra("OperationAccStaticsUserId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("OperationAccStaticsUserId"));

                }
            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("ProfessionalTemperStatistics")) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                if (args.getStringExtra("ProfessionalTemperStatisticsUserId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("ProfessionalTemperStatisticsUserId"));
                }
            } else if (args.getParcelableExtra("geo_id") != null) {//围栏
                tv_search_device.setVisibility(View.GONE);
                ll_real_search_container.setVisibility(View.VISIBLE);
                this.fence = args.getParcelableExtra("geo_id");
                fenceType = args.getStringExtra("fenceType");
                if (args.getStringExtra("from_fence_link") != null) {
                    activityType = args.getStringExtra("from_fence_link");
                }
                if (args.getStringExtra("currentUser") != null) {//当前用户名字
                    select_accountTv.setText(args.getStringExtra("currentUser"));
                }
                if (args.getStringExtra("customerId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("customerId"));
                }
                mClConfirmView.setVisibility(View.VISIBLE);
                DealerUser.instance().isShowDealerCheck = false;

            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("MineFragment") && AddressResolver.getToken() != null) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                FenceCarSelection.instance().userId = Long.parseLong(args.getStringExtra("userId"));

            } else if (args.getBooleanExtra("create_fence", false)) {//判断是否是围栏选车
                tv_search_device.setVisibility(View.GONE);
                ll_real_search_container.setVisibility(View.VISIBLE);
                isCreatingFence = true;
                mClConfirmView.setVisibility(View.VISIBLE);
                fenceType = args.getStringExtra("fenceType");
                if (args.getStringExtra("from_fence_link") != null) {
                    activityType = args.getStringExtra("from_fence_link");
                }
            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("OperationBarCodeStatics") && AddressResolver.getToken() != null) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                if (args.getStringExtra("OperationBarCodeStatisticsUserId") != null) {
                    FenceCarSelection.instance().userId = Integer.parseInt(args.getStringExtra("OperationBarCodeStatisticsUserId"));
                }
            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("alarm_overview_detail")) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                mClConfirmView.setVisibility(View.GONE);
                if (args.getStringExtra("userId") != null) {
                    FenceCarSelection.instance().userId = Long.parseLong(args.getStringExtra("userId"));
                }
            } else if (args.getStringExtra("ActivityName") != null && args.getStringExtra("ActivityName").equals("tag_oil_statistics")) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                mClConfirmView.setVisibility(View.GONE);
                if (args.getStringExtra("userId") != null) {
                    FenceCarSelection.instance().userId = Long.parseLong(args.getStringExtra("userId"));
                }
            } else if (args.getStringExtra("ActivityName") != null && (args.getStringExtra("ActivityName").equals("tag_tile_track_google") || args.getStringExtra("ActivityName").equals("tag_baidu_track") ||
                    args.getStringExtra("ActivityName").equals("tag_tile_track") || args.getStringExtra("ActivityName").equals("tag_baidu_replay"))) {
                DealerUser.instance().isShowCheckbox = false;
                activityType = args.getStringExtra("ActivityName");
                select_accountTv.setText(args.getStringExtra("operation_currentName"));//拿到具体的名字
                mClConfirmView.setVisibility(View.GONE);
                if (args.getStringExtra("userId") != null) {
                    FenceCarSelection.instance().userId = Long.parseLong(args.getStringExtra("userId"));

                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void initFragmentManager() {
        // A new transaction is started for every tab click; removeFragment and replaceFragment
        // both queue onto this one before it is committed.
        fragmentManager = getSupportFragmentManager();
        // 开启一个事务
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    private void startScan() {
        // The scanner opens straight away only when no camera permission is missing; otherwise an
        // explanation popup asks first and then makes the request.
        String[] permissions = PermissionLists.getMissingCameraPermissions(this);
        if (permissions.length == 0) {
            Intent intent = new Intent(ContactDeviceActivity.this, CaptureActivity.class);
            // The scan result comes back in onActivityResult, which checks the result_type in the
            // returned bundle rather than this request code.
            startActivityForResult(intent, 1);
        } else {
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.before_you_enable_camera_function), s -> requestCameraPermission(permissions, s));
        }
    }

    /**
     * Shows the top bar and paints the status-bar spacer white to match it.
     */
    private void initStatusBar() {
        findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initTabs() {
        // Only the left tab row is used; its four text views are wired to onClick and added in the
        // order that sets their indexes.
        rightLy.setVisibility(View.GONE);
        leftLy.setVisibility(View.VISIBLE);

        tabAllTv = leftLy.findViewById(R.id.layout_table_all);
        tabOnlineTv = leftLy.findViewById(R.id.layout_table_online);
        tabOfflineTv = leftLy.findViewById(R.id.layout_table_offline);
        tabOtherTv = leftLy.findViewById(R.id.layout_table_other);

        tabAllTv.setOnClickListener(this);
        tabOnlineTv.setOnClickListener(this);
        tabOfflineTv.setOnClickListener(this);
        tabOtherTv.setOnClickListener(this);

        tabViews.add(tabAllTv);
        tabViews.add(tabOnlineTv);
        tabViews.add(tabOfflineTv);
        tabViews.add(tabOtherTv);
    }

    private void initParams() {
        // The header starts at the logged-in user's own group, and the tag marks user-picker
        // results meant for this page.
        groupId = PosApp.getInstance().currentUserId;
        requestTag = "ContactDeviceActivity";
        loadGroupTitle();
    }

    /**
     * Tells updateTabCounts whether a first tab still needs to be chosen automatically.
     */
    private boolean hasSelectedTab() {
        if (tabViews == null || tabViews.size() == 0) {
            return false;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i).isSelected()) {
                return true;
            }
        }
        return false;
    }

    private void requestCameraPermission(String[] permissions, String resultStr) {
        // Request code 100 starts the system permission dialog; the scan is not reopened by this
        // method.
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void updateTabCounts(int all, int online, int offline, int other) {
        // Runs only until a tab is selected, and only when there is at least one device; the
        // Online tab is preferred when any device is online. For example, counts (10, 3, 7, 0)
        // open Online, while (10, 0, 10, 0) open All, and (0, 0, 0, 0) select no tab.
        if (!hasSelectedTab() && all > 0) {
            if (online > 0) {
                tabViews.get(1).performClick();
                setTabIndex(1);
            } else {
                tabViews.get(0).performClick();
                setTabIndex(0);
            }
        }
        // Each label is the localised tab name with its count in parentheses, such as the All text
        // followed by "(10)".
        tabViews.get(0).setText(getString(R.string.all) + "(" + all + ")");
        tabViews.get(1).setText(getString(R.string.online) + "(" + online + ")");
        tabViews.get(2).setText(getString(R.string.offline) + "(" + offline + ")");
        tabViews.get(3).setText(getString(R.string.other) + "(" + other + ")");
        // Ends the loading indicator started by onCreate, a search or a reset.
        hideLoading();
    }

    private void updateCurrentName(String name) {
        select_accountTv.setText(name);
    }


    private void enableSortOrder() {
        // "1" marks organisation order; the label is set from the value read back, so it shows "by
        // department".
        SharedPrefsHelper.putString("sort_order_type", "1");
        ivSort.setImageDrawable(getDrawable(R.drawable.ic_sort_select));
        updateSortLabel("1".equals(SharedPrefsHelper.getString("sort_order_type")));


        FenceCarSelection.instance().refreshCars();

    }

    /**
     * Queues removal of the fragment's current instance on the open transaction, before
     * replaceFragment puts a fragment into the same container.
     */
    private void removeFragment(CustomBaseFragment fragment) {
        if (fragment != null && fragmentTransaction != null) {
            fragmentTransaction.remove(fragment);
        }
    }

    private void replaceFragment(CustomBaseFragment fragment) {
        if (fragmentTransaction != null && fragment != null) {
            // Pending adds, removes and selected ids all belong to the shared singleton and are
            // emptied on every tab switch, so the new list starts with no selections.
            FenceCarSelection.instance().pendingAdds.clear();
            FenceCarSelection.instance().selectedIds.clear();
            FenceCarSelection.instance().pendingRemoves.clear();
            fragmentTransaction.replace(R.id.pagers, fragment);
            fragmentTransaction.commit();
        }
    }

    private void updateSelectAllState() {
        // toggleSelectAll returns the fragment's new checked state; the Other tab (index 3) is not
        // toggled and leaves the previous state on the icon.
        if (tabIndex == 0 && allFragment != null) {
            selectAllChecked = allFragment.toggleSelectAll(0);
        } else if (1 == tabIndex && onlineFragment != null) {
            selectAllChecked = onlineFragment.toggleSelectAll(1);
        } else if (2 == tabIndex && offlineFragment != null) {
            selectAllChecked = offlineFragment.toggleSelectAll(2);
        }

        ivSelectAll.setSelected(selectAllChecked);
    }

    private void setupSearchWatcher() {
        // Only the empty case acts at once; for non-empty text the clear icon is shown, and the
        // search itself runs from the keyboard action in onSearch.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Muted while clearSearch empties the box, which stops this branch from calling
                // itself again.
                if (!searchWatcherEnabled) {
                    return;
                }
                // Deleting the last character resets the list to the unfiltered cars and shows
                // loading until the tab counts arrive.
                if (TextUtils.isEmpty(s)) {
                    iv_close_search.setVisibility(View.GONE);
                    updateSearchClearIcon();
                    clearSearch();

                    showLoading();

                    FenceCarSelection.instance().refreshCars();
                } else {
                    iv_close_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateSortLabel(boolean sortDepartment) {
        // Env types A, B and C show a text label next to the sort icon; the others hide it and
        // shrink the button to an icon.
        if (EnvUtils.isTypeA() || EnvUtils.isTypeB() || EnvUtils.isTypeC()) {
            if (sortDepartment) {
                tvTextSort.setText(getString(R.string.by_department));
                tvTextSort.setVisibility(View.VISIBLE);
            } else {
                tvTextSort.setText(getString(R.string.by_grouping));
                tvTextSort.setVisibility(View.VISIBLE);
            }
        } else {
            tvTextSort.setVisibility(View.GONE);
            // The casts require ivSort to sit inside a LinearLayout and llSort inside a
            // RelativeLayout; the 40 right margin is in raw pixels, not dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivSort.getLayoutParams();
            layoutParams.leftMargin = 0;
            ivSort.setLayoutParams(layoutParams);


            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llSort.getLayoutParams();
            layoutParams1.width = getResources().getDimensionPixelSize(R.dimen.dp_21);
            layoutParams1.height = getResources().getDimensionPixelSize(R.dimen.dp_21);
            layoutParams1.rightMargin = 40;
            llSort.setLayoutParams(layoutParams1);
        }
    }

    private void updateCustomerChoseVisibility() {
        // The customer picker icon is hidden when either the common setting or the API client
        // turns customer selection off.
        if (AppCommonUtils.isCustomerSelectDisabled() || ApiClient.isDealerHidden()) {
            ivCustomerChose.setVisibility(View.GONE);
        } else {
            ivCustomerChose.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // Only env type D keeps the sort label visible here, though updateSortLabel may show it
        // again during restoreSortOrder.
        if (!EnvUtils.isTypeD()) {
            tvTextSort.setVisibility(View.GONE);
        }

        // 设置返回按钮
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClicked);
        // Checkboxes are on by default; handleIntentExtras runs after this and turns them off for
        // the switch and statistic flows.
        DealerUser.instance().isShowCheckbox = true;
        DealerUser.instance().isCheckBoxEnable = true;
        // Shows the title saved by dealWithUserSelectedEvent until loadGroupTitle's response,
        // which normally arrives after this, replaces it.
        titleTv.setText(DeviceTree.instance().getDeviceNumber());

        restoreSortOrder();
    }

    private void updateSearchClearIcon() {
        // Shows the clear icon only while the search box holds text.
        String keyword = et_search.getEditableText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            iv_close_search.setVisibility(View.VISIBLE);
        } else {
            iv_close_search.setVisibility(View.GONE);
        }
    }

    private void submitAddFences() {
        // With nothing pending there is no request and no local change.
        if (FenceCarSelection.instance().pendingAdds.size() <= 0) return;
        if (isCreatingFence) {
            // Fence creation keeps the picks locally in the static set, notifies listeners and
            // closes; no server request is made.
            FenceCarSelection.allSelectedDevices.addAll(FenceCarSelection.instance().pendingAdds);
            EventBus.getDefault().post(new ContactsChangedEvent());
            finish();
            return;
        }
        addedFenceIds = "";
        // Each id is followed by a comma and the last comma is then cut off; ids "a" and "b" give
        // "a,b".
        for (int i = 0; i < FenceCarSelection.instance().pendingAdds.size(); i++) {
            addedFenceIds += FenceCarSelection.instance().pendingAdds.get(i) + ",";
        }
        addedFenceIds = addedFenceIds.substring(0, addedFenceIds.length() - 1);
        // Without a fence or a fence id the method ends here, with no request and no loading
        // indicator.
        if (fence == null) return;
        String fenceId = fence.carFenceId;
        if (StringUtils.isEmpty(fenceId)) return;
        showLoading();
        // The new and old APIs use different batch endpoints, but both handle the reply the same
        // way.
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch(fenceId, addedFenceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    ToastUtils.showShort(R.string.save_failure);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    // Any reply with a body counts as success; FencePlus is set to the pending
                    // count before the list is cleared, so receivers see how many were bound.
                    EventBusMessage.instance().FencePlus = 0;
                    if (response.body() != null) {
                        EventBusMessage.instance().FencePlus = FenceCarSelection.instance().pendingAdds.size();
                        EventBusMessage.instance().FenceType = fenceType;
                        EventBus.getDefault().post(new EventBusMessage("FencePlus"));
                        FenceCarSelection.instance().pendingAdds.clear();
                        FenceCarSelection.instance().selectedIds.clear();
                        // Set by the confirm handler when removals are also pending; the unbind
                        // then runs with the removes still queued.
                        if (FenceCarSelection.instance().refreshAfterSubmit) {
                            submitRemoveFences();
                        }
                        ToastUtils.showShort(R.string.save_success);
                        onBackPressed();
                    }
                }
            });
        } else {
            AddressResolver.getApiService().boundBatch(fenceId, addedFenceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    ToastUtils.showShort(R.string.save_failure);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    // Same handling as the new-API reply: without a body only the loading
                    // indicator is hidden and the screen stays open.
                    EventBusMessage.instance().FencePlus = 0;
                    if (response.body() != null) {
                        EventBusMessage.instance().FencePlus = FenceCarSelection.instance().pendingAdds.size();
                        EventBusMessage.instance().FenceType = fenceType;
                        EventBus.getDefault().post(new EventBusMessage("FencePlus"));
                        FenceCarSelection.instance().pendingAdds.clear();
                        FenceCarSelection.instance().selectedIds.clear();
                        if (FenceCarSelection.instance().refreshAfterSubmit) {
                            submitRemoveFences();
                        }
                        ToastUtils.showShort(R.string.save_success);
                        onBackPressed();
                    }
                }
            });
        }
    }

    private void submitRemoveFences() {
        // With no removals pending nothing happens, which lets the add chain call this method
        // without a check.
        if (FenceCarSelection.instance().pendingRemoves.size() <= 0) return;
        if (isCreatingFence) {
            // Fence creation removes the picks from the local set and notifies listeners, but
            // unlike the add path it does not close the screen.
            FenceCarSelection.allSelectedDevices.removeAll(FenceCarSelection.instance().pendingRemoves);
            EventBus.getDefault().post(new ContactsChangedEvent());
            return;
        }
        removedFenceIds = "";
        for (int i = 0; i < FenceCarSelection.instance().pendingRemoves.size(); i++) {
            removedFenceIds += FenceCarSelection.instance().pendingRemoves.get(i) + ",";
        }
        // Joined the same way as the adds, giving "a,b" for ids "a" and "b".
        removedFenceIds = removedFenceIds.substring(0, removedFenceIds.length() - 1);
        if (fence == null) return;
        String fenceId = fence.carFenceId;
        if (StringUtils.isEmpty(fenceId)) return;
        showLoading();
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().unBoundFleetBatch(fence.carFenceId, removedFenceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    ToastUtils.showShort(R.string.save_failure);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    EventBusMessage.instance().FenceReduce = 0;
                    // Unlike the bind reply, success here is judged by isSuccessResponse;
                    // FenceReduce stays 0 when that check fails.
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        EventBusMessage.instance().FenceReduce = FenceCarSelection.instance().pendingRemoves.size();
                        EventBusMessage.instance().FenceType = fenceType;
                        EventBus.getDefault().post(new EventBusMessage("FenceReduce"));
                        FenceCarSelection.instance().pendingRemoves.clear();
                        FenceCarSelection.instance().selectedIds.clear();
                        ToastUtils.showShort(R.string.save_success);
                    }
                    // The screen closes after any reply, successful or not; only a transport
                    // failure keeps it open.
                    onBackPressed();
                }
            });
        } else {
            AddressResolver.getApiService().unBoundBatch(fence.carFenceId, removedFenceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    ToastUtils.showShort(R.string.save_failure);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    EventBusMessage.instance().FenceReduce = 0;
                    // Same success rule as the new-API branch, and the screen closes after any
                    // reply.
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        EventBusMessage.instance().FenceReduce = FenceCarSelection.instance().pendingRemoves.size();
                        EventBusMessage.instance().FenceType = fenceType;
                        EventBus.getDefault().post(new EventBusMessage("FenceReduce"));
                        FenceCarSelection.instance().pendingRemoves.clear();
                        FenceCarSelection.instance().selectedIds.clear();
                        ToastUtils.showShort(R.string.save_success);
                    }
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDevicesLoaded(List<Device> devices) {
        // Loading is ended by whichever callback arrives first: devices, groups or tab counts.
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DealerUser(DealerUser event) {
        // The message names the flow that changed account; each case reads the new name from the
        // singleton that flow updates.
        switch (event.message) {
            case "alarm_overview_detail":
            case "OperationStayingStatics":
            case "OperationAccStatics":
            case "tag_baidu_track":
            case "tag_tile_track":
            case "tag_oil_statistics":
            case "tag_baidu_replay":
            case "OperationBarCodeStatistics":
            case "tag_tile_track_google":
            case "OperationSpeedingStatics":
            case "OperationMileage":
            case "MineFragment":
                select_accountTv.setText(OperationStatics.instance().currentName);
                break;
            case "ProfessionalTemperStatistics":
                select_accountTv.setText(ProfessionalAllStatics.instance().currentName);
                break;
            case "dealer":
                select_accountTv.setText(DealerUser.instance().superiorCustomer);
                mClConfirmView.setVisibility(View.VISIBLE);
                break;
            case "track":
                select_accountTv.setText(DealerUser.instance().trackSwitch);
                mClConfirmView.setVisibility(View.VISIBLE);
                break;
            // Only hides the confirm bar and leaves the label as it is.
            case "dismiss":
                mClConfirmView.setVisibility(View.GONE);
                break;
            case "playback":
                select_accountTv.setText(DealerUser.instance().playSwitch);
                mClConfirmView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Every DealerUser event, even an unmatched message, reloads the Online tab and clears
        // pending picks.
        tabViews.get(1).performClick();
    }

    /**
     * Read by the list fragments to know which tab they serve.
     */
    public int getTabIndex() {
        return tabIndex;
    }

    public void setSelectedDeviceIds(List<String> ids) {
        selectedDeviceIds.clear();
        selectedDeviceIds.addAll(ids);
    }

    /**
     * Kept in step with the fragment's own select-all state; the label switches between select all
     * and cancel. Any exception is printed and ignored.
     */
    public void updateSelectAllView(boolean checked) {
        try {
            ivSelectAll.setSelected(checked);
            tvSelectText.setText(checked ? R.string.select_all_cancel : R.string.select_all);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSwitchDeviceEvent(MonitorEvent event) {
        // Closes this picker when the statistics pager reports a switch, so back navigation does
        // not return to it.
        if (event.getType() == MonitorEventType.STATISTIC_PAGER) {
            finish();
        }
    }

    @Override
    public void onGroupsLoaded(List<Group> groups) {
        hideLoading();
    }


    @Override
    public void onTabCountsUpdated(int allCount, int onlineCount, int offlineCount, int otherCount) {
        // The shared selection may report from another thread, so the update is posted to the UI
        // thread; nothing is done once the activity is finishing.
        if (isFinishing()) return;
        runOnUiThread(() -> updateTabCounts(allCount, onlineCount, offlineCount, otherCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listScrollChanged(ScrollEvent2 event) {
        // While the list scrolls and the button is shown, it slides right to half its width off
        // for types A, B and C, or three quarters otherwise; for a width of 80 that is 40 or 60.
        if (event.isScrolling() && sortVisible) {
            if (EnvUtils.isTypeA() || EnvUtils.isTypeB() || EnvUtils.isTypeC()) {
                ObjectAnimator moveInLeft = ObjectAnimator.ofFloat(llSort, "TranslationX", llSort.getWidth() - llSort.getWidth() / 2);
                //隐藏
                moveInLeft.setDuration(500).start();
            } else {
                ObjectAnimator moveInLeft = ObjectAnimator.ofFloat(llSort, "TranslationX", llSort.getWidth() - llSort.getWidth() / 4);
                //隐藏
                moveInLeft.setDuration(500).start();
            }

            sortVisible = false;
        } else {
            ObjectAnimator moveInLeft = ObjectAnimator.ofFloat(llSort, "TranslationX", 0);
            //显示
            moveInLeft.setDuration(500).start();
            sortVisible = true;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; the scanner's bundle holds result_type 1 for a decoded
        // string and 2 for a parse failure.
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if (result != null && !TextUtils.isEmpty(result)) {
                    // The scanned text fills the search box with the cursor at the end; onResume,
                    // which runs after this result, sees the non-empty text and searches with it.
                    et_search.setText(result);
                    et_search.setSelection(result.length());
                } else {
                    Toast.makeText(ContactDeviceActivity.this, getString(R.string.empty_eid_notice), Toast.LENGTH_LONG).show();
                }

            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(ContactDeviceActivity.this, getString(R.string.failed_parse_qr), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Highlights the tapped tab and opens a new transaction, which the matching case below
        // fills and replaceFragment commits.
        selectTab(v);
        initFragmentManager();
        switch (v.getId()) {

            case R.id.layout_table_all:
                // The existing instance is removed first and then put back through replace, so it
                // is recreated with the current search keyword.
                removeFragment(allFragment);
                if (allFragment == null) {
                    allFragment = new BaseListFragment();
                }
                if (!TextUtils.isEmpty(searchKeyword)) {
                    allFragment.setSearchKeyword(searchKeyword);
                }
                replaceFragment(allFragment);
                setTabIndex(0);
                break;
            case R.id.layout_table_online: // 在线
                removeFragment(onlineFragment);
                if (onlineFragment == null) {
                    onlineFragment = new BaseListFragment();
                }
                if (!TextUtils.isEmpty(searchKeyword)) {
                    onlineFragment.setSearchKeyword(searchKeyword);
                }
                replaceFragment(onlineFragment);

                setTabIndex(1);
                break;
            case R.id.layout_table_offline:
                removeFragment(offlineFragment);
                if (offlineFragment == null) {
                    offlineFragment = new BaseListFragment();
                }
                if (!TextUtils.isEmpty(searchKeyword)) {
                    offlineFragment.setSearchKeyword(searchKeyword);
                }
                replaceFragment(offlineFragment);
                setTabIndex(2);
                break;

            case R.id.layout_table_other:

                removeFragment(otherFragment);
                // Other always gets a new fragment, unlike the three tabs above.
                otherFragment = new BaseListFragment();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    otherFragment.setSearchKeyword(searchKeyword);
                }
                replaceFragment(otherFragment);
                setTabIndex(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_car);
        ButterKnife.bind(this);
        // Registered through the helper here and unregistered in onDestroy, so the @Subscribe
        // handlers run only while the activity exists.
        EventBusHelper.register(this);
        StatusBarUtil.setColor(this, null);
        initStatusBar();
        // Sets groupId and requestTag before anything reads them, and starts the title request.
        initParams();
        FenceCarSelection.instance().loadFence(fence);
        initView();
        // Runs after initView so that flow-specific values, such as hidden checkboxes and userId,
        // replace initView's defaults.
        handleIntentExtras();

        // The tabs must exist before onResume, which clicks tabViews index 0.
        initTabs();
        setupSearchWatcher();
        // Runs after handleIntentExtras, so the shared selection gets the fence parsed from the
        // intent, which is null outside the fence-edit branch.
        FenceCarSelection.instance().setFence(fence);

        loadGroupList();
        // Hidden by the first tab-count, device or group callback after onResume starts the
        // refresh.
        showLoading();

        updateCustomerChoseVisibility();

        setSwipeBackEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The shared search text and selection state are reset, and the listeners are removed so a
        // background screen gets no callbacks; onResume restores both.
        FenceCarSelection.instance().setSearchText("");//清空搜索标志
        FenceCarSelection.instance().clearState();
        FenceCarSelection.instance().removeDeviceListener(this);
        FenceCarSelection.instance().removeGroupListener(this);
        FenceCarSelection.instance().removeTabCountListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are registered again on each resume, to match their removal in onPause.
        FenceCarSelection.instance().addTabCountListener(this);
        CarDataEngine.instance().autoRefresh = false;

        FenceCarSelection.instance().addGroupListener(this);
        FenceCarSelection.instance().addDeviceListener(this);

        // Text left in the box, for example from a QR scan, is searched right away; otherwise the
        // unfiltered cars are reloaded and All is shown.
        String pendingSearch = et_search.getText().toString();
        if (!TextUtils.isEmpty(pendingSearch)) {
            searchDevices(pendingSearch);
        } else {
            FenceCarSelection.instance().refreshCars();
            tabViews.get(0).performClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectedEvent(UserSelectedEvent params) {
        // Results meant for another page, or with no group or an empty name, are ignored.
        if (params == null || !params.getTag().equals(requestTag) || params.getChildStruc() == null || TextUtils.isEmpty(params.getChildStruc().name)) {
            return;
        }

        selectedGroup = params.getChildStruc();
        groupId = selectedGroup.id;
        String title = selectedGroup.name + "[" + selectedGroup.allDeviceCount + "/" + selectedGroup.deviceCount + "]";
        titleTv.setText(title);

        // The title is stored in DeviceTree so that initView shows it the next time this screen
        // opens.
        DeviceTree.instance().setDeviceNumber(title);
        // The group id must be numeric text for parseLong; it becomes the user whose cars later
        // refreshes load.
        FenceCarSelection.instance().userId = Long.parseLong(selectedGroup.id);
    }

    @OnEditorAction(R.id.et_search)
    public boolean onSearch(TextView v, int actionId, KeyEvent event) {
        // Reacts to the IME send action or to an Enter key-down from a hardware keyboard; any
        // other action returns false so the system handles it.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String keyword = v.getText().toString();
            // An empty keyword shows a notice and is not consumed.
            if (TextUtils.isEmpty(keyword)) {
                showToast(getString(R.string.empty_eid_notice));
                return false;
            }

            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // The keyboard is hidden before the search starts, and returning true marks the action
            // as handled.
            searchDevices(keyword);
            return true;
        }
        return false;
    }
}
