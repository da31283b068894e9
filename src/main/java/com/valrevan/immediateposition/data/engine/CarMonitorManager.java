/*
 * Keeps one shared copy of vehicle-group data current and builds a group tree that fills in over
 * several network answers. A main-thread Handler ticks once a second and passes the countdown to
 * tick listeners. When the count equals the refresh interval and auto refresh is allowed, the
 * executor calls refreshGroups and refreshCar, which send requests for group totals (fetchGroups)
 * and for groups with their cars (fetchGroupCars). Both answers write the shared groupsById map,
 * but only the cars answer notifies group listeners, who get fresh copies of both maps. The tree
 * is built by the chain loadTree, rebuildTree, loadExpandedIds, applyExpandedIds, then
 * loadChildTree and buildTree, and each step starts from the previous step's network answer.
 */
package com.valrevan.immediateposition.data.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.map.DeviceSize;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.event.MachineTypeEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.widget.listTree.bean.GroupItem;
import com.valrevan.immediateposition.ui.widget.listTree.bean.SubGroupItem;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆监控数据管理器
 * 负责管理车辆分组数据的加载和自动刷新
 */
public class CarMonitorManager {

    /** 单例实例 */
    private static volatile CarMonitorManager instance;
    
    /** 刷新间隔时间（秒） */
    private int refreshDuration;
    
    /** 倒计时计数器 */
    private int countdown;

    /** 分组数据映射表 */
    private final LinkedHashMap<Long, Group> groupsById = new LinkedHashMap<>();
    
    /** 带车辆信息的分组数据映射表 */
    private final LinkedHashMap<Long, Group> groupsWithCars = new LinkedHashMap<>();

    /** 分组数据监听器列表 */
    private final List<GroupDataListener> groupListeners = new ArrayList<>();

    /** 汇总数据 */
    private DeviceSize deviceSize;

    /** 上次请求时间戳 */
    private long lastRequestTime = 0;

    /** 分组ID列表 */
    private List<String> carGroupIds = new ArrayList<>();
    
    /** 车辆ID */
    private String carId;

    /** 当前选中的ID */
    private String selectedId;

    /** 定时任务执行器 */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    
    /** 刷新监听器列表 */
    private final List<RefreshListener> tickListeners = new ArrayList<>();

    /** 是否包含特殊车辆 */
    private boolean hasSpecialCar = false;
    
    /** 下次请求是否带中心点标志 */
    private boolean centerPointPending = true;

    /** 是否正在监控 */
    private boolean monitoring = false;

    /** 是否暂停刷新 */
    private boolean paused = false;

    /**
     * 构造函数，从SP获取刷新间隔，启动定时器
     */
    private CarMonitorManager() {
        // The interval is in seconds, and there is one tick per second. A stored -1 makes the
        // handler run one refresh check and then stop ticking.
        this.refreshDuration = SharedPrefsHelper.getIntOrDefault("SP_MONITOR_REFRESH_DURATION_NEW", 10);
        this.countdown = this.refreshDuration;
        // The first tick is posted one second after construction. The handler field is already set
        // here because Java runs field initializers before the constructor body.
        handler.postDelayed(this::startRefresh, 1000L);
    }

