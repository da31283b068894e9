/*
 * Lets the user pick one user from a tree of child users and sends the choice back through
 * EventBus. The list comes from the intent's "data" extra. If that list is empty, it is fetched
 * from the API for the current user id instead. In both cases buildDirs wraps each entry as a
 * top-level ParentNode in dirs. A tap posts SelectUserEvent with the chosen ChildStruc and the
 * "type" extra, then closes the screen. A long press on an expanded parent that has children asks
 * the presenter to load that user's children.
 */
package com.valrevan.immediateposition.motorcade.home

import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.event.SelectUserEvent
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.presenter.list.UserListPresenter
import com.valrevan.immediateposition.ui.activity.list.SearchUserActivity
import com.valrevan.immediateposition.ui.widget.listTree.bean.EndNode
import com.valrevan.immediateposition.ui.widget.listTree.bean.ParentNode
import com.valrevan.immediateposition.ui.widget.listTree.viewBinder.EndNodeViewBinder
import com.valrevan.immediateposition.ui.widget.listTree.viewBinder.ParentNodeViewBinder
import com.valrevan.immediateposition.ui.widget.tree.TreeNode
import com.valrevan.immediateposition.ui.widget.tree.TreeNodeAdapter
import com.valrevan.immediateposition.ui.widget.tree.TreeViewBinder

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CarUserSelectListActivity : CustomBaseMPActivity<UserListPresenter>() {

    private val tvBack by lazy { findViewById<TextView>(R.id.tv_back) }
    private val tvSearch by lazy { findViewById<TextView>(R.id.tv_search) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    /**
     * initData appends network results to this same list, so buildDirs reads the same list whether
     * the entries came from the intent or from the fetch.
     */
    private val data: ArrayList<ChildStruc> by lazy { intent?.getSerializableExtra("data") as ArrayList<ChildStruc> }
    private val userId: String? by lazy { intent?.getStringExtra("userId") }
    private val type: String? by lazy { intent?.getStringExtra("type") }

    //树节点数据列表
    private val dirs: ArrayList<TreeNode<*>> = ArrayList()

    /**
     * Only assigned in selectNode, right before it is posted in SelectUserEvent.
     */
    private lateinit var selectChildStruc: ChildStruc

    /**
     * Passed to scrollToPosition each time setTreeAdapter attaches the adapter.
     */
    private var scrollPosition = 0
    private lateinit var treeNodeAdapter: TreeNodeAdapter

    override fun initView() {

    }

    override fun createPresenter(): UserListPresenter {
        return UserListPresenter()
    }

    override fun finish() {
        super.finish()
        // animateBack starts true, so a normal back or selection uses the slide-out pair. The
        // search button clears it first, so leaving for search has no transition.
        if (animateBack) {
            overridePendingTransition(R.anim.out_translate_left, R.anim.out_translate_right)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_user_select_list
    }

    override fun initData() {
        // On failure, or when the body or its data is null, only the loading view is hidden. In
        // that case dirs and the adapter are left untouched.
        if (data.isEmpty()) {
            showLoading()
            AddressResolver.getApiService().getChildUsers(AddressResolver.getUserIdString())
                .enqueue(object : Callback<UResponse<List<ChildStruc>>> {
                    override fun onFailure(call: Call<UResponse<List<ChildStruc>>>, t: Throwable) {
                        hideLoading()
                    }

                    override fun onResponse(
                        call: Call<UResponse<List<ChildStruc>>>,
                        response: Response<UResponse<List<ChildStruc>>>
                    ) {
                        hideLoading()
                        response.body()?.let {
                            if (it.data != null) {
                                data.addAll(it.data!!)
                                buildDirs()
                            }
                        }
                    }

                })
        } else {
            buildDirs()
        }
    }

    override fun setListeners() {
        tvBack.setOnClickListener { finish() }
        tvSearch.setOnClickListener {
            // A null "type" extra is forwarded as an empty string, the same as in selectNode.
            SearchUserActivity.start(this, type ?: "")
            animateBack = false
            finish()
        }
    }

    /* -------------- 树节点 -------------- */

    private fun expandNode(node: TreeNode<*>, viewHolder: RecyclerView.ViewHolder?) {
        // 更新下级
        when (val value = node.content) {
            is ParentNode -> {
                val childStruc = value.childStruc
                if (childStruc.hasChild) {
                    // Children are requested only when the parent reports hasChild and the node is
                    // currently expanded. EndNode content is ignored.
                    if (node.isExpanded)
                        fetch(childStruc.userId, node as TreeNode<ParentNode>)
                }
            }
        }
    }

    private fun fetch(userId: String, node: TreeNode<ParentNode>) {
        // The loading view is shown here, before the user id and target node are handed to the
        // presenter.
        showLoading()
        getPresenter().loadChildUsers(userId, node)
    }

    private fun selectNode(node: TreeNode<*>) {
        val treeContent: Any = node.content
        // ParentNode and EndNode both carry a childStruc, so either kind of row can be selected.
        selectChildStruc = if (treeContent is ParentNode) {
            treeContent.childStruc
        } else {
            (treeContent as EndNode).childStruc
        }
        EventBus.getDefault().post(SelectUserEvent(selectChildStruc, type ?: ""))
        finish()
    }

    private fun buildDirs() {
        // Every entry becomes a ParentNode, whether or not it has children. For example, three
        // ChildStruc entries give three top-level rows.
        for (c in data) {
            dirs.add(TreeNode(ParentNode(c)))
        }

        // An empty or null userId attaches the adapter straight away. Otherwise
        // loadMainAccountData is called and the adapter is not set here.
        if (TextUtils.isEmpty(userId)) {
            setTreeAdapter()
        } else {
            loadData()
        }
    }

    private fun setTreeAdapter() {
        // Both binders are registered so the adapter can render ParentNode rows and EndNode rows.
        val binders: MutableList<TreeViewBinder<*>> = mutableListOf()
        binders.add(ParentNodeViewBinder())
        binders.add(EndNodeViewBinder())
        treeNodeAdapter = TreeNodeAdapter(dirs, binders)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = treeNodeAdapter
        recyclerView.scrollToPosition(scrollPosition) //使条目滚动到指定位置
        treeNodeAdapter.setClickListener(object : TreeNodeAdapter.TreeNodeClickListener {
            override fun onClick(node: TreeNode<*>, viewHolder: RecyclerView.ViewHolder): Boolean {
                selectNode(node)
                return false
            }

            override fun onLongClick(node: TreeNode<*>, viewHolder: RecyclerView.ViewHolder): Boolean {
                expandNode(node, viewHolder)
                return false
            }
        })
    }

    /**
     * 加载主账户数据
     */
    private fun loadData() {
        // This is only reached from buildDirs when userId is non-empty, so the empty-string
        // fallback is not used on that path.
        getPresenter().loadMainAccountData(userId ?: "")
    }

    /**
     * 是否播放动画
     * */
    private var animateBack = true

    companion object
}
