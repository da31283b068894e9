/*
 * Singleton that runs a repeating refresh countdown on the main thread and spreads vehicle
 * monitoring results to registered listeners. A main-looper Handler passes the remaining count as
 * each message's what value, reports every tick to refresh listeners, and when the count equals
 * the full interval hands the refresh work to a single-thread executor. That work starts Retrofit
 * calls for the group list, a one-shot keyword device search and a status query. The callbacks
 * replace the cached groups or devices, recompute the four status counts and notify the count,
 * group and device listeners. The isGroupMode and deviceRefreshEnabled flags decide which calls a
 * refresh starts and whether late responses are still applied.
 */
package com.valrevan.immediateposition.data.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.event.MachineTypeEvent;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 监控时与后台通信的配置类
 */
public class CarMonitorEngine {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * engine.
     */
    private static volatile CarMonitorEngine instance;
    // 终端状态查询关键字
    private String statusKey;
    private String sortOrder;
    // 当前刷新状态监听器
    private List<CountsListener> countListeners;
    // 终端状态数量统计
    private int allCount;
    private int onlineCount;
    private int offlineCount;
    private int notActiveCount;
    // 集团列表
    private List<Group> groups;
    private List<GroupsListener> groupListeners;
    private long timestamp;
    // 终端状态数组
    private List<String> statusKeys;
    // 终端搜索关键字
    private String keyword = "";
    // 终端列表
    private List<Device> devices;
    private List<DevicesListener> deviceListeners;
    private ScheduledExecutorService scheduler;
    // 当前刷新时间监听器
    private List<RefreshTickListener> refreshListeners;
    private boolean autoRefresh = true;
    private boolean hasMachineTypeFlag = false;
    /**
     * msg.what is the countdown value still left, not a message type; each message is reported to
     * the tick listeners and, except in the -1 case, schedules the next one.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int refreshNum = msg.what;
            notifyRefreshTick(refreshNum);

            // Only the full-interval value starts a refresh; with no network the requests are
            // skipped but the countdown keeps going.
            if (refreshNum == defaultInterval) {
                if (AppCommonUtils.isNetworkConnected()) {
                    scheduler.execute(this::runRefreshTasks);
                }
                // A stored interval of -1 stops the countdown here after this one refresh.
                if (refreshNum == -1) return false;
                refreshInterval--;
            } else if (refreshNum == 1) {
                refreshInterval = defaultInterval;
            } else {
                refreshInterval--;
            }
            // Messages are 1.5 s apart, so with an interval of 10 a refresh starts once every ten
            // messages, about every 15 s.
            handler.postDelayed(this::scheduleNextTick, 1500);
            return false;
        }

        // Runs on the scheduler thread and only enqueues Retrofit calls; which calls go out
        // depends on the flags at that moment.
        private void runRefreshTasks() {
            if (isGroupMode) refreshGroups();
            if (deviceRefreshEnabled) requestDevices();
            if (!TextUtils.isEmpty(statusKey)) requestStatus();
        }

        private void scheduleNextTick() {
            handler.sendEmptyMessage(refreshInterval);
        }
    });
    private boolean isGroupMode = true;               // 是否为分组
    private boolean deviceRefreshEnabled = false;     // 是否刷新设备列表
    private int defaultInterval;
    private int refreshInterval;

    // 私有构造函数，防止外部实例化
    private CarMonitorEngine() {
        // One thread, so refresh batches are started one after another, never in parallel.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        refreshListeners = new ArrayList<>();
        countListeners = new ArrayList<>();
        allCount = 0;
        onlineCount = 0;
        offlineCount = 0;
        notActiveCount = 0;
        groups = new ArrayList<>();
        groupListeners = new ArrayList<>();
        timestamp = 0x00000000L;
        statusKeys = new ArrayList<>();
        keyword = "";
        devices = new ArrayList<>();
        deviceListeners = new ArrayList<>();
        // Falls back to 10 when the key is missing or its read fails.
        defaultInterval = SharedPrefsHelper.getIntOrDefault("SP_MONITOR_REFRESH_DURATION_NEW", 10);
        refreshInterval = defaultInterval;      // 刷新间隔
        // The first message carries the full interval, so the first refresh starts about one
        // second after construction instead of after a whole cycle.
        handler.postDelayed(this::scheduleRefresh, 1000);
    }

    private void clearDevices() {
        if (CollectionUtils.isNotEmpty(devices)) {
            devices.clear();
        }
    }

    /**
     * Appends rather than replaces, so callers clear the groups first. The counts are sums over
     * the groups: two groups with allCount 3 and 5 give 8. A null or empty list zeroes all four
     * counts.
     */
    private void applyGroups(List<Group> groups) {
        if (CollectionUtils.isNotEmpty(groups)) {
            this.groups.addAll(groups);
            int allCount = 0;
            int onlineCount = 0;
            int offlineCount = 0;
            int notActiveCount = 0;
            for (Group group : groups) {
                allCount += group.allCount;
                onlineCount += group.onlineCount;
                offlineCount += group.offlineCount;
                notActiveCount += group.notActiveCount;
            }
            setCounts(allCount, onlineCount, offlineCount, notActiveCount);
        } else {
            setCounts(0, 0, 0, 0);
        }
    }

