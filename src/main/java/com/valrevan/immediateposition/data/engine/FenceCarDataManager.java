/*
 * Keeps one shared store of vehicle groups, device search results and
 * all/online/offline/not-activated counts. It fills them from the app's API service and pushes
 * them to registered listeners. The two entry points are reloadGroups and reloadDevices. Each one
 * accepts callbacks for its own request type, ignores the other, clears the shared lists, then
 * uses fence-scoped endpoints when a FenceManager is set and general ones otherwise, with a
 * separate endpoint for enterprise-car users in each case. Group loading without a fence runs two
 * calls in sequence, a summary and then the cars of each group. Callers set entId, keyword,
 * subFlag and the fence before reloading, since each request reads the ones it needs when it is
 * sent.
 */
package com.valrevan.immediateposition.data.engine;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FenceCarDataManager {

    /**
     * When non-null, both reloads take the fence endpoints and send its carFenceId; when null, the
     * general monitor and search endpoints are used.
     */
    private FenceManager fenceManager;

    private List<CountListener> countListeners = new ArrayList<>();
    /**
     * Totals last pushed to CountListeners; changed only through applyCounts, either from summed
     * group totals or from recounting a device response.
     */
    private int allCount = 0;
    private int onlineCount = 0;
    private int offlineCount = 0;
    private int notActiveCount = 0;

    /**
     * This list object is handed to GroupListeners as it is, not copied, so listeners see it
     * cleared and refilled by later loads.
     */
    private List<Group> groups = new ArrayList<>();

    private List<GroupListener> groupListeners = new ArrayList<>();

    private long refreshToken;
    /**
     * An empty keyword makes both device searches return without sending anything; reloadGroups
     * resets it to empty.
     */
    private String keyword = "";

    /**
     * Same rule as groups: DeviceListeners receive this list object itself, which later loads
     * clear and refill.
     */
    private List<Device> devices = new ArrayList<>();
    private List<DeviceListener> deviceListeners = new ArrayList<>();
    public List<String> carIds = new ArrayList<>();
    public List<String> deviceIds = new ArrayList<>();
    public List<String> selectedGroupIds = new ArrayList<>();
    /**
     * Read by joinCarGroupIds to build the id list sent with the group cars request.
     */
    public List<Long> carGroupIds = new ArrayList<>();
    public static Set<String> selectedCarIds = new LinkedHashSet<>();
    /**
     * Ids taken out of deviceIds by unchecking them, kept until the selection screen sends or
     * clears them.
     */
    public List<String> buildCommonParams = new ArrayList<>();
    public boolean enabled;
    public boolean subFlag = false;
    public String sortOrder;
    /**
     * Sent as the enterprise or object id in every request; stays 0 until a caller sets it.
     */
    public long entId;

    // Responses arriving after the matching request type was cancelled are ignored
    private boolean groupRequestActive = true;
    /**
     * Starts false, so device callbacks are dropped until reloadDevices runs, while group
     * callbacks are accepted from the start. The flags gate by request type only, not by
     * individual call.
     */
    private boolean deviceRequestActive = false;

    private FenceCarDataManager() {
    }

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    public static final FenceCarDataManager instance = new FenceCarDataManager();

    public static FenceCarDataManager getInstance() {
        return instance;
    }

    /**
     * Passes the stored groups list to each listener in the order they were added.
     */
    public void notifyGroupListeners() {
        if (groupListeners != null && groupListeners.size() > 0) {
            for (int a = 0; a < groupListeners.size(); a++) {
                groupListeners.get(a).onGroupsChanged(groups);
            }
        }
    }

    public void notifyDeviceListeners() {
        if (deviceListeners != null && deviceListeners.size() > 0) {
            for (int a = 0; a < deviceListeners.size(); a++) {
                deviceListeners.get(a).onDevicesChanged(devices);
            }
        }
    }

    public void notifyCountListeners() {
        if (countListeners != null && countListeners.size() > 0) {
            for (int a = 0; a < countListeners.size(); a++) {
                countListeners.get(a).onCountsChanged(allCount, onlineCount, offlineCount, notActiveCount);
            }
        }
    }

    /**
     * Adding does not check for duplicates, so a listener added twice is called twice, and each
     * remove drops only one occurrence.
     */
    public void removeGroupListener(GroupListener listener) {
        if (groupListeners != null && groupListeners.contains(listener)) {
            groupListeners.remove(listener);
        }
    }

    public void removeDeviceListener(DeviceListener listener) {
        deviceListeners.remove(listener);
    }

    public void removeCountListener(CountListener listener) {
        countListeners.remove(listener);
    }

    public void setRefreshToken(long refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSubFlag(boolean subFlag) {
        this.subFlag = subFlag;
    }

    public void setFenceManager(FenceManager fenceManager) {
        this.fenceManager = fenceManager;
    }

    /**
     * Switches to group mode: clears the keyword, drops device callbacks, accepts group callbacks
     * and empties devices without telling device listeners. Group listeners hear nothing until a
     * response or failure arrives.
     */
    public void reloadGroups() {
        setKeyword("");
        cancelDeviceRequests();
        groupRequestActive = true;
        clearDevices();
        if (fenceManager != null) {
            requestGroupList();
        } else {
            loadGroupSummary();
        }
    }

    /**
     * Switches to device mode and tells device listeners at once with the emptied list, before the
     * search answers; with an empty keyword that empty notification is the only one. Groups are
     * cleared, but group listeners are not told.
     */
    public void reloadDevices() {
        deviceRequestActive = true;
        cancelGroupRequests();
        clearGroups();
        clearDevices();
        if (fenceManager != null) {
            requestFenceDevices();
        } else {
            requestDevices();
        }
        notifyDeviceListeners();
    }

    public void cancelGroupRequests() {
        groupRequestActive = false;
    }

    public void cancelDeviceRequests() {
        deviceRequestActive = false;
    }

    public void addGroupListener(GroupListener groupListener) {
        groupListeners.add(groupListener);
    }

    public void addDeviceListener(DeviceListener deviceListener) {
        deviceListeners.add(deviceListener);
    }

    public void addCountListener(CountListener countListener) {
        countListeners.add(countListener);
    }

    /**
     * Non-fence group path: the summary request runs first, and the group cars request is chained
     * from its success.
     */
    public void loadGroupSummary() {
        CommonParams params = buildCommonParams();
        requestGroupSummary(params);
    }

    /**
     * Builds a loose parameter map; orderType is added only when the stored sort order is
     * non-empty. Both branches handle results in the same way and differ only in endpoint.
     */
    private void requestGroupList() {
        Map<String, Object> params = new HashMap<>();
        params.put("carFenceId", fenceManager.carFenceId);
        if (!StringUtils.isEmpty(SharedPrefsHelper.getString("sort_order_type"))) {
            params.put("orderType", SharedPrefsHelper.getString("sort_order_type"));
        }
        params.put("mapType", MapTypeUtils.getMapTypeCode());
        params.put("objectType", AppCommonUtils.getUserEntType());
        params.put("objectId", entId);
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().getFleetCarGroupAndStatus(params).enqueue(new Callback<UResponse<List<Group>>>() {
                @Override
                public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                    // A failure zeroes counts and sends an empty group list to listeners, unless
                    // group requests were cancelled.
                    if (!groupRequestActive) {
                        return;
                    }
                    clearGroups();
                    applyCounts(0, 0, 0, 0);
                    notifyCountListeners();
                    notifyGroupListeners();
                }

                @Override
                public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                    if (!groupRequestActive) {
                        return;
                    }
                    // A non-success response returns without touching groups, counts or listeners,
                    // so the previous data stays in place.
                    if (!AppCommonUtils.isSuccessResponse(response)) {
                        return;
                    }
                    clearGroups();
                    // addGroups also sets counts from the groups' own totals, so count listeners
                    // are told before group listeners.
                    addGroups(response.body().data);
                    notifyCountListeners();
                    notifyGroupListeners();
                }
            });
        } else {
            AddressResolver.getApiService().getCarGroupAndStatus(params).enqueue(new Callback<UResponse<List<Group>>>() {
                @Override
                public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                    if (!groupRequestActive) {
                        return;
                    }
                    clearGroups();
                    applyCounts(0, 0, 0, 0);
                    notifyCountListeners();
                    notifyGroupListeners();
                }

                @Override
                public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                    if (!groupRequestActive) {
                        return;
                    }
                    if (!AppCommonUtils.isSuccessResponse(response)) {
                        return;
                    }
                    clearGroups();
                    addGroups(response.body().data);
                    notifyCountListeners();
                    notifyGroupListeners();
                }
            });
        }
    }

    private void requestGroupSummary(CommonParams params) {
        AddressResolver.getApiService().getMonitorCarGroupsV2(params).enqueue(new Callback<UResponse<List<Group>>>() {
            @Override
            public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                if (groupRequestActive) {
                    clearGroups();
                    applyCounts(0, 0, 0, 0);
                    notifyCountListeners();
                    notifyGroupListeners();
                }
            }

            @Override
            public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                if (!groupRequestActive) {
                    return;
                }
                // Unlike requestGroupList, a non-success response or null data is handled like a
                // failure: groups cleared, counts zeroed, both listener sets told.
                if (!AppCommonUtils.isSuccessResponse(response) || response.body().data == null) {
                    clearGroups();
                    applyCounts(0, 0, 0, 0);
                    notifyCountListeners();
                    notifyGroupListeners();
                    return;
                }
                clearGroups();
                addGroups(response.body().data);
                notifyCountListeners();
                // Group listeners are not told here; they hear only when requestGroupCars
                // finishes, after cars have been merged in.
                requestGroupCars(params);
            }
        });
    }

    private void requestGroupCars(CommonParams params) {
        // Overwrites carGroupIds on the same params object built by loadGroupSummary and reuses it
        // for the second call.
        params.carGroupIds = joinCarGroupIds();
        AddressResolver.getApiService().getGroupCars(params).enqueue(new Callback<UResponse<List<Group>>>() {
            @Override
            public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                if (groupRequestActive) {
                    // On failure the groups from the summary are still delivered, just without
                    // merged cars.
                    notifyGroupListeners();
                }
            }

            @Override
            public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                if (!groupRequestActive) {
                    return;
                }
                // Merges only on success with data; otherwise groups go out as the summary left
                // them.
                if (AppCommonUtils.isSuccessResponse(response) && response.body().data != null) {
                    mergeGroupCars(response.body().data);
                }
                notifyGroupListeners();
            }
        });
    }

    private void requestFenceDevices() {
        // An empty keyword returns silently, so counts, lists and listeners stay as reloadDevices
        // left them.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().searchFenceCarWithStatus(entId, keyword, true, MapTypeUtils.getMapTypeCode(), fenceManager.carFenceId)
                    .enqueue(new Callback<UResponse<List<Device>>>() {
                        @Override
                        public void onFailure(Call<UResponse<List<Device>>> call, Throwable t) {
                            if (!deviceRequestActive) {
                                return;
                            }
                            // Passing null zeroes counts, clears devices and notifies count
                            // listeners.
                            applyDeviceResponse(null);
                            notifyDeviceListeners();
                        }

                        @Override
                        public void onResponse(Call<UResponse<List<Device>>> call, Response<UResponse<List<Device>>> response) {
                            if (!deviceRequestActive) {
                                return;
                            }
                            // If the body is null, devices end up empty and device listeners are
                            // told, but counts keep their old values and count listeners are not
                            // told.
                            clearDevices();
                            if (response != null && response.body() != null) {
                                // Order matters: applyDeviceResponse clears devices itself, so
                                // addDevices must come after it or the new list would be wiped.
                                applyDeviceResponse(response.body());
                                addDevices(response.body().data);
                            }
                            notifyDeviceListeners();
                        }
                    });
        } else {
            AddressResolver.getApiService().geoDeviceList(entId, keyword, true, MapTypeUtils.getMapTypeCode(), fenceManager.carFenceId)
                    .enqueue(new Callback<UResponse<List<Device>>>() {
                        @Override
                        public void onFailure(Call<UResponse<List<Device>>> call, Throwable t) {
                            if (!deviceRequestActive) {
                                return;
                            }
                            applyDeviceResponse(null);
                            notifyDeviceListeners();
                        }

                        @Override
                        public void onResponse(Call<UResponse<List<Device>>> call, Response<UResponse<List<Device>>> response) {
                            if (!deviceRequestActive) {
                                return;
                            }
                            clearDevices();
                            if (response != null && response.body() != null) {
                                applyDeviceResponse(response.body());
                                addDevices(response.body().data);
                            }
                            notifyDeviceListeners();
                        }
                    });
        }
    }

    /**
     * For each fetched group, copies its cars onto the first local group with the same carGroupId.
     * Fetched groups with no local match are ignored, and local groups with no match keep their
     * cars. Nothing happens if either list is empty.
     */
    private void mergeGroupCars(List<Group> cursorGroups) {
        if (CollectionUtils.isEmpty(cursorGroups) || CollectionUtils.isEmpty(groups)) {
            return;
        }
        for (Group cursor : cursorGroups) {
            for (Group localGroup : groups) {
                if (localGroup.carGroupId == cursor.carGroupId) {
                    localGroup.cars = cursor.cars;
                    break;
                }
            }
        }
    }

    /**
     * Same flow as requestFenceDevices but without the fence id, and here entId is sent as a
     * string.
     */
    private void requestDevices() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().searchCarWithStatus(String.valueOf(entId), keyword, true, MapTypeUtils.getMapTypeCode())
                    .enqueue(new Callback<UResponse<List<Device>>>() {
                        @Override
                        public void onFailure(Call<UResponse<List<Device>>> call, Throwable t) {
                            if (!deviceRequestActive) {
                                return;
                            }
                            applyDeviceResponse(null);
                            notifyDeviceListeners();
                        }

                        @Override
                        public void onResponse(Call<UResponse<List<Device>>> call, Response<UResponse<List<Device>>> response) {
                            if (!deviceRequestActive) {
                                return;
                            }
                            clearDevices();
                            if (response != null && response.body() != null) {
                                applyDeviceResponse(response.body());
                                addDevices(response.body().data);
                            }
                            notifyDeviceListeners();
                        }
                    });
        } else {
            AddressResolver.getApiService().searchTotalSS(String.valueOf(entId), keyword, true, MapTypeUtils.getMapTypeCode())
                    .enqueue(new Callback<UResponse<List<Device>>>() {
                        @Override
                        public void onFailure(Call<UResponse<List<Device>>> call, Throwable t) {
                            if (!deviceRequestActive) {
                                return;
                            }
                            applyDeviceResponse(null);
                            notifyDeviceListeners();
                        }

                        @Override
                        public void onResponse(Call<UResponse<List<Device>>> call, Response<UResponse<List<Device>>> response) {
                            if (!deviceRequestActive) {
                                return;
                            }
                            clearDevices();
                            if (response != null && response.body() != null) {
                                applyDeviceResponse(response.body());
                                addDevices(response.body().data);
                            }
                            notifyDeviceListeners();
                        }
                    });
        }
    }

    /**
     * Builds the summary request body. targetEntId and entId both get entId as text. orderType is
     * set only when the stored sort order is non-empty and otherwise keeps the value the new
     * object has. subFlag becomes 1 or 0.
     */
    private CommonParams buildCommonParams() {
        CommonParams params = new CommonParams();
        params.targetEntId = String.valueOf(entId);
        params.entId = String.valueOf(entId);
        params.mapType = MapTypeUtils.getMapTypeCode();
        String sortOrderType = SharedPrefsHelper.getString("sort_order_type");
        if (!StringUtils.isEmpty(sortOrderType)) {
            params.orderType = sortOrderType;
        }

        if (subFlag) {
            params.subFlag = 1;
        } else {
            params.subFlag = 0;
        }
        return params;
    }

    /**
     * Joins carGroupIds with commas in list order, so [12, 7] gives "12,7"; an empty or null list
     * gives "0".
     */
    private String joinCarGroupIds() {
        if (CollectionUtils.isEmpty(carGroupIds)) {
            return "0";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < carGroupIds.size(); i++) {
            if (i > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(carGroupIds.get(i));
        }
        return stringBuilder.toString();
    }

    private void clearGroups() {
        if (groups != null && groups.size() > 0) {
            groups.clear();
        }
    }

    private void clearDevices() {
        if (devices != null && devices.size() > 0) {
            devices.clear();
        }
    }

    /**
     * Appends groups without clearing, and sums each status total across them. For example, groups
     * with all 3/online 1 and all 5/online 2 give all 8 and online 3. Null or empty input only
     * zeroes counts. Callers do the notifying.
     */
    private void addGroups(List<Group> listData) {
        if (!CollectionUtils.isNotEmpty(listData)) {
            applyCounts(0, 0, 0, 0);
            return;
        }
        groups.addAll(listData);
        int all = 0;
        int online = 0;
        int offline = 0;
        int inactive = 0;
        for (Group group : listData) {
            all += group.allCount;
            online += group.onlineCount;
            offline += group.offlineCount;
            inactive += group.notActiveCount;
        }
        applyCounts(all, online, offline, inactive);
    }

    /**
     * Appends without clearing; null or empty input leaves the list unchanged.
     */
    private void addDevices(List<Device> listData) {
        if (listData == null || listData.isEmpty()) {
            return;
        }
        devices.addAll(listData);
    }

    /**
     * Recounts a device response by status and notifies count listeners; it does not add the
     * devices itself. For devices A (status online 1, activeTime set), B (status online 0,
     * activeTime set) and C (no status), the counts are all 3, online 1, offline 1, not activated
     * 1. A null response or empty data zeroes counts.
     */
    private void applyDeviceResponse(UResponse<List<Device>> response) {
        if (response == null || response.data == null || response.data.isEmpty()) {
            applyCounts(0, 0, 0, 0);
            clearDevices();
            notifyCountListeners();
            return;
        }
        clearDevices();
        Device[] allDevices = response.data.toArray(new Device[0]);
        int all = filterDevices(allDevices, 0).length;
        int online = filterDevices(allDevices, 1).length;
        int offline = filterDevices(allDevices, 2).length;
        int inactive = filterDevices(allDevices, 3).length;
        applyCounts(all, online, offline, inactive);
        notifyCountListeners();
    }

    /**
     * Only stores the four totals; callers decide when to notify count listeners.
     */
    private void applyCounts(int all, int online, int offline, int inactive) {
        allCount = all;
        onlineCount = online;
        offlineCount = offline;
        notActiveCount = inactive;
    }

    public interface GroupListener {
        void onGroupsChanged(List<Group> groups);
    }

    public interface DeviceListener {
        void onDevicesChanged(List<Device> devices);
    }

    /**
     * Receives the four totals in the order all, online, offline, not activated.
     */
    public interface CountListener {
        void onCountsChanged(int all, int online, int offline, int inactive);
    }

    /**
     * Clears only these three id lists; carGroupIds, selectedCarIds and the other public fields
     * keep their values.
     */
    public void clearSelections() {
        carIds.clear();
        deviceIds.clear();
        selectedGroupIds.clear();
    }

    // type: 0 all, 1 online, 2 offline, 3 not activated
    public Device[] filterDevices(Device[] devices, int type) {
        // A device counts as active only with a non-null carStatus and a non-empty activeTime.
        // Among active devices, online equal to 1 goes to type 1 and any other value to type 2, so
        // types 1, 2 and 3 split type 0 with no overlap. Any other type, or a null or empty array,
        // yields an empty array.
        List<Device> filteredDevices = new ArrayList<>();
        if (devices == null || devices.length <= 0) {
            return filteredDevices.toArray(new Device[filteredDevices.size()]);
        }
        if (type == 0) {
            // Type 0 returns a new array holding every element in the original order.
            filteredDevices.addAll(Arrays.asList(devices));
        } else if (type == 1) {
            for (Device device : devices) {
                if (device.carStatus != null && !TextUtils.isEmpty(device.activeTime) && device.carStatus.online == 1) {
                    filteredDevices.add(device);
                }
            }
        } else if (type == 2) {
            for (Device device : devices) {
                if (device.carStatus != null && !TextUtils.isEmpty(device.activeTime) && device.carStatus.online != 1) {
                    filteredDevices.add(device);
                }
            }
        } else if (type == 3) {
            for (Device device : devices) {
                if (device.carStatus == null || TextUtils.isEmpty(device.activeTime)) {
                    filteredDevices.add(device);
                }
            }
        }
        return filteredDevices.toArray(new Device[filteredDevices.size()]);
    }

    /**
     * Uses the same type codes as filterDevices but reads a group's stored totals instead of
     * counting devices; unknown types give 0, and g must not be null.
     */
    public int getGroupCount(Group g, int type) {
        if (type == 0) return g.allCount;
        if (type == 1) return g.onlineCount;
        if (type == 2) return g.offlineCount;
        if (type == 3) return g.notActiveCount;
        return 0;
    }
}
