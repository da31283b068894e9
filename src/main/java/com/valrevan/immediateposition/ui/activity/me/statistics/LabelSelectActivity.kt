/*
 * Lets the user pick one sub-tag from a list, then posts the chosen SubTagsV2 on EventBus and
 * closes. init reads user_id and labelId from the Intent. It loads the child structure (only
 * outside personal mode) and the sub-tags for that user. initObservers turns the results into the
 * title and the list, marking the tag whose labelId matches. userId is the shared state: refresh,
 * search, clearing the search box and a UserSelectEvent all reload with the current value, and a
 * user switch replaces it.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseBindingAdapter
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.base.BindingViewHolder
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivityLabelSelectBinding
import com.valrevan.immediateposition.databinding.ItemLabelBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 标签选择界面
 */
class LabelSelectActivity : BaseVMActivity<ActivityLabelSelectBinding>(){

    /** 传给用户选择界面的用户名 */
    private var selectedUserName: String? = null
    /** 当前选中的子用户对象 */
    private var selectedChild: ChildStruc? = null
    /** 标签 ID（从 Intent 传入） */
    private var labelId: Long = 0L
    /** 列表适配器 */
    private val adapter = LabelAdapter()
    /** 用户 ID */
    private var userId: Long = AddressResolver.getEntId().toLongOrNull() ?: 0L
    /** 子用户列表（用于切换） */
    private val childList = ArrayList<ChildStruc>()
    /** 搜索关键词 */
    private var searchKeyword = ""

    /**
     * 切换用户事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectedEvent(userSelectEvent: UserSelectEvent?) {
        // A null event, or one whose selected user has no name, is ignored, so the current user
        // and list stay as they are.
        if (userSelectEvent != null&&!TextUtils.isEmpty(userSelectEvent.selectedUser.name)) {
            //选中改变
            selectedChild = userSelectEvent.selectedUser
            // A user switch reloads both the title data and the tag list for the new ID;
            // loadSubTagsById takes no keyword, so the typed search term does not filter this
            // reload.
            userId = userSelectEvent.selectedUser.id.toLong()
            viewModel.loadChildStructure(userId.toString())
            viewModel.loadSubTagsById(userId)
        }
    }

    override fun init() {
        // 从 Intent 获取用户 ID，默认取 entId
        val entId = AddressResolver.getEntId()
        // Example: entId "1024" gives 1024, while "12a" fails the digit check and gives 0, so
        // toLong is only reached with digit-only text.
        val defaultUserId = if (entId.isNotEmpty() && entId.all { it.isDigit() }) entId.toLong() else 0L
        // The Intent value wins; the entId-derived value is used only when user_id is absent.
        userId = intent.getLongExtra("user_id", defaultUserId)
        // This defaults to 0 when absent, and then a tag is marked selected only if its labelId is
        // 0.
        labelId = intent.getLongExtra("labelId", 0L)
        // 非个人模式显示用户切换按钮
        if (!AppCommonUtils.isPersonalMode()) {
            viewModel.loadChildStructure(userId.toString())
            // Opens the user list with childList, the current user ID and selectedUserName, which
            // is passed as an empty string when null.
            binding.commonTitleView.setRightImageClickListener(object : CommonTitleView.OnTickClickListener{
                override fun onTickClick() {
                    UserSelectListActivity.start(
                        this@LabelSelectActivity,
                        childList,
                        userId.toString(),
                        selectedUserName ?: ""
                    )
                }
            })
            binding.commonTitleView.setRightImage(R.drawable.icon_toggle)
            binding.commonTitleView.showTickIcon()
        } else {
            // Personal mode shows no switch button, and the title is the current user's name
            // rather than the child-structure summary.
            binding.commonTitleView.setTitle(AddressResolver.getCurrentUserName())
        }
        // 查询子标签列表
        viewModel.loadSubTagsById(userId)
    }


    override fun initView() {
        // The activity is registered here and unregistered in onDestroy, so it receives
        // UserSelectEvent posts for that whole span.
        EventBus.getDefault().register(this)
        // 下拉刷新子标签列表
        binding.srlLabel.setOnRefreshListener {
            viewModel.loadSubTagsById(userId)
        }
        binding.srlLabel.setOnLoadMoreListener {

        }
        binding.recycle.layoutManager = LinearLayoutManager(this)
        binding.recycle.adapter = adapter
        adapter.setEmptyView(R.layout.common_empty)
        // Posts the SubTagsV2 at the clicked position, so any subscriber for that type receives it
        // before this screen finishes.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            // 点击标签后通过 EventBus 回传给上一个界面
            EventBus.getDefault().post(adapter.data[i])
            finish()
        }
        // 关闭加载更多
        binding.srlLabel.setEnableLoadMore(false)
        // 搜索相关
        binding.viewSearchBar.setOnSearchListener {
            // Uses the keyword last stored by the text-change listener below, not a value read
            // from the bar at submit time.
            viewModel.loadSubTags(userId, searchKeyword)
        }
        binding.viewSearchBar.setOnAddTextChangedListener {
            searchKeyword = it
            // Clearing the box restores the unfiltered list without waiting for a search action.
            if(TextUtils.isEmpty(it)){
                viewModel.loadSubTagsById(userId)
            }
        }

    }

    override fun initObservers() {
        viewModel.subTags.observe(this) {
            // On failure the list keeps its old items, but the refresh indicator is still stopped
            // below.
            if (it.isOk()) {
                // 标记当前选中的标签
                it.data.firstOrNull { tags -> tags.labelId == labelId }?.setSelect(true)
                adapter.setNewInstance(it.data)
            }
            binding.srlLabel.finishRefresh()
        }

        viewModel.childStructure.observe(this) {
            // The title reads name[allDeviceCount/deviceCount]; for example, name A with 12 and 8
            // gives A[12/8]. A null data value leaves the title unchanged.
            if (it.isOk()) {
                it.data?.let { struc ->
                    binding.commonTitleView.setTitle("${struc.name}[${struc.allDeviceCount}/${struc.deviceCount}]")
                }
            }
        }
    }

    /**
     * 标签列表适配器
     */
    class LabelAdapter : BaseBindingAdapter<ItemLabelBinding, SubTagsV2>() {
        override fun convert(
            holder: BindingViewHolder<ItemLabelBinding>,
            item: SubTagsV2
        ) {
            holder.binding.tvSubTagsName.text = item.tagName
            // Both branches set the background and the text color, so a recycled holder never
            // keeps the look of a previous item.
            if (item.isSelect) {
                holder.binding.clLayout.background = ResourceUtils.getDrawable(R.drawable.shape_solid_item)
                holder.binding.tvSubTagsName.setTextColor(ColorUtils.getColor(R.color.white))
            } else {
                holder.binding.clLayout.background = ResourceUtils.getDrawable(R.drawable.shape_solid_car_item)
                holder.binding.tvSubTagsName.setTextColor(ColorUtils.getColor(R.color.custom_title))
            }
        }

        override fun createBinding(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ItemLabelBinding {
            // attachToParent is false because RecyclerView attaches the item view itself.
            return ItemLabelBinding.inflate(inflater, parent, false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }

}