    /**
     * Handler Callback，处理定时消息：通知监听当前倒计时，倒计时等于刷新间隔时刷新数据，到1时重置，每秒继续发送消息，达到倒计时的效果
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            try {
                // The tick value is the countdown captured when the message was sent, while the
                // countdown field holds the value for the next tick.
                int countDown = msg.what;

                notifyTick(countDown);
                // With an interval of 10 the ticks read 10, 9, …, 2, 1 and then 10 again. Tick 10
                // triggers a refresh and steps down, and tick 1 resets the field, so one refresh
                // goes out every ten seconds.
                if (countDown == refreshDuration) {
                    if (shouldAutoRefresh()) {
                        // refreshData runs on the single background thread and only enqueues the
                        // two requests, whose answers come back later through callbacks in no
                        // fixed order.
                        executor.execute(this::refreshData);
                    }
                    // This is reached only when the interval is -1. Returning before the next post
                    // ends the tick loop until restartRefresh posts again.
                    if (countDown == -1) {
                        return false;
                    }
                    countdown--;
                } else if (countDown == 1) {
                    countdown = refreshDuration;
                } else {
                    countdown--;
                }
                // Each tick schedules the next one a second later, and restartRefresh removes this
                // pending post before it starts over.
                handler.postDelayed(() -> scheduleNext(), 1000L);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            return false;
        }

        private void refreshData() {
            // Totals are requested first, then cars, but both calls only enqueue, so the answers
            // may still arrive in either order.
            refreshGroups();
            refreshCar();
        }

        private void scheduleNext() {
            // This sends the countdown as it stands after this tick's update, so the next tick
            // reads the decremented or reset value.
            handler.sendEmptyMessage(countdown);
        }
    });

    /** 树形节点列表 */
    ArrayList<TreeNode<?>> treeNodes = new ArrayList<>();
    
    /** 展开的ID列表 */
    ArrayList<String> expandedIds = new ArrayList<>();
    
    /** 是否已找到选中项 */
    private boolean selectionFound = false;
    
    /** 子结构数据列表 */
    ArrayList<ChildStruc> childStructs = new ArrayList<>();

