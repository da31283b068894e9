/*
 * Shows vehicle groups and their devices as a two-level expandable tree for picking cars for a
 * fence, and sends a tap on a device to a statistics, track or replay screen picked by one-shot
 * flags. The FenceCarSelection singleton holds the shared state. While the fragment is resumed it
 * listens to that singleton, which delivers either groups or a flat device list. Each delivery is
 * rebuilt into the nodes list and pushed to TreeAdapter. The singleton's bound and selected car id
 * lists decide the select-all state reported to the host. The host must be a
 * ContactDeviceActivity, because plan and callbacks are read from it by cast. onCreateView builds
 * the view and adapter before onResume starts the data flow.
 */
package com.valrevan.immediateposition.ui.fragment.fence.base;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.event.CarSelectEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.data.event.ScrollEvent2;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.holder.group.DeviceNode;
import com.valrevan.immediateposition.ui.holder.group.GroupItemNodeBinder;
import com.valrevan.immediateposition.ui.holder.group.GroupNode;
import com.valrevan.immediateposition.ui.holder.group.GroupNodeBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;
import com.valrevan.immediateposition.ui.widget.tree.NodeContent;
import com.valrevan.immediateposition.ui.widget.tree.TreeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 围栏Fragment 基类
 */
public class BaseListFragment extends CustomBaseFragment implements FenceCarSelection.DeviceDataListener, FenceCarSelection.GroupDataListener, GroupItemNodeBinder.OnSelectListener {
    /**
     * Butterknife handle created in onCreateView and released in onDestroyView.
     */
    Unbinder binding;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String searchKey;
    /**
     * The same list instance is handed to TreeAdapter in initAdapter and again through setData,
     * and the tree builders clear and refill it in place rather than replacing it.
     */
    private List<TreeNode> nodes = new ArrayList<>();
    private TreeAdapter adapter;
    /**
     * Last groups delivered by onGroupsChanged and read by initSelect and toggleSelectAll; a flat
     * device update through onDevicesChanged leaves it as it was.
     */
    private List<Group> groups;
    /**
     * Recomputed by initSelect after every refreshAdapter; toggleSelectAll reads it to decide
     * whether to select or clear every device.
     */
    private boolean allSelected = false;

    private void clearNodes() {
        if (nodes != null) {
            nodes.clear();
        }
    }

    /**
     * Puts the device count before the name in right-to-left layouts, so 3 devices in "Trucks"
     * becomes "Trucks(3)" normally and "(3)Trucks" in RTL.
     */
    private String formatName(long selectCount, String groupName) {
        if (EnvUtils.isRtl()) {
            return "(" + selectCount + ")" + groupName;
        } else {
            return groupName + "(" + selectCount + ")";
        }
    }