    private void addDevices(List<Device> devices) {
        if (devices != null && !devices.isEmpty()) {
            this.devices.addAll(devices);
        }
    }

    /**
     * On a null or empty response the device list is emptied, but the counts and count listeners
     * are left as they were. Otherwise counts come from filterDevices over the data, and the list
     * stays empty for the caller to refill.
     */
    private void applyDeviceResponse(UResponse<List<Device>> resp) {
        if (resp == null || resp.data == null || resp.data.isEmpty()) {
            clearDevices();
        } else {
            clearDevices();
            Device[] data = resp.data.toArray(new Device[0]);
            setCounts(
                    filterDevices(data, 0).length,
                    filterDevices(data, 1).length,
                    filterDevices(data, 2).length,
                    filterDevices(data, 3).length
            );
            notifyCountListeners();
        }
    }

    private void setCounts(int allCount, int onlineCount, int offlineCount, int notActiveCount) {
        this.allCount = allCount;
        this.onlineCount = onlineCount;
        this.offlineCount = offlineCount;
        this.notActiveCount = notActiveCount;
    }

    /**
     * Double-checked locking; the first call builds the engine and so starts the countdown.
     */
    public static CarMonitorEngine getInstance() {
        if (instance == null) {
            synchronized (CarMonitorEngine.class) {
                if (instance == null) {
                    instance = new CarMonitorEngine();
                }
            }
        }
        return instance;
    }

    private void scheduleRefresh() {
        handler.sendEmptyMessage(refreshInterval);
    }

    private void postRefresh() {
        handler.sendEmptyMessage(refreshInterval);
    }

