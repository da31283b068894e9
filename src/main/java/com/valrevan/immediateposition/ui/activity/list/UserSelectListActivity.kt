/*
 * Shows a bottom-anchored picker that lays out a hierarchy of ChildStruc entries as an expandable
 * tree, and reports the tapped entry through EventBus before closing. In monitor mode the tree
 * comes from CarMonitorManager's cached nodes. Otherwise the first root structure is fetched; when
 * a userId is given, its ancestor ids are fetched next, and each level's children are requested in
 * turn until the node with that id is reached and marked selected. setupTree binds nodeList to the
 * adapter and scrolls to the selected node, a tap posts the choice and finishes, and a tap on a
 * group loads its children on demand. selectionFound, mPIds and mSelectUser are shared by these
 * asynchronous callbacks.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.presenter.list.UserSelectPresenter
import com.valrevan.immediateposition.ui.widget.listTree.bean.SubGroupItem
import com.valrevan.immediateposition.ui.widget.listTree.bean.GroupItem
import com.valrevan.immediateposition.ui.widget.listTree.viewBinder.GroupViewBinder
import com.valrevan.immediateposition.ui.widget.listTree.viewBinder.SubGroupViewBinder
import com.valrevan.immediateposition.ui.widget.tree.TreeBinderAdapter
import com.valrevan.immediateposition.ui.widget.tree.TreeNode
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 选择用户
 *
 */
class UserSelectListActivity : CustomBaseMPActivity<UserSelectPresenter>() {

    private val cancelView by lazy { findViewById<TextView>(R.id.tv_cancel) }
    private val searchView by lazy { findViewById<TextView>(R.id.tv_search) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * Created in setupTree. expandNode and onNodeLongClicked use it, so they only work after the
     * tree has been bound.
     */
    private lateinit var mTreeNodeAdapter: TreeBinderAdapter
    /**
     * Holds the fetched root structures; only the first item of the response is added, so
     * buildTree makes a single top-level node.
     */
    private val rootStructs = ArrayList<ChildStruc>()
    /**
     * Id to preselect, read from the launch intent; may be null or empty, in which case no
     * ancestor lookup is made.
     */
    private val userId by lazy { intent.getStringExtra("userId") }
    private val type by lazy { intent.getStringExtra("type") }
    /**
     * Top-level nodes handed to the adapter. In monitor mode it holds the same TreeNode instances
     * as CarMonitorManager, so selection and expansion changes made here land on those shared
     * objects.
     */
    private val nodeList = ArrayList<TreeNode<*>>()
    /**
     * Set once loadChildren meets the node whose id equals userId; later responses then add no
     * children and matched groups are no longer expanded.
     */
    private var selectionFound = false
    /**
     * Chooses the closing transition in finish: the slide pair by default, none after switching to
     * search.
     */
    private var useSlideAnimation = true
    /**
     * Assigned when the userId node is found while loading and on every tap before posting; it is
     * lateinit, so reading it before either throws.
     */
    private lateinit var mSelectUser: ChildStruc
    private var scrollPosition = 0
    /**
     * Ancestor ids returned for userId; loadChildren expands and fetches a group only if its id is
     * in this list.
     */
    private val mPIds = ArrayList<String>()

    override fun createPresenter(): UserSelectPresenter = UserSelectPresenter()

    override fun getLayoutRes(): Int = R.layout.activity_user_select_list

    /**
     * The transition is overridden after super.finish() so it applies to this closing.
     */
    override fun finish() {
        super.finish()
        if (useSlideAnimation) {
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the opening uses the same slide pair as the default close.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        AppCommonUtils.fixOrientationForOreo(this)
        super.onCreate(savedInstanceState)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window acts as a bottom sheet: full width over a transparent background, with
            // height equal to the screen minus 68 dp. For example, a 2000 px screen at density 3
            // gives 2000 - 204 = 1796 px.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - SizeUtils.dp2px(68F))
        }
    }

    override fun initData() {
        // 是否是监控页面的切换基础用户
        if (type == TYPE_MONITOR) {
            nodeList.addAll(CarMonitorManager.getInstance().treeNodes)
        }

        // An empty cache in monitor mode, or any other type, falls through to the network path.
        if (CollectionUtils.isEmpty(nodeList)) {
            showLoading()
            // A failed or empty response leaves the list unbound, with only the loading indicator
            // hidden.
            AddressResolver.getApiService().getChildStructures().enqueue(object : Callback<UResponse<List<ChildStruc>>> {
                override fun onFailure(call: Call<UResponse<List<ChildStruc>>>, t: Throwable) {
                    hideLoading()
                }

                override fun onResponse(call: Call<UResponse<List<ChildStruc>>>, response: Response<UResponse<List<ChildStruc>>>) {
                    hideLoading()
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (CollectionUtils.isNotEmpty(response.body()!!.data)) {
                            rootStructs.add(response.body()!!.data[0])
                            buildTree()
                        }
                    }
                }
            })
        } else {
            // Cached monitor nodes are bound directly, without fetching ancestors.
            setupTree()
        }
    }

