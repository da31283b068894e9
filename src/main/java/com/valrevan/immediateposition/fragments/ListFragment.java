/*
 * Shows two lists for the logged-in account: a tree of sub-accounts fetched level by level from
 * positionService, and a device list grouped by car group and filtered by the All/Online/Offline
 * tabs. Device data comes from Glob.statuses and Glob.groups. Choosing an account as the monitored
 * one runs setCurrentMonitoring, which calls refreshBasicData and then recounts the tabs, rebuilds
 * the groups and posts TAG_DATA_DIRTY through Nostalgia. State is shared with the rest of the app
 * through Glob (token, user, statuses, groups, refreshable). onViewCreated must build both
 * adapters before the login branch runs, because both branches refresh them, and viewReady keeps
 * outside callers from rebuilding before then.
 */
package com.valrevan.immediateposition.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.dorvilia.nostalgia.core.Nostalgia;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseFragment;
import com.valrevan.immediateposition.fragments.listTree.bean.EndNode;
import com.valrevan.immediateposition.fragments.listTree.bean.GroupItemNode;
import com.valrevan.immediateposition.fragments.listTree.bean.GroupNode;
import com.valrevan.immediateposition.fragments.listTree.bean.ParentNode;
import com.valrevan.immediateposition.fragments.listTree.viewBinder.EndNodeBinder;
import com.valrevan.immediateposition.fragments.listTree.viewBinder.GroupItemNodeBinder;
import com.valrevan.immediateposition.fragments.listTree.viewBinder.GroupNodeBinder;
import com.valrevan.immediateposition.fragments.listTree.viewBinder.ParentNodeBinder;
import com.valrevan.immediateposition.java8.Predicate;
import com.valrevan.immediateposition.services.entities.CarGroup;
import com.valrevan.immediateposition.services.entities.ChildStruc;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.services.entities.Status;
import com.valrevan.immediateposition.util.ExceptionUtils;
import com.valrevan.immediateposition.util.RxUtils;
import com.valrevan.immediateposition.views.tree.LayoutItemType;
import com.valrevan.immediateposition.views.tree.TreeNode;
import com.valrevan.immediateposition.views.tree.TreeViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds the adapters and tree data lists, the monitored and pending accounts, and the ButterKnife
 * bindings that live from onCreateView to onDestroyView.
 */
public class ListFragment extends BaseFragment {

    @BindView(R.id.car_tree)
    RecyclerView carTree;
    @BindView(R.id.list_group)
    RecyclerView groupList;
    @BindViews({R.id.text_tab_all, R.id.text_tab_online, R.id.text_tab_offline})
    List<TextView> tabs;
    @BindView(R.id.text_current_account)
    TextView textCurrentAccount;
    @BindView(R.id.text_current_monitoring)
    TextView textCurrentMonitoring;
    @BindView(R.id.text_current_selected)
    TextView textCurrentSelected;
    @BindView(R.id.layout_search)
    ViewGroup searchLayout;
    @BindView(R.id.image_clear)
    ImageView clearImage;
    @BindView(R.id.layout_origin)
    LinearLayout layoutOrigin;
    @BindView(R.id.layout_menu)
    LinearLayout layoutMenu;
    @BindView(R.id.edit_search)
    EditText searchEdit;
    @BindView(R.id.cb_markContain)
    CheckBox checkContain;
    @BindView(R.id.text_contain)
    TextView textContain;
    Unbinder unbinder;

