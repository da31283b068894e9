/*
 * Lets the user find a user account by typing a name, pages through the server's matches, and,
 * once one is chosen, loads that account's child structure and hands the result to whichever
 * screen opened this one. onCreate reads the intent to decide between two modes: the list-fragment
 * mode, or a named caller in activityName. Each keystroke runs startSearch and then fetchUsers,
 * and pull-to-refresh and load-more change page before fetching again. A tap on a row stores the
 * id in SwitchCar and calls queryChildAndOpen. Depending on the caller, that method either posts
 * an EventBus event and finishes, or starts another activity. Recent picks are cached and shown
 * only in list-fragment mode.
 */
package com.valrevan.immediateposition.ui.activity.list;

import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.cache.CurrentAccountStore;
import com.valrevan.immediateposition.data.cache.UserInfoCache;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.data.event.AddCustomerBatchEvent;
import com.valrevan.immediateposition.data.event.AddCustomerEvent;
import com.valrevan.immediateposition.data.event.BatchTransferEvent;
import com.valrevan.immediateposition.data.event.ImportSuperiorEvent;
import com.valrevan.immediateposition.data.event.OverviewEvent;
import com.valrevan.immediateposition.data.event.OverviewType;
import com.valrevan.immediateposition.data.event.SuperiorCustomerEvent;
import com.valrevan.immediateposition.data.event.VoltageEvent;
import com.valrevan.immediateposition.data.list.ListState;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.adapter.ListSelectParentUserAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Behaviour is chosen entirely by intent extras. An "ActivityType" of "listFragment" selects
 * recent-user mode and a return to the main screen, while an "Activity" string selects one of the
 * result branches in queryChildAndOpen.
 */
public class ListSearchActivity extends BaseActivity {

    /**
     * All views below are injected by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run.
     */
    @BindView(R.id.car_tree)
    RecyclerView car_tree;

    @BindView(R.id.smart_refresh)
    RefreshLayout refreshLayout;

    @BindView(R.id.search_lv)
    LinearLayout searchLv;

    @BindView(R.id.search_et)
    EditText searchEt;

    @BindView(R.id.search_iv)
    ImageView searchIv;

    /**
     * Serves two roles: a "clear" button while recent users are shown, and a status line with
     * footer text while search results are shown.
     */
    @BindView(R.id.on_loadmore)
    TextView onLoadmore;

    @BindView(R.id.cls_header)
    ClassicsHeader header;

    @BindView(R.id.cls_footer)
    ClassicsFooter footer;

    @BindView(R.id.back_iv)
    ImageView backIv;

    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Set from the "Activity" extra only when the intent is not in list-fragment mode;
     * queryChildAndOpen compares it against fixed keys and localized batch titles.
     */
    private String activityName;

    /**
     * Filled only when the intent carries a "geo_id" parcelable, and later forwarded unchanged by
     * the fence_link branch.
     */
    private FenceManager fenceManager;

    private String fenceType;

    /**
     * isRefreshing makes the next response replace the list, isLoadingMore turns on the "nothing
     * more" check, and hasMore decides whether load-more advances the page.
     */
    private Boolean isRefreshing = false, isLoadingMore = false, hasMore = false;

    private ListSelectParentUserAdapter adapter;

    /**
     * One-based page index sent to searchUsers; it is reset to 1 on refresh and on each new query.
     */
    private int page = 1;

    /**
     * Accumulated results with duplicate ids removed across pages; this is what the adapter
     * displays.
     */
    private List<UserInformation> userList = new ArrayList<>();

    private List<UserInformation> searchResults = new ArrayList<>();

    /**
     * Size of userList after the previous response; if a load-more leaves the size unchanged, the
     * status line shows the "nothing more" text.
     */
    private int lastSize;

    private boolean fromListFragment;

    /**
     * Filled in by saveRecentUser with the current search text and the chosen id before it is
     * appended to the cached list.
     */
    private UserInformation recentUser = new UserInformation();

    private UserInfoCache userCache = new UserInfoCache();