    override fun initView() {
    }

    override fun initListener() {
        cancelView.setOnClickListener { onCancelClick() }
        searchView.setOnClickListener { onSearchClick() }
    }

    /**
     * With a userId, binding waits, because fetchPIds must first load the path down to that user.
     */
    private fun buildTree() {
        rootStructs.forEach { rootStruct ->
            val parentNode = TreeNode(GroupItem(rootStruct))
            nodeList.add(parentNode)
        }
        if (TextUtils.isEmpty(userId)) {
            setupTree()
        } else {
            fetchPIds(userId ?: "")
        }
    }

    private fun setupTree() {
        // Builds a new adapter from nodeList on each call.
        mTreeNodeAdapter = TreeBinderAdapter(nodeList, listOf(GroupViewBinder(), SubGroupViewBinder()))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mTreeNodeAdapter
        // 设置已选择的用户
        scrollPosition = findSelectedPosition()
        recyclerView.scrollToPosition(scrollPosition)

        // A plain tap selects and closes; the parent callback only expands or loads a group.
        mTreeNodeAdapter.setOnNodeEventListener(object : TreeBinderAdapter.OnNodeEventListener {
            override fun onNodeClick(node: TreeNode<*>, holder: RecyclerView.ViewHolder): Boolean {
                onNodeClicked(node)
                return false
            }

            override fun onParentClick(node: TreeNode<*>, holder: RecyclerView.ViewHolder): Boolean {
                onNodeLongClicked(node)
                return false
            }
        })
    }

    private fun onCancelClick() {
        finish()
    }

    private fun onSearchClick() {
        // The search screen gets the same type so its result is tagged alike; this picker closes
        // without animation.
        SearchUserActivity.start(this, type ?: "")
        useSlideAnimation = false
        finish()
    }

    private fun onNodeClicked(node: TreeNode<*>) {
        // Any content that is not a GroupItem is cast to SubGroupItem; these are the only two node
        // kinds built here.
        mSelectUser = if (node.content is GroupItem) {
            (node.content as GroupItem).childStruc
        } else {
            (node.content as SubGroupItem).childStruc
        }
        // Subscribers receive the chosen ChildStruc, the requesting type and the struct's
        // objectType.
        EventBus.getDefault().post(UserSelectEvent(mSelectUser, type ?: "").apply {
            this.objectType = mSelectUser.objectType
        })

        if (type == TYPE_MONITOR) {
            // In monitor mode the shared manager records the new id and is asked to load its tree
            // again.
            CarMonitorManager.getInstance().setSelectedId(mSelectUser.id)
            CarMonitorManager.getInstance().loadTree()
        }

        if (type == TYPE_EXPRIRE) {
            ClickTracker.instance.trackClick("profile_expiringsoon_switchcustomer_tap")
        }

        finish()
    }

    /**
     * Only GroupItem nodes react. A group whose struct has children but has none loaded yet gets
     * them fetched. The node is toggled right away, and expandNode toggles it again once children
     * arrive.
     */
    private fun onNodeLongClicked(node: TreeNode<*>) {
        if (node.content is GroupItem) {
            val groupItem = node.content as GroupItem
            if (groupItem.childStruc.hasChild && node.isLeaf) {
                expandNode(groupItem.childStruc.id, (node as TreeNode<GroupItem>?)!!)
            }
            mTreeNodeAdapter.toggleNode(node)
        }
    }

    /**
     * On a successful, non-empty reply the children are attached and the node is toggled; a
     * failure or an empty list only hides the loading indicator.
     */
    private fun expandNode(userId: String, node: TreeNode<GroupItem>) {
        showLoading()
        AddressResolver.getApiService().getChildUsers(userId).enqueue(object : Callback<UResponse<List<ChildStruc>>> {
            override fun onFailure(call: Call<UResponse<List<ChildStruc>>>, t: Throwable) {
                hideLoading()
            }

            override fun onResponse(call: Call<UResponse<List<ChildStruc>>>, response: Response<UResponse<List<ChildStruc>>>) {
                hideLoading()
                if (AppCommonUtils.isSuccessResponse(response)) {
                    val childStructs = response.body()!!.data
                    if (childStructs.isNotEmpty()) {
                        addChildStructs(node, childStructs)
                        mTreeNodeAdapter.toggleNode(node)
                    }
                }
            }
        })
    }

