/*
 * Shows a tree of user groups (ChildStruc) so one can be picked; picking a node posts a
 * UserSelectEvent on EventBus and closes the screen. initData takes the list from the intent, or
 * fetches it when that list is empty, and buildRootNodes turns each entry into a root node.
 * Without a userId the tree is shown at once. With a userId, the parent chain of that user is
 * fetched, and loadChildrenAndFilter and filterAndAddNodes load children down that chain until the
 * user is found and marked. The fields rootNodes, parentIds, selectFound, selectUser and
 * scrollPosition carry state between these asynchronous callbacks.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.presenter.list.CarUserSelectPresenter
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

class CarUserSelectListActivity : CustomBaseMPActivity<CarUserSelectPresenter>() {
    private val ivBack by lazy { findViewById<ImageView>(R.id.ivBack) }
    private val tvSearch by lazy { findViewById<TextView>(R.id.tvSearch) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val tvSelectedName by lazy { findViewById<TextView>(R.id.tvSelectedName) }

    /**
     * The same list is filled in place by the fetch in initData when the intent supplies an empty
     * one.
     */
    private val childStrucs by lazy { intent.getSerializableExtra("data") as ArrayList<ChildStruc> }
    private val userId by lazy { intent.getStringExtra("userId") }
    private val type by lazy { intent.getStringExtra("type") }

    private val rootNodes = ArrayList<TreeNode<*>>()
    private lateinit var treeAdapter: TreeBinderAdapter
    /**
     * Index of the preselected user within the child list it was found in; setupTree scrolls the
     * RecyclerView to it.
     */
    private var scrollPosition = 0
    /**
     * Once true, filterAndAddNodes adds no more nodes from later responses and builds the tree.
     */
    private var selectFound = false
    private var selectUser: ChildStruc? = null
    private var autoSelect = true

    /**
     * Ids returned by getUserParentId; the first one is the id whose children are loaded under the
     * first root node.
     */
    private val parentIds = ArrayList<String>()
    private val allUsers: List<ChildStruc> = ArrayList()

    override fun getLayoutRes(): Int = R.layout.activity_car_user_select_list
    override fun createPresenter(): CarUserSelectPresenter = CarUserSelectPresenter()

    /**
     * buildRootNodes runs only once childStrucs holds data; a failed or empty fetch just hides the
     * loading view and no tree is set up.
     */
    override fun initData() {
        if (CollectionUtils.isEmpty(childStrucs)) {
            showLoading()
            AddressResolver.getApiService().getFleetChildStruc().enqueue(object : Callback<UResponse<List<ChildStruc>>> {
                override fun onFailure(call: Call<UResponse<List<ChildStruc>>>, throwable: Throwable) {
                    hideLoading()
                }

                override fun onResponse(call: Call<UResponse<List<ChildStruc>>>, response: Response<UResponse<List<ChildStruc>>>) {
                    hideLoading()
                    val body = response.body()
                    if (body == null || body.data == null) return
                    childStrucs.addAll(body.data)
                    buildRootNodes()
                }
            })
        } else buildRootNodes()
    }

    /**
     * Example with no userId: a first root named A with allDeviceCount 12 and deviceCount 5 puts
     * "A[12/5]" in the header. With a userId, setupTree is put off until the parent ids have been
     * resolved.
     */
    private fun buildRootNodes() {
        for (vo in childStrucs) rootNodes.add(TreeNode(GroupItem(vo)))
        if (TextUtils.isEmpty(userId)) {
            if (rootNodes.isNotEmpty()) {
                val item = rootNodes[0].content as GroupItem
                tvSelectedName.text = item.childStruc.name + "[" + item.childStruc.allDeviceCount + "/" + item.childStruc.deviceCount + "]"
            }
            setupTree()
        } else {
            getParentIds(userId ?: "")
        }
    }

    override fun initListener() {
        ivBack.setOnClickListener(this::onBackClick)
        tvSearch.setOnClickListener(this::onSearchClick)
    }

    override fun initView() {
        StatusBarUtils.setTransparent(this, null)
        setStatusBarDarkMode(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun onBackClick(view: View) { finish() }

    /**
     * Opens CarSearchUserActivity with the current type, or an empty string, and closes this list.
     */
    private fun onSearchClick(view: View) {
        CarSearchUserActivity.start(this, type ?: "")
        autoSelect = false
        finish()
    }

    /**
     * Any content that is not a GroupItem is cast to SubGroupItem. The event carries the user, the
     * type (empty when missing) and the user's objectType; the screen then finishes.
     */
    private fun selectNode(node: TreeNode<*>) {
        val content = node.content
        selectUser = when (content) {
            is GroupItem -> content.childStruc
            else -> (content as SubGroupItem).childStruc
        }
        val event = UserSelectEvent(selectUser!!, type ?: "")
        event.setObjectType(selectUser!!.objectType)
        EventBus.getDefault().post(event)
        finish()
    }

    /**
     * Only GroupItem nodes react. Children are fetched only while a node with hasChild is still a
     * leaf, so only on its first expansion. The adapter toggles the node here at once, and
     * loadChildren toggles it again after adding the fetched children.
     */
    private fun toggleNode(node: TreeNode<*>) {
        val content = node.content
        if (content is GroupItem) {
            if (content.childStruc.hasChild && node.isLeaf) loadChildren(content.childStruc.id, node as TreeNode<GroupItem>)
            treeAdapter.toggleNode(node)
        }
    }

    /**
     * Each call builds a new adapter over rootNodes. Both listeners return false after handling
     * the click.
     */
    private fun setupTree() {
        treeAdapter = TreeBinderAdapter(rootNodes, listOf(GroupViewBinder(), SubGroupViewBinder()))
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(treeAdapter)
        recyclerView.scrollToPosition(scrollPosition)
        treeAdapter.setOnNodeEventListener(object : TreeBinderAdapter.OnNodeEventListener {
            override fun onNodeClick(node: TreeNode<*>, holder: RecyclerView.ViewHolder): Boolean {
                selectNode(node)
                return false
            }

            override fun onParentClick(node: TreeNode<*>, holder: RecyclerView.ViewHolder): Boolean {
                toggleNode(node)
                return false
            }
        })
    }

    /**
     * An empty child list adds nothing and does not toggle the node.
     */
    private fun loadChildren(id: String, selectedNode: TreeNode<GroupItem>) {
        showLoading()
        AddressResolver.getApiService().getChildUsers(id).enqueue(object : Callback<UResponse<List<ChildStruc>>> {
            override fun onFailure(call: Call<UResponse<List<ChildStruc>>>, throwable: Throwable) {
                hideLoading()
            }

            override fun onResponse(call: Call<UResponse<List<ChildStruc>>>, response: Response<UResponse<List<ChildStruc>>>) {
                hideLoading()
                val body = response.body()
                if (body == null || body.data == null) return
                hideLoading()
                val list = body.data
                if (list.isNotEmpty()) {
                    addChildNodes(selectedNode, list)
                    treeAdapter.toggleNode(selectedNode)
                }
            }
        })
    }

    /**
     * On failure the tree is still built, without any preselection. A null body or null data
     * returns without calling setupTree.
     */
    private fun getParentIds(id: String) {
        AddressResolver.getApiService().getUserParentId(id).enqueue(object : Callback<UResponse<ArrayList<String>>> {
            override fun onFailure(call: Call<UResponse<ArrayList<String>>>, throwable: Throwable) {
                hideLoading()
                setupTree()
            }

            override fun onResponse(call: Call<UResponse<ArrayList<String>>>, response: Response<UResponse<ArrayList<String>>>) {
                val body = response.body()
                if (body == null || body.data == null) return
                val list = body.data
                onParentIdsLoaded(list as ArrayList<String>)
            }
        })
    }

    /**
     * The check passes when the ids are not empty, contain the current user's objectId, and either
     * the first id is not "1" or the current user is "1". Example: current user "7" with ids
     * ["7","12"] passes, but ids ["1","7"] fails because the first id is "1". On a pass, the first
     * root is expanded and the children of parentIds[0] are loaded.
     */
    fun onParentIdsLoaded(ids: ArrayList<String>) {
        parentIds.addAll(ids.toList())
        selectFound = false
        val pass = parentIds.isNotEmpty()
                && (AddressResolver.getCurrentUser().objectId == "1" && ids[0] == "1" || ids[0] != "1")
                && ids.contains(AddressResolver.getCurrentUser().objectId)
        if (pass) {
            if (rootNodes.size > 0) {
                // buildRootNodes creates only GroupItem roots, so this cast matches.
                val parent = rootNodes[0] as TreeNode<GroupItem>
                parent.toggleExpanded()
                loadChildrenAndFilter(parentIds[0], parent)
            }
        } else {
            hideLoading()
            // When the check fails, the tree is set up here only if the first root is the user
            // itself; otherwise setupTree is not called on this path.
            if (rootNodes.size > 0) {
                val parent = rootNodes[0] as TreeNode<GroupItem>
                if (parent.content.childStruc.id == userId) {
                    parent.isSelected = true
                    selectUser = parent.content.childStruc
                    updateSelectedTitle()
                    setupTree()
                }
            }
        }
    }

    /**
     * Unlike loadChildren, this shows no loading view; it hides the loading view on every
     * response.
     */
    private fun loadChildrenAndFilter(id: String, selectedNode: TreeNode<GroupItem>) {
        AddressResolver.getApiService().getChildUsers(id).enqueue(object : Callback<UResponse<List<ChildStruc>>> {
            override fun onFailure(call: Call<UResponse<List<ChildStruc>>>, throwable: Throwable) {
                hideLoading()
            }

            override fun onResponse(call: Call<UResponse<List<ChildStruc>>>, response: Response<UResponse<List<ChildStruc>>>) {
                hideLoading()
                val body = response.body()
                if (body == null || body.data == null) return
                val list = body.data
                filterAndAddNodes(list, selectedNode)
            }
        })
    }

    // Adds the loaded children and keeps loading along the parent chain until the preselected user is found
    private fun filterAndAddNodes(list: List<ChildStruc>, selectedNode: TreeNode<GroupItem>) {
        // Children with hasChild become expandable GroupItems and the rest become SubGroupItems. A
        // group whose id is in parentIds is expanded only while the target is still unfound, and
        // it is fetched recursively, so each nested response appends nodes under its own parent.
        if (list.isNotEmpty() && !selectFound) {
            for (vo in list) {
                if (vo.hasChild) {
                    val node = TreeNode(GroupItem(vo))
                    if (vo.id == userId) {
                        selectFound = true
                        selectUser = vo
                        updateSelectedTitle()
                        node.isSelected = true
                        // For example, if the target is the third child in this response,
                        // scrollPosition becomes 2.
                        scrollPosition = list.indexOf(vo)
                    }
                    if (parentIds.contains(vo.id)) {
                        if (!selectFound) node.toggleExpanded()
                        loadChildrenAndFilter(vo.id, node)
                    }
                    selectedNode.addChild(node)
                } else {
                    val node = TreeNode(SubGroupItem(vo))
                    if (vo.id == userId) {
                        selectFound = true
                        selectUser = vo
                        updateSelectedTitle()
                        node.isSelected = true
                        scrollPosition = list.indexOf(vo)
                    }
                    selectedNode.addChild(node)
                }
            }
        }
        // Responses that arrive after the target was found add nothing but still reach this
        // branch, so setupTree can run more than once.
        if (selectFound) {
            hideLoading()
            setupTree()
        }
    }

    /**
     * Called only from loadChildren; nodes are appended after any existing children without
     * checking for repeated ids.
     */
    private fun addChildNodes(selectedNode: TreeNode<GroupItem>, list: List<ChildStruc>) {
        for (vo in list) {
            // Only the child whose id equals userId is marked selected. hasChild decides between
            // an expandable GroupItem and an SubGroupItem.
            if (vo.id == userId) {
                if (vo.hasChild) {
                    val node = TreeNode(GroupItem(vo))
                    node.isSelected = true
                    selectedNode.addChild(node)
                } else {
                    val node = TreeNode(SubGroupItem(vo))
                    node.isSelected = true
                    selectedNode.addChild(node)
                }
            } else {
                if (vo.hasChild) {
                    selectedNode.addChild(TreeNode(GroupItem(vo)))
                } else {
                    selectedNode.addChild(TreeNode(SubGroupItem(vo)))
                }
            }
        }
    }

    /**
     * Falls back to the first entry of childStrucs while no user is selected, using the same
     * "name[allDeviceCount/deviceCount]" format.
     */
    private fun updateSelectedTitle() {
        if (selectUser != null) {
            tvSelectedName.text = selectUser!!.name + "[" + selectUser!!.allDeviceCount + "/" + selectUser!!.deviceCount + "]"
        } else if (!CollectionUtils.isEmpty(childStrucs)) {
            val s = childStrucs[0]
            tvSelectedName.text = s.name + "[" + s.allDeviceCount + "/" + s.deviceCount + "]"
        }
    }

    companion object {
        /**
         * Passing an empty list makes initData fetch the top-level structure itself; an empty
         * userId shows the tree without any preselection.
         */
        fun start(ctx: Context, treeNodes: ArrayList<ChildStruc>, userId: String, type: String) {
            val intent = Intent(ctx, CarUserSelectListActivity::class.java)
            intent.putExtra("data", treeNodes)
            intent.putExtra("userId", userId)
            intent.putExtra("type", type)
            ctx.startActivity(intent)
        }
    }
}