    private void initAdapter() {
        //分组名称的绑定
        GroupNodeBinder groupNodeBinder = new GroupNodeBinder();
        //设备名称的绑定
        GroupItemNodeBinder itemNodeBinder = new GroupItemNodeBinder(getContext());
        // The item binder reports checkbox changes back through onSelectStateChanged, which keeps
        // the select-all state in step with single checks.
        itemNodeBinder.setOnSelectListener(this);
        adapter = new TreeAdapter(nodes, Arrays.asList(groupNodeBinder, itemNodeBinder));
        adapter.setOnNodeClickListener(new TreeAdapter.OnNodeClickListener() {
            @Override
            public boolean onNodeClick(TreeNode node, RecyclerView.ViewHolder holder) {
                NodeContent treeNodeData = node.getContent();
                if (treeNodeData instanceof GroupNode) {
                    GroupNode groupNode = (GroupNode) treeNodeData;
                    // Tapping the group that is already selected does nothing; tapping another
                    // group makes it the selected one, then reloads and asks FenceCarSelection to
                    // refresh its data.
                    long groupId = FenceCarSelection.getInstance().getSelectedGroupId();
                    if (groupId != groupNode.group.carGroupId) {
                        FenceCarSelection.getInstance().setSelectedGroupId(groupNode.group.carGroupId);
                        reloadData();
                        FenceCarSelection.getInstance().refreshData();
                    }

                } else {//设备树节点
                    try {
                        Device device = ((DeviceNode) node.getContent()).device;
                        // Only a device with a car status, a non-empty activeTime and a
                        // serviceState other than 1 goes through the flag routing below; any other
                        // device opens its info screen. The flags are tested in a fixed order, the
                        // first one set wins and is reset to false, so it applies to one tap only.
                        // If no flag is set, the tap does nothing.
                        if (device != null && device.carStatus != null && !TextUtils.isEmpty(device.activeTime) && device.serviceState != 1) {
                            if (OperationStatics.instance().isMileage) {
                                // Each statistics branch passes carId as "card_ids" and
                                // machineName as "name", then stores carId in SPUtils under the
                                // current user id string.
                                Intent intent = new Intent(getActivity(), MileageStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isMileage = false;
                                SPUtils.getInstance().put(AddressResolver.getUserIdString(), device.carId + "");
                            } else if (OperationStatics.instance().isSpeeding) {
                                Intent intent = new Intent(getActivity(), SpeedingStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isSpeeding = false;
                                SPUtils.getInstance().put(AddressResolver.getUserIdString(), device.carId + "");
                            } else if (OperationStatics.instance().isStaying) {
                                Intent intent = new Intent(getActivity(), StayingStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isStaying = false;
                                SPUtils.getInstance().put(AddressResolver.getUserIdString(), device.carId + "");
                            } else if (OperationStatics.instance().isAccStatics) {
                                Intent intent = new Intent(getActivity(), AccStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isAccStatics = false;
                                SPUtils.getInstance().put(AddressResolver.getUserIdString(), device.carId + "");
                            } else if (OperationStatics.instance().isBarCode) {
                                Intent intent = new Intent(getActivity(), BarCodeStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isBarCode = false;
                                SPUtils.getInstance().put(AddressResolver.getUserIdString(), device.carId + "");
                            } else if (ProfessionalAllStatics.instance().isProfessionalTempertureStatistics) {
                                Intent intent = new Intent(getActivity(), TemperatureStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                ProfessionalAllStatics.instance().isProfessionalTempertureStatistics = false;
                                SPUtils.getInstance().put(AddressResolver.getUserIdString(), device.carId + "");
                            } else if (OperationStatics.instance().isSingleCar) {
                                // From here the branches open no screen. They finish the host
                                // activity, some of them after posting an event that carries the
                                // chosen car to whoever listens.
                                OperationStatics.instance().isSingleCar = false;
                                SPUtils.getInstance().put(AddressResolver.getUserIdString(), device.carId + "");
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else if (OperationStatics.instance().isAlarmOverviewDetail) {
                                OperationStatics.instance().isAlarmOverviewDetail = false;
                                EventBus.getDefault().post(new CarSelectEvent(device.carId, device.machineName));

                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else if (OperationStatics.instance().isOilStatistics) {
                                OperationStatics.instance().isOilStatistics = false;
                                EventBus.getDefault().post(new CarSelectEvent(device.carId, device.machineName));
                                SPUtils.getInstance().put(AddressResolver.getUserIdString(), device.carId + "");
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else if (OperationStatics.instance().isTileTrack) {
                                OperationStatics.instance().isTileTrack = false;
                                // The track, replay and page-statistic branches post a
                                // MonitorEvent with their type and the car but, unlike the oil
                                // branch, do not store carId in SPUtils.
                                EventBus.getDefault().post(new MonitorEvent(MonitorEventType.TILE_TRACK, device.carId, device.machineName));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else if (OperationStatics.instance().isBaiduTrack) {
                                OperationStatics.instance().isBaiduTrack = false;
                                EventBus.getDefault().post(new MonitorEvent(MonitorEventType.BAIDU_TRACK, device.carId, device.machineName));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else if (OperationStatics.instance().isTileReplay) {
                                OperationStatics.instance().isTileReplay = false;
                                EventBus.getDefault().post(new MonitorEvent(MonitorEventType.TILE_REPLAY, device.carId, device.machineName));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else if (OperationStatics.instance().isBaiduReplay) {
                                OperationStatics.instance().isBaiduReplay = false;
                                EventBus.getDefault().post(new MonitorEvent(MonitorEventType.BAIDU_REPLAY, device.carId, device.machineName));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else if (OperationStatics.instance().isPageStatistic) {
                                Log.e("isPageStatistic", "onClick: ");
                                OperationStatics.instance().isPageStatistic = false;
                                EventBus.getDefault().post(new MonitorEvent(MonitorEventType.STATISTIC_PAGER, device.carId, device.machineName));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        } else {
                            openDeviceInfo(device);
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets allSelected to true only when every device that passes the plan filter, in every group,
     * is in selectedCarIds or boundCarIds. For example, if A is selected, B is bound and C is in
     * neither, the result is false. The result is then pushed to the host.
     */
    private void initSelect() {
        LogUtils.e("initSelect");
        // With no groups, allSelected and the host's select-all state are left unchanged.
        if (CollectionUtils.isEmpty(groups)) return;
        allSelected = true;
        // Uses the same plan filter as the tree, so only devices the list can show count toward
        // select-all.
        int plan = ((ContactDeviceActivity) getActivity()).getPlan();
        for (int i = 0; i < groups.size(); i++) {
            Device[] devices = FenceCarSelection.getInstance().filterDevices(groups.get(i).cars, plan);
            for (Device device : devices) {
                String carId = device.carId;
                if (!FenceCarSelection.getInstance().selectedCarIds.contains(carId) && !FenceCarSelection.getInstance().boundCarIds.contains(carId)) {
                    allSelected = false;
                    // The break leaves only the current group's loop; later groups are still
                    // scanned but cannot set the flag back to true.
                    break;
                }
            }
        }
        notifySelectAll(allSelected);
    }

    private void refreshGroups(List<Group> groups) {
        // The plan is read from the host on each rebuild, so a plan change takes effect on the
        // next data delivery.
        buildGroupNodes(groups, ((ContactDeviceActivity) getActivity()).getPlan());
    }

    private void refreshDevices(List<Device> devices) {
        buildDeviceNodes(devices, ((ContactDeviceActivity) getActivity()).getPlan());
    }

    /**
     * 构建分组树
     */
    private void buildGroupNodes(List<Group> groups, int plan) {
        // Empties both adapter and node list before refilling, so the tree always mirrors the
        // latest groups only.
        clearAdapterData();
        clearNodes();

        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                TreeNode groupTreeNode = new TreeNode<>(new GroupNode(groups.get(i)));//一级
                //遍历分组中的车辆
                Device[] devices = FenceCarSelection.getInstance().filterDevices(groups.get(i).cars, plan);
                if (devices != null && devices.length > 0) {
                    List<String> fenceDeviceId = new ArrayList<>();
                    for (Device device : devices) {
                        // Bound devices are added to the shared boundCarIds without duplicates,
                        // which makes initSelect treat them as already chosen.
                        if (device.boundFence) {//绑定围栏
                            String deviceId = device.carId;
                            if (!FenceCarSelection.getInstance().boundCarIds.contains(deviceId)) {
                                FenceCarSelection.getInstance().boundCarIds.add(deviceId);
                            }
                        }
                        if (device.boundFence) {//绑定围栏
                            fenceDeviceId.add(device.carId);
                        }
                        TreeNode stateTreeNode = new TreeNode<>(new DeviceNode(device));//二级
                        stateTreeNode.setCheckable(true);
                        groupTreeNode.addChild(stateTreeNode);
                    }
                    //通知围栏车辆选择回调
                    ((ContactDeviceActivity) getContext()).setBoundCarIds(fenceDeviceId);
                    // Only the currently selected group opens expanded; the others start
                    // collapsed.
                    if (FenceCarSelection.getInstance().getSelectedGroupId() == groups.get(i).carGroupId) {
                        groupTreeNode.expand();
                    } else {
                        groupTreeNode.collapse();
                    }

                } else {
                    groupTreeNode.collapse();
                }
                //设置分组的名称
                if (groups.get(i).carGroupId == 0) {
                    ((GroupNode) groupTreeNode.getContent()).group.name = formatName(FenceCarSelection.getInstance().countDevices(groups.get(i), plan), getString(R.string.no_group));
                } else {
                    ((GroupNode) groupTreeNode.getContent()).group.name = formatName(FenceCarSelection.getInstance().countDevices(groups.get(i), plan), groups.get(i).name);
                }
                nodes.add(groupTreeNode);
            }
        } else { // 分组为空
            // With no groups, one unnamed root with no devices is built in their place.
            buildSingleGroupNodes(null, plan);
        }
        refreshAdapter();
    }

    /**
     * 构建不分组树
     */
    private void buildSingleGroupNodes(List<Device> devices, int plan) {
        clearNodes();
        Group singleGroup = new Group();
        singleGroup.name = "";
        singleGroup.carGroupId = 0;
        // Flat mode forces the selected group id to 0, matching the synthetic group's id.
        FenceCarSelection.getInstance().setSelectedGroupId(0);
        TreeNode rootTreeNode = new TreeNode<>(new GroupNode(singleGroup));
        // A null device list leaves cars unset and the root without children.
        if (devices != null) {
            singleGroup.cars = devices.toArray(new Device[devices.size()]);
            //遍历分组中的车辆
            Device[] selected = FenceCarSelection.getInstance().filterDevices(singleGroup.cars, plan);
            if (selected != null && selected.length > 0) {
                List<String> fenceDeviceId = new ArrayList<>();
                for (Device device : selected) {
                    if (device.boundFence) {//绑定围栏
                        fenceDeviceId.add(device.carId);
                    }
                    TreeNode stateTreeNode = new TreeNode<>(new DeviceNode(device));
                    stateTreeNode.setCheckable(true);
                    rootTreeNode.addChild(stateTreeNode);
                }
                //通知围栏车辆选择回调
                ((ContactDeviceActivity) getContext()).setBoundCarIds(fenceDeviceId);

            }
        }
        ((GroupNode) rootTreeNode.getContent()).group.name = formatName(FenceCarSelection.getInstance().filterDevices(singleGroup.cars, plan).length, getString(R.string.no_group));
        // The single root is always expanded, so its devices are visible at once.
        rootTreeNode.expand();
        nodes.add(rootTreeNode);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Flat device path: the whole list becomes one root node, then the adapter is refreshed and
     * select-all recomputed.
     */
    private void buildDeviceNodes(List<Device> devices, int plan) {
        clearAdapterData();
        clearNodes();
        buildSingleGroupNodes(devices, plan);
        refreshAdapter();
    }

    private void notifySelectAll(boolean selectAll) {
        FragmentActivity activity = getActivity();
        // The instanceof check lets this method do nothing on another host, unlike the direct
        // casts elsewhere.
        if (activity instanceof ContactDeviceActivity) {
            ((ContactDeviceActivity) activity).setAllSelected(selectAll);
        }
    }

    private void openDeviceInfo(Device device) {
        // An empty activeTime opens the plain info screen; otherwise the expired variant is opened
        // with true.
        if (TextUtils.isEmpty(device.activeTime)) {
            MoreDeviceInfoActivity.start(getContext(), device.carId);
        } else {
            MoreDeviceInfoActivity.startExpired(getContext(), device.carId, true);
        }
    }

    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Posts true when the user starts dragging and false when the list comes to rest;
                // settling posts nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new ScrollEvent2(false));
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    EventBus.getDefault().post(new ScrollEvent2(true));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDevicesChanged(List<Device> devices) {
        // Data callbacks may arrive off the main thread, so rebuilds are posted to the UI thread
        // and skipped once the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> refreshDevices(devices));
        }
    }

    @Override
    public void onSelectStateChanged(boolean everyChecked) {
        // An unchecked item means not everything can be selected; a checked item needs a full
        // rescan, since one check does not prove that all are checked.
        if (!everyChecked) {
            notifySelectAll(false);
        } else {
            initSelect();
        }
    }

    /**
     * 切换全选
     */
    public boolean toggleSelectAll(int plan) {
        // Returns false and changes nothing when no groups are known.
        if (CollectionUtils.isEmpty(groups)) return false;
        boolean isSelect = allSelected;
        for (int i = 0; i < groups.size(); i++) {
            Device[] devices = FenceCarSelection.getInstance().filterDevices(groups.get(i).cars, plan);
            for (Device device : devices) {
                String carId = device.carId;
                // When not all are selected, every filtered device is added to both boundCarIds
                // and selectedCarIds; otherwise every one is removed from both.
                if (!isSelect) {
                    if (!FenceCarSelection.getInstance().boundCarIds.contains(carId)) {
                        FenceCarSelection.getInstance().boundCarIds.add(carId);
                    }
                    if (!FenceCarSelection.getInstance().selectedCarIds.contains(carId)) {
                        FenceCarSelection.getInstance().selectedCarIds.add(carId);
                    }
                } else {
                    FenceCarSelection.getInstance().selectedCarIds.remove(carId);
                    FenceCarSelection.getInstance().boundCarIds.remove(carId);
                }
            }
        }
        // refreshAdapter ends in initSelect, which recomputes allSelected from the updated lists.
        refreshAdapter();
        // Returns the new state; if allSelected was false, the call returns true.
        return !isSelect;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.setData(nodes);
        }
        // Runs even when the adapter is not yet created, so the select-all state is still
        // reported.
        initSelect();
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }


    @Override
    public void onGroupsChanged(List<Group> groups) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Groups are stored before the rebuild is posted, so toggleSelectAll sees them even
            // before the tree is rebuilt.
            this.groups = groups;
            getActivity().runOnUiThread(() -> refreshGroups(groups));
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_ceche_recyclerview, container, false);
        // Binding has to come first, because the init steps below use the injected recyclerView.
        binding = ButterKnife.bind(this, view);
        initRecyclerView();
        initAdapter();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected recyclerView; a second unbind on the same binding throws.
        binding.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed while paused, so no rebuild runs against a fragment that is not in
        // the foreground.
        FenceCarSelection.getInstance().removeDeviceDataListener(this);
        FenceCarSelection.getInstance().removeGroupDataListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are registered before initData and requestData, so the data these calls
        // produce reaches this fragment.
        FenceCarSelection.getInstance().addDeviceDataListener(this);
        FenceCarSelection.getInstance().addGroupDataListener(this);
        FenceCarSelection.getInstance().initData();
        FenceCarSelection.getInstance().requestData();
    }
}