    /**
     * Children with hasChild become expandable GroupItem nodes, and the rest become SubGroupItem
     * leaves. A child whose id equals userId is marked selected without clearing other selections.
     */
    private fun addChildStructs(parentNode: TreeNode<GroupItem>, childStructs: List<ChildStruc>) {
        childStructs.forEach { childStruc ->
            val childNode = if (childStruc.hasChild) {
                TreeNode(GroupItem(childStruc))
            } else {
                TreeNode(SubGroupItem(childStruc))
            }

            if (childStruc.id == userId) {
                childNode.isSelected = true
            }

            parentNode.addChild(childNode)
        }
    }

    /**
     * Returns the adapter row of the first match, after making it the only selected node and
     * collapsing it; returns 0 when there is no match, which scrolls to the top.
     */
    private fun findSelectedPosition(): Int {
        val selectedNode = findSelectedNode(nodeList)
        if (selectedNode != null) {
            // isExpanded is untouched, so exactly one node ends up selected.
            clearSelection(nodeList)
            selectedNode.isSelected = true
            selectedNode.isExpanded = false
            return findIndexOf(nodeList, selectedNode, 0)
        }
        return 0
    }

    /**
     * Searches depth-first, parents before children, through every level whether expanded or not.
     * A node matches when its id equals userId or it is already selected, and the first match
     * wins.
     */
    private fun findSelectedNode(nodes: List<TreeNode<*>>): TreeNode<*>? {
        nodes.forEach { node ->
            if (node.content is GroupItem) {
                if ((node.content as GroupItem).childStruc.id == userId) {
                    return node
                }
            }
            if (node.content is SubGroupItem) {
                if ((node.content as SubGroupItem).childStruc.id == userId) {
                    return node
                }
            }

            if (node.isSelected) {
                return node
            }

            if (!node.isLeaf) {
                val targetNode = findSelectedNode(node.children)
                if (targetNode != null) {
                    return targetNode
                }
            }
        }
        return null
    }

    /**
     * Counts rows as the adapter lists them: each node takes one row, and an expanded node's
     * visible descendants follow it. Example: roots A (expanded, children B and C) and D.
     * Searching for D, A is row 0; the search in B and C returns 0; A being expanded adds 2, so D
     * is row 3.
     */
    private fun findIndexOf(nodes: List<TreeNode<*>>, target: TreeNode<*>, index: Int): Int {
        var currentIndex = index
        for (node in nodes) {
            if (node == target) {
                return currentIndex
            }
            currentIndex++ // 当前节点
            if (!node.isLeaf) {
                // Child rows start at 1 or more, so a non-zero result means found and 0 means not
                // in this subtree.
                val foundIndex = findIndexOf(node.children, target, currentIndex)
                if (foundIndex != 0) { // 如果找到了目标节点
                    return foundIndex
                }
                if (node.isExpanded) {
                    currentIndex += getVisibleNodeCount(node.children)
                }
            }
        }
        return 0 // 未找到目标节点
    }

    /**
     * Counts each node plus the children of every expanded node, recursively. Example: X expanded
     * with child Y, and Z collapsed with child W, gives 1 + 1 + 1 = 3.
     */
    private fun getVisibleNodeCount(nodes: List<TreeNode<*>>): Int {
        var count = 0
        for (node in nodes) {
            count++ // 当前节点
            if (!node.isLeaf && node.isExpanded) {
                count += getVisibleNodeCount(node.children) // 子节点
            }
        }
        return count
    }

    /**
     * Walks collapsed branches too, so no earlier selection stays set anywhere in the tree.
     */
    private fun clearSelection(nodes: List<TreeNode<*>>) {
        for (node in nodes) {
            node.isSelected = false
            if (!node.isLeaf) {
                clearSelection(node.children)
            }
        }
    }

    // 应用代理服请求
    private fun fetchPIds(uid: String) {
        // A body with data passes the ids on; a missing body or data, or a failure, binds the tree
        // with only the root.
        AddressResolver.getApiService().getUserParentId(uid).enqueue(object : Callback<UResponse<ArrayList<String>>> {
            override fun onResponse(call: Call<UResponse<ArrayList<String>>>, response: Response<UResponse<ArrayList<String>>>) {
                if (response.body() != null && response.body()!!.data != null) {
                    applyPIds(response.body()!!.data)
                } else {
                    setupTree()
                }
            }

            override fun onFailure(call: Call<UResponse<ArrayList<String>>>, t: Throwable) {
                setupTree()
            }
        })
    }