    /**
     * 保存批量功能选中用户
     *
     * @param userId 用户 ID
     * @param user   用户名称
     */
    private void saveBatchUser(int userId, String user) {

        // Compared against localized string resources, so the caller's "Activity" extra must equal
        // the current-locale title. Each batch type stores the id in its own DealerUser field.
        if (activityName.equals(getString(R.string.batch_renewal))) {
            DealerUser.instance().batchRenewalUserId = userId;
        } else if (activityName.equals(getString(R.string.batch_sales))) {
            DealerUser.instance().batchSalesUserId = userId;
        } else if (activityName.equals(getString(R.string.batch_transfer))) {
            DealerUser.instance().batchTransferUserId = userId;
            DealerUser.instance().batchTransferCurrentName = user;
        }
        // Set whatever activityName is, so subscribers always receive the last chosen label.
        DealerUser.instance().superiorCustomer = user;
        // The posted DealerUser carries activityName so that subscribers can tell which batch flow
        // the selection belongs to.
        EventBus.getDefault().post(new DealerUser(activityName));
    }

    /**
     * 查询所选用户的下级信息，并按来源页面返回结果或跳转
     */
    private void queryChildAndOpen() {
        // The dialog is dismissed in both callbacks, including the early return for an empty body.
        showLoadingDialog();
        // Reads SwitchCar.userId, which onItemClick sets just before calling here, so the request
        // targets the row that was tapped.
        AddressResolver.getApiService().getChildStruc(SwitchCar.instance().userId).enqueue(new Callback<UResponse<ChildStruc>>() {
            @Override
            public void onResponse(@NonNull Call<UResponse<ChildStruc>> call, @NonNull Response<UResponse<ChildStruc>> response) {
                dismissLoadingDialog();
                // With no body or data the method simply returns: nothing is posted, and the
                // activity stays open.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                // Counts are stored before branching, so every path below sees the chosen
                // account's totals.
                SwitchCar.instance().allCount = response.body().getData().allDeviceCount;
                SwitchCar.instance().underCount = response.body().getData().deviceCount;

                if (fromListFragment) {
                    // The returned id must be a decimal number, because Long.parseLong throws
                    // NumberFormatException otherwise; it becomes both the in-memory and the
                    // persisted current account.
                    SwitchCar.instance().currentAccountId = Long.parseLong(response.body().getData().id);
                    CurrentAccountStore.getInstance().saveAccountId(Long.parseLong(response.body().getData().id));

                    // The "listTree" extra tells the main screen it was reached from this search;
                    // the "listSearch" message is posted after the start.
                    Intent intent = AppCommonUtils.getMainIntent(ListSearchActivity.this);
                    intent.putExtra("listTree", "listTree");
                    startActivity(intent);

                    EventBus.getDefault().post(new EventBusMessage("listSearch"));
                } else {
                    // Branches are tried in order and the first exact match wins. Event branches
                    // post their choice to the waiting screen and then finish.
                    if (activityName.equals("AddCustomer")) {
                        // The label joins name, total and own counts; for example, name "Fleet"
                        // with allDeviceCount 12 and deviceCount 5 gives "Fleet[12/5]".
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        EventBus.getDefault().post(new AddCustomerEvent(chooseUserName, response.body().getData().id));
                        finish();


                    } else if (activityName.equals("import_Superior_customerLy")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        EventBus.getDefault().post(new ImportSuperiorEvent(chooseUserName, response.body().getData().id));
                        finish();
                    } else if (activityName.equals("Superior_customer")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        EventBus.getDefault().post(new SuperiorCustomerEvent(chooseUserName, response.body().getData().id));
                        finish();
                    } else if (activityName.equals("BatchTransfer")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        EventBus.getDefault().post(new BatchTransferEvent(chooseUserName, response.body().getData().id));
                        finish();
                    } else if (activityName.equals("track")) {
                        // Track mode replaces SwitchCar.userId with the returned id and keeps the
                        // label in DealerUser.trackSwitch for the track screen.
                        SwitchCar.instance().userId = response.body().getData().id;

                        String user = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        DealerUser.instance().trackSwitch = user;

                        SwitchCar.instance().isContactDevice = true;

                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ContactDeviceActivity in the
                        // task and clears the activities above it. The "switch" extra tells that
                        // screen which mode it is serving.
                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("currentName", user);
                        intent.putExtra("switch", "track");
                        intent.putExtra("trackSwitchUserId", response.body().getData().id);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("playback")) {
                        // Playback mirrors track but stores the label in DealerUser.playSwitch and
                        // passes the id under "playSwitchUserId".
                        SwitchCar.instance().userId = response.body().getData().id;

                        String user = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        DealerUser.instance().playSwitch = user;

                        SwitchCar.instance().isContactDevice = true;

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("currentName", user);
                        intent.putExtra("switch", "playback");
                        intent.putExtra("playSwitchUserId", response.body().getData().id);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("OperationMileage")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        // FLAG_ACTIVITY_NO_HISTORY keeps ContactDeviceActivity out of the back
                        // stack once the user leaves it. The statistics branches that follow
                        // differ only in the extra key that carries the id.
                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("OperationMileageUserId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("OperationSpeedingStatics")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("OperationSpeedingStaticsUserId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("OperationStayingStatics")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("OperationStayingStaticsUserId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("OperationAccStatics")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("OperationAccStaticsUserId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("AlarmStatistics")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("AlarmStatisticsUserId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("ProfessionalOilStatistics")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("ProfessionalOilStatisticsUserId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("ProfessionalTemperStatistics")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("ProfessionalTemperStatisticsUserId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("fence_link")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("currentUser", chooseUserName);
                        intent.putExtra("from_fence_link", "fence_link");
                        intent.putExtra("geo_id", fenceManager);
                        intent.putExtra("fenceType", fenceType);
                        intent.putExtra("customerId", response.body().getData().id);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("MineFragment")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("userId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals(getString(R.string.batch_sales)) || activityName.equals(getString(R.string.batch_renewal)) || activityName.equals(getString(R.string.batch_transfer))) {
                        String user = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("ActivityName", activityName);
                        intent.putExtra("dealer", "123");
                        intent.putExtra("userId", Long.parseLong(response.body().getData().id));
                        intent.putExtra("name", user);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("AddCustomerAndBatch")) {
                        String user = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        // This branch parses the id with Integer.parseInt, so the id must fit in
                        // an int here, whereas Long is used elsewhere.
                        EventBus.getDefault().post(new AddCustomerBatchEvent(user, Integer.parseInt(response.body().getData().id)));
                        finish();
                    } else if (activityName.equals("run_overview")) {
                        // Overview events carry the raw id, name and counts instead of a
                        // preformatted label, and the OverviewType tells the run and alarm
                        // overviews apart.
                        ChildStruc data = response.body().getData();
                        OverviewEvent event = new OverviewEvent(data.id, data.name, data.allDeviceCount, data.deviceCount, OverviewType.TYPE_RUN_OVERVIEW);
                        EventBus.getDefault().post(event);
                        finish();
                    } else if (activityName.equals("alarm_overview")) {
                        ChildStruc data = response.body().getData();
                        OverviewEvent event = new OverviewEvent(data.id, data.name, data.allDeviceCount, data.deviceCount, OverviewType.TYPE_ALARM_OVERVIEW);
                        EventBus.getDefault().post(event);
                        finish();
                    } else if (activityName.equals("voltage_statistics")) {
                        ChildStruc data = response.body().getData();
                        VoltageEvent event = new VoltageEvent(data.id, data.name, data.allDeviceCount, data.deviceCount);
                        EventBus.getDefault().post(event);
                        finish();
                    } else if (activityName.equals("OperationBarCodeStatistics")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("OperationBarCodeStatisticsUserId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("alarm_overview_detail")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("userId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else if (activityName.equals("tag_oil_statistics")) {
                        String chooseUserName = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("operation_currentName", chooseUserName);
                        intent.putExtra("userId", response.body().getData().id);
                        intent.putExtra("ActivityName", activityName);
                        startActivity(intent);
                        finish();
                    } else {
                        // Fallback for any other activityName: it sets the user as the
                        // contact-device target, records the pick through saveBatchUser and opens
                        // ContactDeviceActivity with the caller name under "Activity".
                        SwitchCar.instance().userId = response.body().getData().id;

                        String user = response.body().getData().name + "[" + response.body().getData().allDeviceCount + "/" + response.body().getData().deviceCount + "]";
                        SwitchCar.instance().isContactDevice = true;
                        // The id must be numeric, because Integer.parseInt throws on anything else
                        // before the activity is started.
                        saveBatchUser(Integer.parseInt(SwitchCar.instance().userId), user);

                        Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("currentName", user);
                        intent.putExtra("Activity", activityName);
                        startActivity(intent);
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<UResponse<ChildStruc>> call, @NonNull Throwable t) {
                // On failure the user sees a toast and stays on this screen, so they can tap again
                // to retry.
                dismissLoadingDialog();
                Toast.makeText(ListSearchActivity.this, getString(R.string.service_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 解析跳转来源参数
     */
    private void readIntent() {

        Intent intent = getIntent();

        if (intent != null) {
            //判断是否从列表页面进入
            if (intent.getStringExtra("ActivityType") != null && intent.getStringExtra("ActivityType").equals("listFragment")) {
                fromListFragment = true;
            } else {
                //判断是哪里的跳转
                if (intent.getStringExtra("Activity") != null) {
                    activityName = intent.getStringExtra("Activity");
                    //电子围栏
                    if (intent.getParcelableExtra("geo_id") != null) {
                        fenceManager = intent.getParcelableExtra("geo_id");
                        fenceType = intent.getStringExtra("fenceType");
                    }
                }
                fromListFragment = false;
            }
        }
    }

    private void bindListeners() {
        // Row callbacks are attached to the adapter that initRefreshLayout creates, so that method
        // must run first.
        adapter.setOnUserSelectListener(new ListSelectParentUserAdapter.OnUserSelectListener() {
            @Override
            public void onDeleteClick(UserInformation userInformation) {
                // Removes only the first cached entry with the same id, then saves the list in
                // stored order (oldest first).
                ArrayList<UserInformation> recentUsers = UserInfoCache.getInstance().getUserList();

                if (recentUsers != null && recentUsers.size() > 0) {
                    for (int i = 0; i < recentUsers.size(); i++) {
                        if (userInformation.id.equals(recentUsers.get(i).id)) {
                            recentUsers.remove(i);
                            break;
                        }
                    }
                }

                // Once the last recent user is deleted, the clear button is hidden.
                if (recentUsers != null && recentUsers.size() <= 0) {

                    onLoadmore.setVisibility(View.GONE);
                }
                UserInfoCache.getInstance().saveUserList(recentUsers);
                //翻转缓存集合
                Collections.reverse(recentUsers);
                adapter.setData(recentUsers);
            }

            @Override
            public void onItemClick(View v, int position) {
                //更新输入框为选择项的用户名，同时记录用户 ID
                searchEt.setText(adapter.getData().get(position).name);
                // Must be set before queryChildAndOpen, which reads SwitchCar.userId to build its
                // request.
                SwitchCar.instance().userId = adapter.getData().get(position).id;

                if (fromListFragment) {
                    SwitchCar.instance().currentName = adapter.getData().get(position).name;
                    // saveRecentUser takes the name from the search box, which the line above has
                    // just set to this row's name.
                    saveRecentUser(adapter.getData().get(position).id);
                }
                queryChildAndOpen();
            }
        });
        // The same view doubles as the clear button; startSearch makes it unclickable while
        // results are shown.
        onLoadmore.setOnClickListener(this::onClearRecentClick);
    }

    /**
     * 初始化下拉选择刷新
     */
    private void initRefreshLayout() {
        car_tree.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListSelectParentUserAdapter(this);
        //默认都关闭了加载和刷新，需要搜索才触发
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        //自定义刷新 header 文字
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.header_failed);
        // An empty update text hides the last-updated line.
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";

        //自定义刷新 footer 文字
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.footer_refresh);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);

        //关闭刷新时间
        header.setEnableLastTime(false);
        // Replaces the header and footer with new instances so that they pick up the texts
        // assigned above.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setEnableLastTime(false));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(this::onRefreshSearch);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreSearch);
    }

    private void initBackButton() {
        //初始化回退按钮
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClick);
    }

    /**
     * 清空最近选择用户
     *
     * @param v view
     */
    private void onClearRecentClick(View v) {
        // Ignores rapid repeated taps, as decided by ClickUtils.
        if (ClickUtils.isFastClick()) return;

        // Writes an empty list to the cache and empties the adapter, so the clear holds after the
        // screen is reopened.
        userCache.saveUserList(new ArrayList<>());
        adapter.clearData();
        onLoadmore.setVisibility(View.GONE);
    }

    /**
     * 刷新更新
     *
     * @param refreshLayout 刷新
     */
    private void onRefreshSearch(RefreshLayout refreshLayout) {
        // isRefreshing makes the response clear userList and the adapter before merging page 1.
        isRefreshing = true;
        isLoadingMore = false;
        page = 1;
        // The animation ends after 800 ms regardless of when the response arrives.
        refreshLayout.finishRefresh(800);
        fetchUsers(page);
    }

    /**
     * 加载更多
     *
     * @param refreshLayout 刷新
     */
    private void onLoadMoreSearch(RefreshLayout refreshLayout) {
        isRefreshing = false;
        isLoadingMore = true;
        // The page advances only if the last response carried data; otherwise the gesture just
        // ends.
        if (hasMore) {
            page++;
            fetchUsers(page);
            refreshLayout.finishLoadMore(800);
        } else {
            refreshLayout.finishLoadMore(800);
        }
    }


    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 获取用户数据
     *
     * @param page 页码
     */
    private void fetchUsers(int page) {
        // The query is captured now so that the response can be matched against the text current
        // at that time.
        final String query = searchEt.getText().toString();
        AddressResolver.getApiService().searchUsers(query, page).enqueue(new Callback<UResponse<List<UserInformation>>>() {
            @Override
            public void onResponse(@NonNull Call<UResponse<List<UserInformation>>> call, @NonNull Response<UResponse<List<UserInformation>>> response) {
                // Drops stale responses: if the user typed again while this request was in flight,
                // its results are ignored.
                if (!query.equals(searchEt.getText().toString())) {
                    return;
                }
                if (response.body() != null && response.body().getData() != null) {
                    if (isRefreshing) {
                        userList.clear();
                        adapter.clearData();
                    }
                    // Set on any non-null data, even an empty list; only a null body clears it.
                    hasMore = true;
                    searchResults = response.body().getData();
                    // Merges the page into userList, skipping ids already present, so overlapping
                    // pages do not show duplicates.
                    for (int i = 0; i < searchResults.size(); i++) {
                        //过滤 ID 重复的数据
                        boolean exists = false;
                        for (int j = 0; j < userList.size(); j++) {
                            if (userList.get(j).id.equals(searchResults.get(i).id)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            userList.add(searchResults.get(i));
                        }
                    }

                    // userList can be empty after the merge only if this page was empty too, so it
                    // takes that empty list and lastSize becomes 0.
                    if (userList.size() == 0) {
                        userList = searchResults;
                        lastSize = userList.size();
                    }

                    // Example: page 1 leaves 20 users, so lastSize is 20. A load-more that adds
                    // only duplicates keeps the size at 20 and shows "nothing"; one that adds 5
                    // new users makes it 25 and updates lastSize.
                    if (userList.size() == lastSize && isLoadingMore) {
                        onLoadmore.setText(getResources().getString(R.string.footer_nothing));
                    } else {
                        lastSize = userList.size();
                        onLoadmore.setText(getResources().getString(R.string.footer_pulling));
                    }

                    adapter.setData(userList);
                } else {
                    // A missing body stops later load-more gestures from advancing the page.
                    onLoadmore.setText(getResources().getString(R.string.footer_nothing));
                    hasMore = false;
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<UserInformation>>> call, Throwable t) {
                // Failure only shows a toast; page and the flags keep the values set before the
                // request.
                Toast.makeText(ListSearchActivity.this, getString(R.string.service_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 保存最近选择的用户
     *
     * @param id 用户 ID
     */
    private void saveRecentUser(String id) {
        // The name comes from the search box, which onItemClick has just set to the chosen row's
        // name.
        recentUser.name = searchEt.getText().toString();
        recentUser.id = id;
        ArrayList<UserInformation> recentUsers = UserInfoCache.getInstance().getUserList();

        if (recentUsers == null) {
            recentUsers = new ArrayList<>();
        }
        // An existing entry with the same id is removed first, so choosing a user again moves it
        // to the end instead of adding it twice.
        for (int i = 0; i < recentUsers.size(); i++) {
            if (recentUsers.get(i).id.equals(recentUser.id)) {
                recentUsers.remove(i);
                break;
            }
        }
        // The newest pick goes last, which is why the display code reverses the list.
        recentUsers.add(recentUser);
        userCache.saveUserList(recentUsers);
    }

    /**
     * 监听输入框实现显示搜索结果
     */
    private void bindSearchWatcher() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断输入框是否为空
                if (TextUtils.isEmpty(s)) {
                    adapter.clearData();
                    onLoadmore.setText("");
                    userList.clear();
                    searchResults.clear();
                } else {
                    // Each non-empty change starts a new page-1 request; responses for older text
                    // are discarded in fetchUsers.
                    startSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showRecentUsers() {
        // Recent users are shown only in list-fragment mode and only when a cached list exists.
        if (!fromListFragment || userCache.getUserList() == null) {
            return;
        }
        ArrayList<UserInformation> recentUsers = userCache.getUserList();
        ArrayList<UserInformation> newestUsers = new ArrayList<>();

        //为缓存的集合执行反转
        Collections.reverse(recentUsers);

        if (recentUsers.size() > 0) {
            onLoadmore.setClickable(true);
            onLoadmore.setVisibility(View.VISIBLE);
            onLoadmore.setText(R.string.clear);
            // Marks that the list is showing recent users; startSearch resets this flag when real
            // results replace them.
            ListState.getInstance().showingRecent = true;
        } else {
            onLoadmore.setVisibility(View.GONE);
        }

        // Shows at most the five newest picks; for example, eight cached users display the last
        // five chosen.
        if (recentUsers.size() > 5) {
            for (int i = 0; i < 5; i++) {
                newestUsers.add(recentUsers.get(i));
            }
            adapter.setData(newestUsers);
        } else {
            adapter.setData(recentUsers);
        }
        car_tree.setAdapter(adapter);
    }

    /**
     * 搜索
     */
    private void startSearch() {
        //搜索输入框有东西，允许下拉刷新
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        userList.clear();
        ListState.getInstance().showingRecent = false;
        // Unclickable while it shows status text, so a tap on it cannot trigger the clear-recent
        // handler.
        onLoadmore.setClickable(false);
        onLoadmore.setVisibility(View.VISIBLE);
        // Each new query starts from page 1.
        page = 1;
        fetchUsers(page);
        // Reattaches the adapter in case showRecentUsers did not attach it, which happens outside
        // list-fragment mode.
        car_tree.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. readIntent sets the mode that showRecentUsers needs, and
        // initRefreshLayout creates the adapter before bindListeners and showRecentUsers use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_select_parent);
        ButterKnife.bind(this);

        readIntent();
        initBackButton();
        bindSearchWatcher();
        initRefreshLayout();
        bindListeners();
        showRecentUsers();
    }
}
