/*
 * Shows vehicle groups as an expandable tree of group headers and device rows, rebuilt from
 * scratch each time the shared monitor manager reports groups. While resumed, the fragment is
 * registered as a group listener and asks for a refresh. On pause it unregisters and saves the
 * first visible row and its top offset, which an adapter observer uses to scroll back once rebuilt
 * data arrives. Which groups are expanded is kept as a set of group ids in the manager, so tapping
 * a header toggles that set and triggers a fresh rebuild. Tapping a device opens its info screen,
 * or posts a selection event and closes the list activity.
 */
package com.valrevan.immediateposition.ui.fragment.list.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupListData;
import com.valrevan.immediateposition.data.event.DeviceSelectEvent;
import com.valrevan.immediateposition.data.event.ListScrollEvent;
import com.valrevan.immediateposition.databinding.FragmentListBinding;
import com.valrevan.immediateposition.ui.activity.list.DeviceListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.holder.group.DeviceNode;
import com.valrevan.immediateposition.ui.holder.group.GroupItemNodeBinder;
import com.valrevan.immediateposition.ui.holder.group.GroupNode;
import com.valrevan.immediateposition.ui.holder.group.GroupNodeBinder;
import com.valrevan.immediateposition.ui.widget.tree.NodeBinder;
import com.valrevan.immediateposition.ui.widget.tree.NodeContent;
import com.valrevan.immediateposition.ui.widget.tree.TreeAdapter;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆分组树Fragment。
 * <p>
 * 使用FragmentListBinding，通过CarMonitorManager的GroupDataListener回调接收分组数据。
 * </p>
 */