    /**
     * 初始化数据
     * @param pIds 代理服列表，代表在树状结构中需要选中、展开的节点
     *
     * */
    fun applyPIds(pIds: ArrayList<String>) {
        // Ids accumulate across calls; distinct only drops duplicates within this list.
        mPIds.addAll(pIds.distinct())
        selectionFound = false // 重置选择状态

        //  必须得包含当前账号的uid信息，否则视为无拥有权限或该账号已被移出组织
        if (mPIds.isNotEmpty() &&
            ((AddressResolver.getCurrentUser().objectId == "1" && pIds[0] == "1") || pIds[0] != "1") &&
            pIds.contains(AddressResolver.getCurrentUser().objectId)
        ) {
            // Loading continues only when the list is non-empty and contains the current user's
            // objectId, and its first id is "1" only if that objectId is also "1".
            if (nodeList.size > 0) {
                // 只处理顶层节点
                val topLevelNode = nodeList[0] as TreeNode<GroupItem>
                // The root is expanded before its children arrive; loadChildren attaches them to
                // this same node object.
                topLevelNode.toggleExpanded()
                // Children are requested for the first id in the list and attached under the root.
                fetchChildrenInto(mPIds[0], topLevelNode)
            }
        } else {
            // No further fetch is made; the tree is bound only when the root itself has userId.
            hideLoading()
            // 找到根节点
            if (nodeList.size > 0) {
                val node = nodeList[0] as TreeNode<GroupItem>
                if ((node.content as GroupItem).childStruc.id == userId) {
                    node.isSelected = true
                    mSelectUser = (node.content as GroupItem).childStruc
                    setupTree()
                }
            }
        }
    }

    // 递归函数，处理当前节点，并展开代理服列表对应的节点
    private fun loadChildren(childStructs: List<ChildStruc>, parentNode: TreeNode<GroupItem>) {
        // Runs once per response; several chains can be active, since each group on the path sends
        // its own request.
        if (childStructs.isNotEmpty() && !selectionFound) { // 如果已经选中了节点，则停止进一步处理
            childStructs.forEach { childStruc ->
                if (childStruc.hasChild) {
                    val childNode = TreeNode(GroupItem(childStruc))
                    if (childStruc.id == userId) {
                        selectionFound = true // 标记为已选中
                        mSelectUser = childStruc
                        childNode.isSelected = true // 设置为选中状态
                    }
                    // 判断当前节点ID是否包含在代理服列表中
                    if (mPIds.contains(childStruc.id)) {
                        if (!selectionFound) {
                            childNode.toggleExpanded() // 展开节点
                        }
                        fetchChildrenInto(childStruc.id, childNode) // 继续向下处理子节点
                    }
                    // The child is attached right after its request is queued; Retrofit delivers
                    // the reply later on the main thread, so the node is in the tree by then.
                    parentNode.addChild(childNode)
                } else {
                    val childNode = TreeNode(SubGroupItem(childStruc))
                    if (childStruc.id == userId) {
                        selectionFound = true // 标记为已选中
                        mSelectUser = childStruc
                        childNode.isSelected = true // 设置为选中状态
                    }
                    parentNode.addChild(childNode)
                }
            }
        }

        // Every call that sees the flag set hides the loader and binds the tree again.
        if (selectionFound) { // 如果选择已找到，结束加载并显示列表
            hideLoading()
            setupTree()
        }
    }

    // 发起网络请求并调用递归函数处理对应的节点
    private fun fetchChildrenInto(uid: String, parentNode: TreeNode<GroupItem>) {
        // Each response hides the loading indicator and feeds loadChildren; a failure or
        // unsuccessful response ends that branch with nothing added.
        AddressResolver.getApiService().getChildUsers(uid).enqueue(object : Callback<UResponse<List<ChildStruc>>> {
            override fun onResponse(call: Call<UResponse<List<ChildStruc>>>, response: Response<UResponse<List<ChildStruc>>>) {
                hideLoading()
                if (AppCommonUtils.isSuccessResponse(response)) {
                    val childStructs = response.body()!!.data
                    loadChildren(childStructs, parentNode)
                }
            }

            override fun onFailure(call: Call<UResponse<List<ChildStruc>>>, t: Throwable) {
                hideLoading()
            }
        })
    }

    /**
     * start passes the userId and type extras that the activity reads lazily.
     */
    companion object Launcher {
        /**
         * Values of the type extra checked in initData and onNodeClicked; any other value skips
         * the monitor cache and click tracking.
         */
        private const val TYPE_EXPRIRE = "expire_reminder"
        private const val TYPE_MONITOR = "monitor_page"

        fun start(context: Context, treeNodes: ArrayList<ChildStruc>, userId: String, type: String) {
            val intent = Intent(context, UserSelectListActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