    private TreeViewAdapter carAdapter;
    private TreeViewAdapter groupAdapter;
    /**
     * Set true only at the end of onViewCreated, once both adapters exist. updateGroupList and
     * onHiddenChanged check it so that neither touches groupAdapter before then.
     */
    private boolean viewReady = false;
    /**
     * The account whose data is shown. It is assigned only after a successful refresh in
     * setCurrentMonitoring, and doSearch searches under its userId first.
     */
    private ChildStruc currentMonitoring;
    /**
     * The account picked in the tree but not yet applied. setCurrentMonitoring reads it and clears
     * it on success, unless a newer pick has replaced it.
     */
    private ChildStruc selectingUser;
    /**
     * Both lists are handed to their adapters and refilled in place, so each change is followed by
     * an adapter refresh.
     */
    private List<TreeNode> carData = new ArrayList<>();
    private List<TreeNode> groupData = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frargment_list, container, false);
        // Kept so onDestroyView can release the view bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both adapters must exist before loggedOutDo or loggedInDo refresh them.
        initCarTree();
        initGroupTree();
        // A null token is treated as logged out.
        if (Glob.token == null) {
            loggedOutDo();
        } else {
            loggedInDo();
        }
        viewReady = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initTab() {
        // Without both maps the tab titles are left unchanged.
        if (Glob.statuses == null || Glob.groups == null) {
            return;
        }

        int online = 0;
        int offline = 0;
        int all = 0;
        // Every status counts toward All. Only a non-null status with online == 1 counts as
        // online, and everything else counts as offline. For example, statuses {online=1,
        // online=0, null status} give 全部(3), 在线(1), 离线(2).
        for (CompositeStatus status : Glob.statuses.values()) {
            ++all;
            if (status.status != null && status.status.online == 1) {
                ++online;
            } else {
                ++offline;
            }
        }
        tabs.get(0).setText("全部(" + all + ")");
        tabs.get(1).setText("在线(" + online + ")");
        tabs.get(2).setText("离线(" + offline + ")");
        // The click goes through onTabChanged, which selects the All tab and rebuilds the group
        // list unfiltered.
        tabs.get(0).performClick();
    }

    /**
     * Drops the counts from the tab titles after logout.
     */
    private void resetTabTitle() {
        tabs.get(0).setText("全部");
        tabs.get(1).setText("在线");
        tabs.get(2).setText("离线");
    }

    private void initCarTree() {
        carTree.setLayoutManager(new LinearLayoutManager(getContext()));
        carAdapter = new TreeViewAdapter(carData, Arrays.asList(new ParentNodeBinder(), new EndNodeBinder()));
        // Clicks on a ParentNode record a pending selection. Clicks on an EndNode apply it at
        // once.
        carAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                LayoutItemType itemType = node.getContent();
                if (itemType instanceof ParentNode) {
                    // A node that already holds loaded children only animates its arrow. The
                    // adapter handles the expansion itself.
                    if (!node.isLeaf()) {
                        onToggle(!node.isExpand(), holder);
                    }
                    ParentNode parentNode = (ParentNode) itemType;
                    // The server flags that children exist, but none are loaded yet. They are
                    // fetched, and loadCarNodes expands the node once they arrive.
                    if (parentNode.childStruc.hasChild && node.isLeaf()) {
                        loadCarNodes(node);
                    }
                    selectingUser = parentNode.childStruc;
                    textCurrentSelected.setText(selectingUser.name);
                } else {
                    selectingUser = ((EndNode) itemType).childStruc;
                    textCurrentSelected.setText(selectingUser.name);
                    // End accounts skip the confirm step: the menu closes and the account is
                    // applied immediately.
                    hideMenu();
                    setCurrentMonitoring();
                }
                return false;
            }


            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                // The cast holds because onToggle is called only from the ParentNode branch above.
                ParentNodeBinder.ViewHolder dirViewHolder = (ParentNodeBinder.ViewHolder) holder;
                ImageView ivArrow = dirViewHolder.getIvArrow();
                int rotateDegree = isExpand ? 90 : 0;
                ivArrow.animate().rotation(rotateDegree).start();
            }
        });
        carTree.setAdapter(carAdapter);
    }

    private void initGroupTree() {
        groupList.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new TreeViewAdapter(groupData, Arrays.asList(new GroupNodeBinder(), new GroupItemNodeBinder()));
        groupAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                LayoutItemType itemType = node.getContent();
                if (itemType instanceof GroupNode) {
                    if (!node.isLeaf()) {
                        onToggle(!node.isExpand(), holder);
                    }
                } else {
                    // A GroupItemNode wraps a CompositeStatus. A null inner status is reported as
                    // a device that is not yet activated. Otherwise its carId is posted under
                    // TAG_CHANGE_CAR.
                    Status status = (((GroupItemNode) node.getContent()).status.status);
                    if (status != null) {
                        Nostalgia.post("TAG_CHANGE_CAR", status.carId);
                    } else {
                        showInfoTip("设备尚未激活");
                    }
                }
                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                GroupNodeBinder.ViewHolder dirViewHolder = (GroupNodeBinder.ViewHolder) holder;
                ImageView ivArrow = dirViewHolder.getIvArrow();
                // Group arrows turn 180 degrees, while account-tree arrows turn 90.
                int rotateDegree = isExpand ? 180 : 0;
                ivArrow.animate().rotation(rotateDegree).start();
            }
        });
        groupList.setAdapter(groupAdapter);
    }

    @OnClick({R.id.text_tab_all, R.id.text_tab_online, R.id.text_tab_offline})
    public void onTabChanged(View view) {
        // All tabs are cleared first, so only the clicked one stays selected.
        resetTabs();
        view.setSelected(true);
        switch (view.getId()) {
            case R.id.text_tab_all:
                prepareGroupData((status) -> true, true);
                break;
            case R.id.text_tab_online:
                prepareGroupData((status) -> status.status != null && status.status.online == 1, true);
                break;
            case R.id.text_tab_offline:
                // Offline means no status or online == 0, and each branch rebuilds the default
                // group already expanded.
                prepareGroupData((status) -> status.status == null || status.status.online == 0, true);
                break;
        }
    }

    @OnEditorAction(R.id.edit_search)
    public boolean onSearch(TextView v, int actionId, KeyEvent event) {
        // The event can be null for IME actions, so it is checked before reading the key code.
        // Returning true consumes the action, and false leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String searchStr = v.getText().toString();
            doSearch(searchStr);
        } else {
            return false;
        }
        return true;
    }

    private void doSearch(String searchStr) {
        // The search runs under the monitored account, or under Glob.user if none is set yet. With
        // neither, nothing happens and no progress is shown.
        String userId = null;
        if (currentMonitoring != null) {
            userId = currentMonitoring.userId;
        } else if (Glob.user != null) {
            userId = Glob.user.userId;
        }
        if (userId == null) {
            return;
        }

        showProgress();
        // The search call's observable goes into refreshBasicData. The checkbox state decides the
        // third search argument.
        refreshBasicData(userId, positionService.search(userId, searchStr, checkContain.isChecked(), Glob.token))
                .compose(bindToLifecycle()).compose(RxUtils.applySchedulers())
                .subscribe((statusMap) -> {
                    // The clear icon becomes visible so the user can leave the search results.
                    // Tapping it reapplies currentMonitoring.
                    clearImage.setVisibility(View.VISIBLE);
                    initTab();
                    tabs.get(0).performClick();
                    Nostalgia.post("TAG_DATA_DIRTY");
                    // Errors go to commonProcessException(true) instead of this success path.
                    hideProgress();
                }, commonProcessException(true));
    }

    private void resetTabs() {
        for (TextView view : tabs) {
            view.setSelected(false);
        }
    }

    private void setCurrentMonitoring() {
        if (selectingUser == null) {
            return;
        }
        // Glob.refreshable stays false during the load and is set true again on both the success
        // path and the error path.
        Glob.refreshable = false;
        showProgress();
        // Captured so that tree clicks made during the request do not change which account the
        // result is applied to.
        final ChildStruc user = selectingUser;
        refreshBasicData(user.userId).compose(bindToLifecycle()).compose(RxUtils.applySchedulers())
                .subscribe(map -> {
                    // Applying an account ends any search, so the clear icon is hidden.
                    clearImage.setVisibility(View.GONE);
                    initTab();
                    tabs.get(0).performClick();
                    textCurrentAccount.setText(user.name);
                    textCurrentMonitoring.setText(user.name);
                    // Glob.user's userId is replaced by the chosen account's, so later requests
                    // that read Glob.user.userId act on it.
                    Glob.user.userId = user.userId;
                    Nostalgia.post("TAG_DATA_DIRTY");
                    currentMonitoring = user;
                    // This is an identity check. A different account picked while the request ran
                    // stays pending for the next confirm.
                    if (selectingUser == user) {
                        selectingUser = null;
                    }
                    Glob.refreshable = true;
                    hideProgress();
                }, throwable -> {
                    hideProgress();
                    String errMsg = ExceptionUtils.resolveException(throwable);
                    showErrorTip(errMsg);
                    RxUtils.reportBugly(throwable);
                    Glob.refreshable = true;
                });
    }

    public void loggedInDo() {
        if (getView() == null) {
            return;
        }
        // Accounts with userType 5 get no search bar. Glob.user is read without a null check here.
        int visibility = Glob.user.userType != 5 ? View.VISIBLE : View.GONE;
        searchLayout.setVisibility(visibility);
        loadCarParent();
    }

    /**
     * Adapters are refreshed with the emptied lists so that no stale accounts or devices stay on
     * screen.
     */
    public void loggedOutDo() {
        if (getView() == null) {
            return;
        }
        carData.clear();
        groupData.clear();
        carAdapter.refresh(carData);
        groupAdapter.refresh(groupData);
        searchLayout.setVisibility(View.GONE);
        resetTabTitle();
    }

    /**
     * Rebuilds only the top level of the account tree, and children load later on click.
     */
    private void loadCarParent() {
        commonRequest(
                positionService.getChildStruc(Glob.token)
        ).subscribe(list -> {
            carData.clear();
            for (ChildStruc childStruc : list) {
                TreeNode treeNode = new TreeNode(new ParentNode(childStruc));
                carData.add(treeNode);
                if (Glob.user == null) {
                    return;
                }
                // The child whose userId matches Glob.user is selected and applied at once, which
                // loads its devices.
                if (TextUtils.equals(childStruc.userId, Glob.user.userId)) {
                    selectingUser = childStruc;
                    setCurrentMonitoring();
                }
            }
            carAdapter.refresh(carData);
        }, RxUtils.reportBugly());
    }

    /**
     * Children are requested by the parent's userId, appended under the node, and then the node is
     * expanded. Failures print the trace and show the resolved message.
     */
    private void loadCarNodes(TreeNode<ParentNode> node) {
        showProgress();
        commonRequest(
                positionService.getChildStruc(Glob.token, String.valueOf(node.getContent().childStruc.userId))
        ).subscribe(list -> {
                    hideProgress();
                    addChildStrucToNode(node, list);
                    carAdapter.expand(node);
                },
                throwable -> {
                    throwable.printStackTrace();
                    hideProgress();
                    showErrorTip(ExceptionUtils.resolveException(throwable));
                });
    }

    private void addChildStrucToNode(TreeNode<ParentNode> parent, List<ChildStruc> childList) {
        for (ChildStruc childStruc : childList) {
            // hasChild decides between ParentNode and EndNode, so only flagged accounts can load
            // deeper levels.
            parent.addChild(childStruc.hasChild ?
                    new TreeNode<>(new ParentNode(childStruc)) :
                    new TreeNode<>(new EndNode(childStruc)));
        }
    }

    /**
     * Uses the shared statuses and groups from Glob.
     */
    private void prepareGroupData(Predicate<CompositeStatus> predicate, boolean forceExpend) {
        prepareGroupData(Glob.statuses, Glob.groups, predicate, forceExpend);
    }

    /**
     * Builds a default group holding every status the predicate accepts. It then adds one group
     * per CarGroup holding the accepted statuses whose node.carGroupId matches, so a device
     * appears both in the default group and in its own group.
     */
    private void prepareGroupData(Map<String, CompositeStatus> statusesMap, List<CarGroup> groups,
                                  Predicate<CompositeStatus> predicate, boolean forceExpend) {
        if (statusesMap == null || groups == null) {
            return;
        }

        // Copied once so both passes go over the statuses in the same order.
        List<CompositeStatus> statusList = new ArrayList<>(Glob.statuses.values());
        groupData.clear();

        TreeNode<GroupNode> defaultGroup = new TreeNode(new GroupNode(""));
        final int[] defaultCount = {0};
        for (CompositeStatus status : statusList) {
            if (predicate.test(status)) {
                TreeNode treeNode = new TreeNode(new GroupItemNode(status));
                ++defaultCount[0];
                defaultGroup.addChild(treeNode);
            }
        }
        // Only the default group is expanded, and car groups start collapsed.
        if (forceExpend) {
            defaultGroup.toggle();
        }
        // The name is set after the count is known. For example, with the online filter, statuses
        // A (group 1, online) and B (group 2, offline) give 默认分组(1), group 1 (1) and group 2 (0).
        defaultGroup.getContent().name = "默认分组(" + defaultCount[0] + ")";
        groupData.add(defaultGroup);
        for (final CarGroup carGroup : Glob.groups) {
            TreeNode<GroupNode> group = new TreeNode(new GroupNode(""));
            final int[] count = {0};
            for (CompositeStatus status : statusList) {
                if (status.node.carGroupId == carGroup.carGroupId && predicate.test(status)) {
                    TreeNode treeNode = new TreeNode(new GroupItemNode(status));
                    ++count[0];
                    group.addChild(treeNode);
                }
            }
            // Groups with no accepted status are still added and show a count of 0.
            group.getContent().name = carGroup.name + "(" + count[0] + ")";
            groupData.add(group);
        }

        groupAdapter.refresh(groupData);
    }


    @OnClick({R.id.layout_account, R.id.image_clear,
            R.id.text_contain, R.id.text_menu_blank, R.id.text_cancel, R.id.text_confirm,
            R.id.text_current_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_account:
                showMenu();
                break;
            case R.id.text_current_selected:
                break;
            case R.id.image_clear:
                // Clearing the search reloads the monitored account unfiltered, and that also
                // hides the clear icon.
                searchEdit.setText("");
                selectingUser = currentMonitoring;
                setCurrentMonitoring();
                break;
            case R.id.text_contain:
                // The label next to the checkbox toggles it, so the label works as a larger tap
                // target.
                checkContain.toggle();
                break;
            case R.id.text_menu_blank:
                hideMenu();
                break;
            case R.id.text_cancel:
                hideMenu();
                break;
            case R.id.text_confirm:
                hideMenu();
                // Applies the pending tree selection. If nothing was picked, setCurrentMonitoring
                // returns without a request.
                setCurrentMonitoring();
                break;
        }
    }

    private void showMenu() {
        // The account menu opens only while logged in. The selected label is emptied until a tree
        // node is clicked.
        if (Glob.token != null) {
            textCurrentSelected.setText("");
            layoutMenu.setAlpha(0f);
            layoutMenu.setVisibility(View.VISIBLE);
            // Fades in from transparent over 300 * 10 = 3000 ms.
            ObjectAnimator.ofFloat(layoutMenu, "alpha", 0, 1).setDuration(300 * 10).start();
        }
    }

    private void hideMenu() {
        // Hides at once, without animation, and leaves the pending selection in place.
        layoutMenu.setVisibility(View.GONE);
    }

    public void updateGroupList() {
        // Skipped while hidden or before the view is ready. It rebuilds with the All filter but
        // leaves the tab selection as it is.
        if (!viewReady || isHidden()) {
            return;
        }
        prepareGroupData((status) -> true, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebuilds only when the fragment becomes visible again after the view is ready, so the
        // list shows all devices.
        if (hidden || !viewReady) {
            return;
        }
        prepareGroupData((status) -> true, true);
    }
}