    /**
     * Used for enterprise car users. Unlike the other group path, any non-null body is applied
     * without a success check, and the data is read through getData().
     */
    private void requestGroups(CommonParams params) {
        AddressResolver.getApiService().getCarGroupAndList(params).enqueue(new Callback<UResponse<List<Group>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                if (isGroupMode && response != null && response.body() != null) {
                    clearGroups();
                    applyGroups(response.body().getData());
                    notifyCountListeners();
                    notifyGroupListeners();
                    checkMachineType();
                }
            }

            // A failed call empties the groups and zeroes the counts, so listeners are shown an
            // empty state rather than stale data.
            @Override
            public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                if (isGroupMode) {
                    clearGroups();
                    setCounts(0, 0, 0, 0);
                    notifyCountListeners();
                    notifyGroupListeners();
                }
            }
        });
    }

    private void refreshGroups() {
        requestGroupList();
    }

    /**
     * Parameters are rebuilt from preferences on every call, so a changed sort order or sub-group
     * setting takes effect at the next refresh; subFlag is 1 only when show_include_sub is true.
     */
    private void requestGroupList() {
        CommonParams params = new CommonParams();
        params.setObject();
        params.mapType = MapTypeUtils.getMapTypeCode();
        String orderType = SharedPrefsHelper.getString("sort_order_type");
        if (!StringUtils.isEmpty(orderType)) {
            params.orderType = orderType;
        }
        if (SharedPrefsHelper.getBoolean("show_include_sub")) {
            params.subFlag = 1;
        } else {
            params.subFlag = 0;
        }

        if (AppCommonUtils.isEnterpriseCarUser()) {
            requestGroups(params);
        } else {
            AddressResolver.getApiService().queryGroups(params).enqueue(new Callback<UResponse<List<Group>>>() {
                @Override
                public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                    // Needs a success response and group mode still on when the answer arrives;
                    // here the machine type is checked before group listeners are told.
                    if (isGroupMode && AppCommonUtils.isSuccessResponse(response)) {
                        clearGroups();
                        UResponse<List<Group>> resp = response.body();
                        applyGroups(resp.data);
                        notifyCountListeners();
                        checkMachineType();
                        notifyGroupListeners();
                    }
                }

                @Override
                public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                    if (isGroupMode) {
                        clearGroups();
                        setCounts(0, 0, 0, 0);
                        notifyCountListeners();
                        notifyGroupListeners();
                    }
                }
            });
        }
    }

    /**
     * An empty keyword sends nothing and leaves deviceRefreshEnabled as it was, so a later keyword
     * can still trigger the search.
     */
    private void requestDevices() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        AddressResolver.getApiService().search(keyword, autoRefresh, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<Device>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Device>>> call, Response<UResponse<List<Device>>> response) {
                // A response that arrives after device refresh was turned off is dropped.
                if (deviceRefreshEnabled) {
                    clearDevices();
                    if (response != null && response.body() != null) {
                        // applyDeviceResponse clears the list itself, so addDevices must come
                        // after it or the new devices would be wiped.
                        applyDeviceResponse(response.body());
                        addDevices(response.body().data);
                    }
                    notifyDeviceListeners();
                    // Disarms the search so the next tick does not repeat it until setKeyword is
                    // called again.
                    deviceRefreshEnabled = false;
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Device>>> call, Throwable t) {
                if (deviceRefreshEnabled) {
                    applyDeviceResponse(null);
                    notifyDeviceListeners();
                    deviceRefreshEnabled = false;
                }
            }
        });
    }


    // 通知刷新时间监听器
    private void notifyRefreshTick(int duration) {
        if (CollectionUtils.isNotEmpty(refreshListeners)) {
            for (int i = 0; i < refreshListeners.size(); i++) {
                refreshListeners.get(i).onRefreshTick(duration);
            }
        }
    }

    // 首个集团的首台设备机型归属为1时发送事件
    private void checkMachineType() {
        // Only in personal mode. filterDevices with 0 copies every car, so devices[0] is the first
        // car of the first group, and the length check keeps that index valid. The event is posted
        // on every group refresh where the condition holds, since hasMachineTypeFlag is set here
        // but not read.
        if (AppCommonUtils.isPersonalMode()) {
            if (!groups.isEmpty() && groups.get(0).cars.length > 0) {
                Device[] devices = getInstance().filterDevices(groups.get(0).cars, 0);
                if (1 == devices[0].machineTypeAscription) {
                    hasMachineTypeFlag = true;
                    EventBus.getDefault().post(new MachineTypeEvent());
                }
            }
        }
    }

    // 终端列表刷新的监听器
    public interface DevicesListener {
        void onDevicesChanged(List<Device> devices);
    }

    // 集团列表刷新的监听器
    public interface GroupsListener {
        void onGroupsChanged(List<Group> groups);
    }

    // 当前刷新状态的监听器
    public interface CountsListener {
        void onCountsChanged(int allCount, int onlineCount, int offlineCount, int notActiveCount);
    }

    // 刷新时间监听器
    public interface RefreshTickListener {
        void onRefreshTick(int interval);
    }

    public interface StatusListener {
    }

    /**
     * The machine-type flag is reset only when there were groups to clear.
     */
    private void clearGroups() {
        if (CollectionUtils.isNotEmpty(groups)) {
            groups.clear();
            hasMachineTypeFlag = false;
        }
    }

    // 清除所有数据监听
    public void clearAllListeners() {
        deviceListeners.clear();
        groupListeners.clear();
        countListeners.clear();
    }

    /**
     * Only a non-empty list is reset to the single key "0"; an empty list stays empty.
     */
    public void resetStatusKeys() {
        if (CollectionUtils.isNotEmpty(statusKeys)) {
            statusKeys.clear();
            statusKeys.add("0");
            hasMachineTypeFlag = false;
        }
    }

    // 列表查询 devices status
    public Device[] filterDevices(Device[] devices, int which) {
        List<Device> rc = new ArrayList<>();
        if (devices == null || devices.length <= 0) {
            return rc.toArray(new Device[0]);
        }
        if (which == 0) {// All
            rc.addAll(Arrays.asList(devices));
        } else if (which == 1) {// Online
            for (Device car : devices) {
                if (null != car.carStatus && !TextUtils.isEmpty(car.activeTime)) {
                    if (car.carStatus.online == 1) {
                        rc.add(car);
                    }
                }
            }
        } else if (which == 2) { // Offline
            for (Device car : devices) {
                if (null != car.carStatus && !TextUtils.isEmpty(car.activeTime)) {
                    if (car.carStatus.online != 1) {
                        rc.add(car);
                    }
                } else if (car.carStatus == null || TextUtils.isEmpty(car.activeTime)) {
                    rc.add(car);
                }
            }
        }

        return rc.toArray(new Device[0]);
    }

    public List<String> getStatusKeys() {
        return statusKeys;
    }

    // 请求终端状态
    public void requestStatus() {
        AddressResolver.getApiService().getStatusByCarIds(statusKey, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<Status>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    UResponse<List<Status>> resp = response.body();
                    if (CollectionUtils.isNotEmpty(resp.getData())) {
                        // 状态数据未分发给任何监听器
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
            }
        });
    }

    /**
     * Each listener receives the engine's own list, which later refreshes clear and refill, not a
     * snapshot.
     */
    public void notifyGroupListeners() {
        if (CollectionUtils.isNotEmpty(groupListeners)) {
            for (int i = 0; i < groupListeners.size(); i++) {
                groupListeners.get(i).onGroupsChanged(groups);
            }
        }
    }

    public void notifyDeviceListeners() {
        if (CollectionUtils.isNotEmpty(deviceListeners)) {
            for (int i = 0; i < deviceListeners.size(); i++) {
                deviceListeners.get(i).onDevicesChanged(devices);
            }
        }
    }

    public void notifyCountListeners() {
        if (CollectionUtils.isNotEmpty(countListeners)) {
            for (int i = 0; i < countListeners.size(); i++) {
                countListeners.get(i).onCountsChanged(allCount, onlineCount, offlineCount, notActiveCount);
            }
        }
    }

    public void clearKeyword() {
        statusKey = "";
    }

    /**
     * Rereads the stored interval, and drops every pending tick and delayed post so only one
     * countdown runs. It then sends a full-interval message, so a refresh starts right away.
     */
    public void restartRefresh() {
        refreshInterval = defaultInterval = SharedPrefsHelper.getIntOrDefault("SP_MONITOR_REFRESH_DURATION_NEW", 10);
        handler.removeCallbacksAndMessages(null);
        handler.post(this::postRefresh);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        this.sortOrder = null;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A keyword asks the next refresh for one device search; reset turns this off again.
        deviceRefreshEnabled = true;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * setKeyword("") arms the device search, so disableDeviceRefresh must come after it to leave
     * the search off. The group list is then requested at once, outside the countdown.
     */
    public void reset() {
        setKeyword("");
        disableDeviceRefresh();
        isGroupMode = true;
        clearDevices();
        requestGroupList();
    }

    // 禁用设备刷新
    public void disableDeviceRefresh() {
        deviceRefreshEnabled = false;
    }

    // 添加集团列表监听器
    public void addGroupListener(GroupsListener listener) {
        groupListeners.add(listener);
    }

    public void removeGroupListener(GroupsListener listener) {
        groupListeners.remove(listener);
    }

    public void addCountsListener(CountsListener listener) {
        countListeners.add(listener);
    }

    public void removeCountsListener(CountsListener listener) {
        countListeners.remove(listener);
    }

    /**
     * Count listeners get the current counts first; then the list for the active mode is emptied
     * and its listeners are told. Clearing statusKey stops status queries on later ticks.
     */
    public void refreshAll() {
        notifyCountListeners();

        if (isGroupMode) {
            clearGroups();
            notifyGroupListeners();
        } else {
            clearDevices();
            notifyDeviceListeners();
        }

        clearKeyword();
    }
}