    /**
     * 加载子节点树
     * @param vehicleGroupId 车组ID
     * @param parentNode 父节点
     */
    private void loadChildTree(String vehicleGroupId, TreeNode<GroupItem> parentNode) {
        // Fetches the direct children of the given group. A failed call is dropped, so that branch
        // stays without children and nothing retries it.
        Call<UResponse<List<ChildStruc>>> call = AddressResolver.getApiService().getChildUsers(vehicleGroupId);
        call.enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    List<ChildStruc> list = response.body().data;
                    // The answer fills parentNode, which may already sit in the list that
                    // getTreeNodes hands out.
                    buildTree(list, parentNode);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                
            }
        });
    }

    /**
     * 构建树形结构
     * @param structs 子结构列表
     * @param parentNode 父节点
     */
    private void buildTree(List<ChildStruc> structs, TreeNode<GroupItem> parentNode) {
        // Once any call has found the selected id, later answers add nothing, even for branches
        // still loading. Only applyExpandedIds clears the flag for a new build.
        if (structs != null && !structs.isEmpty() && !selectionFound) {
            for (ChildStruc childStruc : structs) {
                // Entries with children become expandable GroupItem nodes, and the rest become
                // SubGroupItem leaves.
                if (childStruc.hasChild) {
                    // 创建组节点
                    TreeNode<GroupItem> groupNode = new TreeNode<>(new GroupItem(childStruc));
                    // A match does not stop the loop, so siblings after the selected node in this
                    // answer are still added.
                    if (childStruc.id.equals(selectedId)) {
                        selectionFound = true;
                        groupNode.setSelected(true);
                    }
                    // Only groups on the parent chain get their children loaded. Each load answers
                    // later and fills groupNode in place, so the tree keeps growing after getTreeNodes
                    // has returned it.
                    if (expandedIds.contains(childStruc.id)) {
                        // A group on the chain is expanded only while the selection is still
                        // unfound. The matching group and groups after it in this answer stay
                        // collapsed, though their children are still requested.
                        if (!selectionFound) {
                            groupNode.toggleExpanded();
                        }
                        loadChildTree(childStruc.id, groupNode); // 递归加载子节点
                    }
                    parentNode.addChild(groupNode);
                } else {
                    // 创建子组节点
                    TreeNode<SubGroupItem> subNode = new TreeNode<>(new SubGroupItem(childStruc));
                    if (childStruc.id.equals(selectedId)) {
                        selectionFound = true;
                        subNode.setSelected(true);
                    }
                    parentNode.addChild(subNode);
                }
            }
        }
    }

    /**
     * 重建树形结构
     */
    private void rebuildTree() {
        // Adds one top-level node per entry of childStructs in server order. applyExpandedIds only
        // ever works on the first of these nodes.
        for (ChildStruc childStruc : childStructs) {
            TreeNode<GroupItem> groupNode = new TreeNode<>(new GroupItem(childStruc));
            treeNodes.add(groupNode);
        }
        // The top-level nodes must exist before the parent chain is applied, so the chain request
        // starts only after they are added.
        loadExpandedIds(selectedId);
    }

    /**
     * 设置设备统计数据
     * @param size 总数
     * @param onlineNum 在线数
     * @param offlineNum 离线数
     * @param outTime 未激活数
     */
    private void setDeviceSize(int size, int onlineNum, int offlineNum, int outTime) {
        // A new object is created each time, whereas reset zeroes the existing one in place.
        deviceSize = new DeviceSize(size, onlineNum, offlineNum, outTime);
    }

    /**
     * 获取单例实例
     * @return CarMonitorManager实例
     */
    public static CarMonitorManager getInstance() {
        // Double-checked locking. The volatile field keeps another thread from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (CarMonitorManager.class) {
                if (instance == null) {
                    instance = new CarMonitorManager();
                }
            }
        }
        return instance;
    }

    private boolean isMainActivityShown() {
        return ActivityUtils.getTopActivity() instanceof MainActivity;
    }

    private boolean shouldAutoRefresh() {
        // All three conditions are checked on the refresh tick itself. A tick that fails them is
        // not made up, and the next attempt is one full interval later.
        return AppCommonUtils.isNetworkConnected() && isMainActivityShown() && !paused;
    }

    /**
     * 发送消息，启动定时任务
     */
    private void startRefresh() {
        // Starts the loop with countdown equal to the interval, so the first tick already
        // refreshes.
        handler.sendEmptyMessage(countdown);
    }

    private void postRefresh() {
        // restartRefresh uses this after resetting countdown, so the restarted loop also refreshes
        // on its first tick.
        handler.sendEmptyMessage(countdown);
    }

    /**
     * 获取分组统计数据，更新分组映射表和设备统计数据
     * @param baseRequest 基础请求参数
     */
    private void fetchGroups(CommonParams baseRequest) {
        Call<UResponse<List<Group>>> vehicleGroupStatistics = AddressResolver.getApiService().getMonitorCarGroupsV2(baseRequest);
        vehicleGroupStatistics.enqueue(new Callback<UResponse<List<Group>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    List<Group> groups = response.body().data;
                    if (groups != null) {
                        Set<Long> currentCarGroupKeys = new HashSet<>();
                        // Sums are kept in long and cast to int only when stored. For example,
                        // groups with allCount 5 and 2 and onlineCount 3 and 0 give totals of 7
                        // and 3.
                        long size = 0, onlineNum = 0, offlineNum = 0, outTime = 0;
                        for (Group group : groups) {
                            // A LinkedHashMap keeps the first insertion order when a key is put
                            // again. Group order therefore follows the first answer that held each
                            // id. The new Group object replaces the old one, so cars that
                            // fetchGroupCars copied in earlier are not carried over.
                            groupsById.put(group.carGroupId, group);
                            currentCarGroupKeys.add(group.carGroupId);
                            size = size + group.allCount;
                            onlineNum = onlineNum + group.onlineCount;
                            offlineNum = offlineNum + group.offlineCount;
                            outTime = outTime + group.notActiveCount;
                        }
                        
                        // Ids missing from this answer are removed afterwards, so the map ends up
                        // holding just this answer's group ids.
                        Iterator<Map.Entry<Long, Group>> iterator = groupsById.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Long, Group> entry = iterator.next();
                            if (!currentCarGroupKeys.contains(entry.getKey())) {
                                iterator.remove();
                            }
                        }
                        // Listeners are not told here; the next fetchGroupCars answer notifies
                        // them.
                        setDeviceSize((int) size, (int) onlineNum, (int) offlineNum, (int) outTime);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                // A failed call zeroes the totals but leaves both maps as they were.
                setDeviceSize(0, 0, 0, 0);
            }
        });
    }

    /**
     * 通知刷新监听器
     * @param countDown 当前倒计时
     */
    private void notifyTick(int countDown) {
        // Listeners are called by index in the order they were added, and addTickListener keeps
        // duplicates out.
        if (CollectionUtils.isNotEmpty(tickListeners)) {
            for (int i = 0; i < tickListeners.size(); i++) {
                tickListeners.get(i).onTick(countDown);
            }
        }
    }

    /**
     * 获取分组数据并填充分组基础数据，通知监听分组车辆变化
     * @param request 请求参数
     */
    private void fetchGroupCars(CommonParams request) {
        Call<UResponse<List<Group>>> call = AddressResolver.getApiService().getGroupCars(request);
        call.enqueue(new Callback<UResponse<List<Group>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    List<Group> groups = response.body().data;
                    if (groups != null) {
                        for (Group group : groups) {
                            // Entries in groupsWithCars are added or replaced by answers and
                            // removed only by clearGroups.
                            groupsWithCars.put(group.carGroupId, group);
                            Group existingGroup = groupsById.get(group.carGroupId);
                            if (existingGroup != null) {
                                // Only the array reference is assigned, so both maps' Group
                                // objects share the same cars array.
                                existingGroup.cars = group.cars;
                            } else {
                                // The two answers of a refresh come in either order, and before
                                // the first groups' answer this map is empty. The group is then
                                // kept as it came here, so its cars reach the listeners now and
                                // not a refresh later.
                                groupsById.put(group.carGroupId, group);
                            }
                        }
                        // The special-car check runs before listeners hear of the change, so
                        // hasSpecialCar is current when they read it.
                        updateHasSpecialCar();
                        notifyGroupListeners();
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                // A failed call empties both maps and sends listeners empty lists, while
                // deviceSize is left as it was.
                clearGroups();
                notifyGroupListeners();
            }
        });
    }

    /**
     * 判断是否包含特殊车辆，包含时发送事件通知
     */
    private void updateHasSpecialCar() {
        // Only user type 2 is checked. Only the first group in insertion order, and its first car,
        // decide the result.
        if (AddressResolver.getCurrentUser() != null && 2 == AddressResolver.getCurrentUser().userType && !groupsWithCars.isEmpty()) {
            ArrayList<Group> groupList = new ArrayList<>(groupsWithCars.values());
            if (groupList.get(0).cars.length > 0) {
                // Type 0 returns every device in the same order, so devices[0] is the group's
                // first car.
                Device[] devices = CarMonitorManager.getInstance().filterDevices(groupList.get(0).cars, 0);
                if (1 == devices[0].machineTypeAscription) {
                    // Nothing here sets the flag back to false; only clearGroups and
                    // resetCarGroupIds do that. The event is posted again on every answer that
                    // matches.
                    hasSpecialCar = true;
                    EventBus.getDefault().post(new MachineTypeEvent());
                }
            }
        }
    }

    /**
     * 清空分组数据并重置特殊车辆标志
     */
    private void clearGroups() {
        // The flag is reset only when a map actually held data, so calling this on empty maps
        // changes nothing.
        if (!groupsById.isEmpty()) {
            groupsById.clear();
            hasSpecialCar = false;
        }
        if (!groupsWithCars.isEmpty()) {
            groupsWithCars.clear();
            hasSpecialCar = false;
        }
    }

    /**
     * 获取刷新数据类
     * @return 刷新数据
     */
    public DeviceSize getDeviceSize() {
        return deviceSize;
    }

    /**
     * 获取分组ID列表
     * @return 集合ID列表
     */
    public List<String> getCarGroupIds() {
        // Returns the live list, and refreshCarGroups joins whatever it holds at call time.
        return carGroupIds;
    }

    /**
     * 获取各种车辆状态的数量
     * @param group 分组数据
     * @param type 0: 所有车辆 1: 在线车辆 2: 离线车辆 3: 未激活车辆
     * @return 返回对应的数量
     */
    public int getCountByType(Group group, int type) {
        // For example, type 2 returns offlineCount, and any type outside 0 to 3 returns 0.
        if (type == 0) return group.allCount;     // 所有车辆
        if (type == 1) return group.onlineCount;  // 在线车辆
        if (type == 2) return group.offlineCount; // 离线车辆
        if (type == 3) return group.notActiveCount; // 未激活车辆

        return 0;
    }

    /**
     * 获取树形数据
     * @return 树形数据
     */
    public ArrayList<TreeNode<?>> getTreeNodes() {
        // Returns the live list itself, which loadTree clears and refills and whose nodes gain
        // children as later answers arrive.
        return treeNodes;
    }

    /**
     * 获取上级链数据
     * @param vehicleGroupId 车组id
     */
    public void loadExpandedIds(String vehicleGroupId) {
        // A failed call is dropped, so no node opens and no selection is marked.
        Call<UResponse<ArrayList<String>>> call = AddressResolver.getApiService().getUserParentId(vehicleGroupId);
        call.enqueue(new Callback<UResponse<ArrayList<String>>>() {
            @Override
            public void onResponse(Call<UResponse<ArrayList<String>>> call, Response<UResponse<ArrayList<String>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    ArrayList<String> list = response.body().data;
                    CarMonitorManager.this.applyExpandedIds(list);
                }
            }

            @Override
            public void onFailure(Call<UResponse<ArrayList<String>>> call, Throwable t) {
                
            }
        });
    }

    /**
     * 处理上级链数据，按层级逐级添加节点
     * @param list 上级链数据
     */
    public void applyExpandedIds(ArrayList<String> list) {
        // A null or empty chain leaves expandedIds and selectionFound from the previous build
        // untouched.
        if (CollectionUtils.isEmpty(list)) return;
        // The passed list is reversed in place, so the caller's list changes too. For an answer a,
        // b, c the chain becomes c, b, a, and the children of c are loaded first.
        Collections.reverse(list);
        expandedIds.clear();
        expandedIds.addAll(list);
        // Clearing the flag lets buildTree mark a selection again during this build.
        selectionFound = false;
        String currentUserId = AddressResolver.getCurrentUser() != null ? AddressResolver.getCurrentUser().getObjectId() : "0";
        
        // The chain opens only if it contains the current user's id. A chain whose first id is "1"
        // counts only when the current user's id is also "1". Otherwise the code can at most mark
        // the first node selected.
        if (!expandedIds.isEmpty()
                && ("1".equals(currentUserId) || !"1".equals(list.get(0)))
                && list.contains(currentUserId)) {
            if (CollectionUtils.isNotEmpty(treeNodes)) {
                TreeNode<?> firstNode = treeNodes.get(0);
                if (firstNode.getContent() instanceof GroupItem) {
                    firstNode.toggleExpanded();
                    String id = expandedIds.get(0);
                    // Children of the chain's first id, not of the node's own id, are loaded into
                    // the first top-level node.
                    loadChildTree(id, (TreeNode<GroupItem>) firstNode);
                }
            }
        } else if (CollectionUtils.isNotEmpty(treeNodes)) {
            TreeNode<?> firstNode = treeNodes.get(0);
            if (firstNode.getContent() instanceof GroupItem) {
                GroupItem groupItem = (GroupItem) firstNode.getContent();
                // Only the first top-level node can be marked here; deeper selections need the
                // chain branch above.
                if (groupItem.childStruc.id.equals(selectedId)) {
                    firstNode.setSelected(true);
                }
            }
        }
    }

    /**
     * 获取车组树和层级数据并构建树形结构
     */
    public void loadTree() {
        // Both lists are cleared at once, so getTreeNodes returns an empty list until the answer
        // arrives.
        treeNodes.clear();
        childStructs.clear();
        Call<UResponse<List<ChildStruc>>> call = AddressResolver.getApiService().getFleetChildStruc();
        call.enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    List<ChildStruc> list = response.body().data;
                    // The lists are filled only on success, so a failed call leaves the tree
                    // empty.
                    childStructs.addAll(list);
                    rebuildTree();
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                
            }
        });
    }

    /**
     * 是否正在监控
     * @return 是否正在监控
     */
    public boolean isMonitoring() {
        return monitoring;
    }

    /**
     * 分组数据里是否包含特殊车辆
     * @return 是否包含特殊车辆
     */
    public boolean hasSpecialCar() {
        return hasSpecialCar;
    }

    /**
     * 按分组ID列表刷新分组车辆
     */
    public void refreshCarGroups() {
        CommonParams request = new CommonParams();
        request.setTargetEntId();
        // Ids are joined with commas, so "3" and "8" give "3,8", and an empty list gives an empty
        // string.
        String join = String.join(",", carGroupIds);
        request.carGroupIds = join;
        request.setMapType();
        request.setOrderType();
        request.setSubFlag();
        synchronized (this) {
            // The flag is read and cleared under the same lock as setCenterPointPending. Only one
            // request per setting carries centerPointFlag 1, even when refreshCar and
            // refreshCarGroups overlap. The initial true value means the first request after
            // construction carries it.
            if (centerPointPending) {
                request.centerPointFlag = 1;
                this.centerPointPending = false;
            }
        }
        fetchGroupCars(request);
    }

    /**
     * 刷新车组的基础数据
     */
    public void refreshGroups() {
        CommonParams baseRequest = new CommonParams();
        baseRequest.setTargetEntId();
        baseRequest.setMapType();
        // The preference is read on each call, so a changed setting applies from the next refresh.
        if (SharedPrefsHelper.getBoolean("show_include_sub")) {
            baseRequest.subFlag = 1;
        } else {
            baseRequest.subFlag = 0;
        }
        fetchGroups(baseRequest);
    }

    /**
     * 刷新分组车辆，设置了车辆ID时带上车辆ID
     */
    public void refreshCar() {
        CommonParams request = new CommonParams();
        request.setTargetEntId();
        request.setMapType();
        request.setOrderType();
        request.setSubFlag();
        synchronized (this) {
            if (centerPointPending) {
                request.centerPointFlag = 1;
                this.centerPointPending = false;
            }
        }
        // An empty carId, as reset leaves it, sends the request without a car id.
        if (!StringUtils.isEmpty(carId)) {
            request.setCarId(carId);
        }
        fetchGroupCars(request);
    }

    /**
     * 通知分组监听器分组数据和分组车辆数据
     */
    public void notifyGroupListeners() {
        if (CollectionUtils.isNotEmpty(groupListeners)) {
            for (int i = 0; i < groupListeners.size(); i++) {
                GroupDataListener listener = groupListeners.get(i);
                // Each listener gets its own new lists, so changing them does not touch the maps
                // or other listeners. The Group objects inside are shared.
                listener.onGroupsLoaded(new ArrayList<>(groupsById.values()));
                listener.onGroupCarsLoaded(new ArrayList<>(groupsWithCars.values()));
            }
        }
    }

    public void removeGroupListener(GroupDataListener groupDataListener) {
        if (CollectionUtils.isNotEmpty(groupListeners)) {
            groupListeners.remove(groupDataListener);
        }
    }

    public void removeTickListener(RefreshListener treeLevelDialog) {
        tickListeners.remove(treeLevelDialog);
    }

    public void restartRefresh() {
        // Re-reads the interval so a changed setting takes effect without a new instance.
        refreshDuration = SharedPrefsHelper.getIntOrDefault("SP_MONITOR_REFRESH_DURATION_NEW", 10);
        countdown = refreshDuration;
        // Removing every pending message and callback drops the old tick chain. Without this, two
        // chains would tick at once.
        handler.removeCallbacksAndMessages(null);
        // The new chain starts with countdown equal to the interval, so it refreshes on its first
        // tick.
        handler.post(CarMonitorManager.this::postRefresh);
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    /**
     * synchronized matches the blocks in refreshCar and refreshCarGroups that read and clear this
     * flag.
     */
    public synchronized void setCenterPointPending(boolean centerPointPending) {
        this.centerPointPending = centerPointPending;
    }

    /**
     * Pausing stops only refreshes; ticks and listener calls go on.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void addGroupListener(GroupDataListener groupDataListener) {
        groupListeners.add(groupDataListener);
    }

    public void addTickListener(RefreshListener treeLevelDialog) {
        if (!tickListeners.contains(treeLevelDialog))
            tickListeners.add(treeLevelDialog);
    }

    public void destroy() {
        if (handler != null) {
            // After this, getInstance creates a fresh manager with a new handler, executor and
            // tick loop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // After shutdown the executor accepts no new tasks.
        executor.shutdown();

        instance = null;
    }

    public void reset() {
        if (deviceSize != null) {
            // The existing DeviceSize is zeroed in place, so anyone holding it from getDeviceSize
            // sees zeros too.
            deviceSize.setAll(0);
            deviceSize.setOffline(0);
            deviceSize.setOnline(0);
            deviceSize.setUnuse(0);
        }
        clearGroups();
        // Listeners are sent empty lists right away.
        notifyGroupListeners();
        carId = "";
    }

    public void clearGroupListeners() {
        groupListeners.clear();
    }

    public void resetCarGroupIds() {
        if (CollectionUtils.isNotEmpty(carGroupIds)) {
            carGroupIds.clear();
            // An empty list is left empty, and a non-empty one becomes the single id "0".
            carGroupIds.add("0");
            hasSpecialCar = false;
        }
    }

    public ArrayList<Group> getGroups() {
        return new ArrayList<>(groupsById.values());
    }

    /**
     * Type 3 takes devices with no status or with active 0. Types 1 and 2 need a status and active
     * 1, and split on whether online is 1. A device with a status and an active value other than 0
     * or 1 fits none of these. Any other type, or null or empty input, gives an empty array.
     */
    public Device[] filterDevices(Device[] devices, int selectType) {
        List<Device> filtered = new ArrayList<>();
        if (devices != null && devices.length > 0) {
            if (selectType == 0) {
                filtered.addAll(Arrays.asList(devices));
            } else if (selectType == 1) {
                for (Device device : devices) {
                    Status carStatus = device.carStatus;
                    if (carStatus != null && device.active == 1 && carStatus.online == 1)
                        filtered.add(device); // 在线车辆
                }
            } else if (selectType == 2) {
                for (Device device : devices) {
                    Status carStatus = device.carStatus;
                    if (carStatus != null && device.active == 1 && carStatus.online != 1)
                        filtered.add(device); // 离线车辆
                }
            } else if (selectType == 3) {
                for (Device device : devices) {
                    Status carStatus = device.carStatus;
                    if (carStatus == null || device.active == 0)
                        filtered.add(device); // 未激活车辆
                }
            }
        }
        return filtered.toArray(new Device[filtered.size()]);
    }

    /**
     * notifyGroupListeners calls onGroupsLoaded with groupsById's values, then onGroupCarsLoaded
     * with groupsWithCars' values.
     */
    public interface GroupDataListener {
        void onGroupsLoaded(List<Group> groups);
        void onGroupCarsLoaded(List<Group> groups);
    }

    /**
     * onTick receives each tick's countdown, from the interval down to 1, before that tick's
     * refresh is started.
     */
    public interface RefreshListener {

        void onTick(int countDown);
    }
}