public class DeviceTreeFragment extends CustomBaseFragment
        implements CarMonitorManager.GroupDataListener {

    /**
     * Inflated in onCreateView; the layout manager, adapter and scroll listener are all attached
     * to its listGroup view.
     */
    private FragmentListBinding binding;

    /**
     * Created anew by initTree on each view creation.
     */
    private TreeAdapter treeAdapter;
    /**
     * The same list instance is handed to the adapter and then refilled in place by clearNodes and
     * the build methods before being passed again through setData.
     */
    private List<TreeNode> nodes = new ArrayList<>();

    /**
     * Holds only the most recent name stripped in buildNodes.
     */
    private String parsedGroupName;
    private LinearLayoutManager layoutManager;
    /**
     * Registered once per adapter; initTree resets it to null so a new adapter gets its own
     * observer.
     */
    private RecyclerView.AdapterDataObserver scrollObserver;

    // region GroupDataListener

    @Override
    public void onGroupCarsLoaded(List<Group> groups) {
        // 分组数据变化不处理
    }

    @Override
    public void onGroupsLoaded(List<Group> groups) {
        // The rebuild is posted to the UI thread and skipped when the host is finishing or is not
        // a DeviceListActivity, since loadGroups casts the host to that type.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity() instanceof DeviceListActivity) {
                getActivity().runOnUiThread(() -> loadGroups(groups));
            }
        }
    }

    // endregion

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding must exist before the three init calls below, which all reach into it.
        binding = FragmentListBinding.inflate(inflater, container, false);

        initLayoutManager();
        initTree();
        initListener();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消分组监听
        CarMonitorManager.getInstance().removeGroupListener(this);
        // With no visible rows this returns -1, findViewByPosition then yields null so the offset
        // is saved as 0, and the saved -1 makes the later restore do nothing.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        SharedPrefsHelper.putInt("Position", firstVisibleItem);
        View firstView = layoutManager.findViewByPosition(firstVisibleItem);
        SharedPrefsHelper.putInt("Offset", firstView != null ? firstView.getTop() : 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 添加车辆分组监听
        CarMonitorManager.getInstance().addGroupListener(this);
        CarMonitorManager.getInstance().refreshCarGroups();
    }

    // region 树形控件初始化

    private void initTree() {
        // Two binders are registered, one for group headers and one for device rows.
        treeAdapter = new TreeAdapter(nodes, Arrays.asList(new NodeBinder[]{new GroupNodeBinder(), new GroupItemNodeBinder(getContext())}));
        // Clearing the observer makes restoreScrollPosition register a fresh one on this new
        // adapter.
        scrollObserver = null;

        // A header tap toggles the group id, stored as a decimal string, in the manager's
        // expanded-id list and asks for new data; buildNodes later expands exactly the groups in
        // that list. For example, tapping group 12 while "12" is absent adds it, so the next build
        // shows group 12 expanded.
        treeAdapter.setOnNodeClickListener(new TreeAdapter.OnNodeClickListener() {
            @Override
            public boolean onNodeClick(TreeNode node, RecyclerView.ViewHolder holder) {
                NodeContent content = node.getContent();
                if (content instanceof GroupNode) {
                    GroupNode gNode = (GroupNode) content;
                    int groupId = (int) gNode.group.carGroupId;
                    CarMonitorManager.getInstance().setLastRequestTime(gNode.group.carGroupId);
                    if (CarMonitorManager.getInstance().getCarGroupIds().contains("" + groupId)) {
                        CarMonitorManager.getInstance().getCarGroupIds().remove("" + groupId);
                    } else {
                        CarMonitorManager.getInstance().getCarGroupIds().add("" + groupId);
                    }
                    // The loading indicator shown here is hidden at the start of buildNodes.
                    showLoading();
                    CarMonitorManager.getInstance().refreshCarGroups();

                    // The arrow is turned before the rebuild: to 0 degrees when the node is about
                    // to open and to -90 when it is about to close.
                    if (!node.isLeaf()) {
                        rotateArrow(!node.isExpanded(), holder);
                    }
                } else if (((DeviceNode) node.getContent()).device.carStatus != null) {
                    if (((DeviceNode) node.getContent()).device.serviceState == 1)
                        openDeviceInfo(((DeviceNode) node.getContent()).device);
                    else {
                        EventBus.getDefault().post(new DeviceSelectEvent(((DeviceNode) node.getContent()).device));
                        if (getActivity() != null && !getActivity().isFinishing())
                            if (getActivity() instanceof DeviceListActivity)
                                getActivity().finish();
                    }
                } else  //设备
                    openDeviceInfo(((DeviceNode) node.getContent()).device);
                return false;
            }

            public void rotateArrow(boolean isExpand, RecyclerView.ViewHolder holder) {
                // The cast holds because rotateArrow is only called from the GroupNode branch.
                GroupNodeBinder.GroupViewHolder h = (GroupNodeBinder.GroupViewHolder) holder;
                View arrow = h.getArrowIcon();
                if (isExpand)
                    arrow.animate().rotation(0).start();
                else
                    arrow.animate().rotation(-90).start();
            }
        });
        binding.listGroup.setAdapter(treeAdapter);
    }

    private void loadGroups(List groups) {
        // The host's selected tab is passed as the filter type for devices and counts.
        buildNodes(groups, ((DeviceListActivity) getActivity()).getSelectedTab());
    }

    private void restoreScrollPosition() {
        if (treeAdapter != null) {
            // Pushes the rebuilt node list into the adapter.
            treeAdapter.setData(nodes);
            if (scrollObserver == null) {
                // On a full data change, scrolls once to the saved row and pixel offset, then
                // stores -1 so later changes do not jump again. For example, a pause with row 5 at
                // top -30 leads to scrollToPositionWithOffset(5, -30) and Position becomes -1.
                scrollObserver = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        if (-1 != SharedPrefsHelper.getInt("Position")) {
                            // With an empty adapter the saved position is kept for a later change
                            // that has items.
                            if (treeAdapter.getItemCount() > 0) {
                                layoutManager.scrollToPositionWithOffset(SharedPrefsHelper.getInt("Position"), SharedPrefsHelper.getInt("Offset"));
                                layoutManager.setStackFromEnd(false);
                                SharedPrefsHelper.putInt("Position", -1);
                            }
                        }
                    }
                };
                treeAdapter.registerAdapterDataObserver(scrollObserver);
            }
        }
    }

    /**
     * Builds one header per group, with that group's devices filtered by type as children. A group
     * is expanded only if it has filtered devices and its id is in the manager's expanded list,
     * and each such group also overwrites MonitorGroupListData.isCheckId, so the last expanded
     * group wins. A null or empty group list falls back to a single default group.
     */
    private void buildNodes(List<Group> groups, int type) {
        hideLoading();
        clearNodes();
        if (groups != null && groups.size() > 0) {
            List carGroupIds = CarMonitorManager.getInstance().getCarGroupIds();
            for (int i = 0; i < groups.size(); i++) {
                TreeNode parentNode = new TreeNode(new GroupNode(groups.get(i)));    //分组头
                Device[] devices = CarMonitorManager.getInstance().filterDevices(groups.get(i).cars, type);
                if (devices != null && devices.length > 0) {
                    for (Device device : devices) {
                        // Stamps each device with the id of the group it is listed under.
                        device.carGroupId = (int) groups.get(i).carGroupId;
                        TreeNode child = new TreeNode(new DeviceNode(device));    //分组子项
                        child.setChecked(false);
                        parentNode.addChild(child);
                    }
                    if (carGroupIds.contains("" + groups.get(i).carGroupId)) {
                        MonitorGroupListData.instance().isCheckId = (int) groups.get(i).carGroupId;
                        parentNode.expand();
                    } else
                        parentNode.collapse();
                } else
                    parentNode.collapse(); // 无设备则折叠
                // Group id 0 is shown under the localized default name instead of its own name.
                if (groups.get(i).carGroupId == 0)
                    ((GroupNode) parentNode.getContent()).group.name = formatGroupName(CarMonitorManager.getInstance().getCountByType(groups.get(i), type), getString(R.string.group_default));

                else {
                    // Cuts the name at its first "(" before the count is appended, so "Fleet(12)"
                    // becomes "Fleet" and then, for example, "Fleet(3)". A name starting with "("
                    // (index 0) is left whole.
                    if (groups.get(i).name != null && groups.get(i).name.indexOf("(") > 0) {  //去掉名称中已有的括号部分
                        parsedGroupName = groups.get(i).name.substring(0, groups.get(i).name.indexOf("("));
                        groups.get(i).name = parsedGroupName;
                    }
                    ((GroupNode) parentNode.getContent()).group.name = formatGroupName(CarMonitorManager.getInstance().getCountByType(groups.get(i), type), groups.get(i).name);
                }
                nodes.add(parentNode);
            }
        } else {
            buildSingleGroupNodes(null, type);
        }
        // Scroll restoring runs only after the node list is complete.
        restoreScrollPosition();
    }

    /**
     * Builds a single expanded header with id 0 and the default name. When called with null, as
     * from buildNodes, it has no children, and isCheckId is set to 0.
     */
    private void buildSingleGroupNodes(List<Device> devices, int type) {
        clearNodes();
        Group group = new Group();
        group.name = "";
        group.carGroupId = 0;
        TreeNode parentNode = new TreeNode(new GroupNode(group));    //分组头
        if (devices != null) {
            group.cars = devices.toArray(new Device[devices.size()]);
            Device[] NewDevices = CarMonitorManager.getInstance().filterDevices(group.cars, type);
            if (NewDevices != null && NewDevices.length > 0) {
                for (Device device : NewDevices) {
                    TreeNode child = new TreeNode(new DeviceNode(device));    //分组子项
                    child.setChecked(false);
                    parentNode.addChild(child);
                }
            }
        }
        // The header count comes from filtering the group's device array by type.
        int filterNum = CarMonitorManager.getInstance().filterDevices(group.cars, type).length;
        ((GroupNode) parentNode.getContent()).group.name = formatGroupName(filterNum, getString(R.string.group_default));
        parentNode.expand();
        MonitorGroupListData.instance().isCheckId = (int) ((GroupNode) parentNode.getContent()).group.carGroupId;
        nodes.add(parentNode);
    }

    private void clearNodes() {
        if (nodes != null)
            nodes.clear();
    }

    /**
     * In right-to-left layouts the count goes before the name: size 3 with "A" gives "(3)A"
     * instead of "A(3)".
     */
    private String formatGroupName(long size, String name) {
        if (EnvUtils.isRtl()) {
            return "(" + size + ")" + name;
        } else {
            return name + "(" + size + ")";
        }
    }

    // endregion

    private void initLayoutManager() {
        // Kept in a field because onPause and the scroll-restore observer read and move its
        // position.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.listGroup.setLayoutManager(layoutManager);
    }

    /**
     * Service state 1 opens the expired variant of the info screen; any other state opens the
     * normal one.
     */
    private void openDeviceInfo(Device device) {
        if (device.serviceState == 1)
            MoreDeviceInfoActivity.startExpired(getContext(), device.carId, true);
        else
            MoreDeviceInfoActivity.start(getContext(), device.carId);
    }

    /**
     * Posts true when the user starts dragging and false when scrolling stops; the settling state
     * posts nothing, so a fling counts as scrolling until it comes to rest.
     */
    private void initListener() {
        // 列表滚动监听
        binding.listGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new ListScrollEvent(false));
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 开始拖动
                    EventBus.getDefault().post(new ListScrollEvent(true));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
