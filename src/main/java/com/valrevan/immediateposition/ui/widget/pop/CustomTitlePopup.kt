/*
 * Shows a titled bottom sheet of DictInfo rows, marks the tapped row as the only checked one,
 * hands that row to the caller's callback and then closes. onCreate binds the inflated layout
 * first and then wires the title, close button, divider and adapter, because those steps read
 * mBinding. Tapping a row's help icon opens a tip bubble with that row's fieldDesc instead of
 * selecting the row. A global layout listener stores the measured sheet height and is detached
 * once a nonzero height is seen or when the sheet is dismissed.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.config.DictInfo
import com.valrevan.immediateposition.databinding.PopCustomListBinding
import com.valrevan.immediateposition.ui.adapter.me.statistics.ListDividerDecoration

/**
 * The list may be null and is passed to the adapter as received; callBack runs at most once per
 * row tap, just before dismiss.
 */
class CustomTitlePopup(
    context: Context,
    private val title: String,
    private val list: List<DictInfo>?,
    private val callBack: ((dictInfo: DictInfo) -> Unit)
) : BottomPopupView(context),
    OnItemClickListener, OnItemChildClickListener {

    private var mPopupHeight = 0
    private var mAdapter: MyAdapter? = null
    /**
     * Assigned in initView; touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: PopCustomListBinding

    override fun getImplLayoutId(): Int {
        return R.layout.pop_custom_list
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
    }

    private fun initListener(){
        mBinding.tvTitle.text = title
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.addItemDecoration(ListDividerDecoration().apply {
            setDivider(ResourceUtils.getDrawable(R.drawable.bg_custom_line), 1f)
        })
        // The adapter routes whole-row taps to onItemClick and taps on registered child views to
        // onItemChildClick.
        mAdapter = MyAdapter().also { it.setOnItemClickListener(this) }
        mAdapter?.setOnItemChildClickListener(this)
        mBinding.recyclerView.adapter = mAdapter
        mAdapter?.setList(list)
    }
    private fun initView() {
        mBinding = PopCustomListBinding.bind(popupImplView)
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDismiss() {
        super.onDismiss()
        val listener = globalLayoutListener
        // ViewTreeObserver throws IllegalStateException when used after it is no longer alive, so
        // removal is guarded.
        if (popupImplView.viewTreeObserver.isAlive) {
            popupImplView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    // Records the popup height once it has been laid out, then stops listening
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            mPopupHeight = popupImplView.measuredHeight
            if (mPopupHeight > 0 && popupImplView.viewTreeObserver.isAlive) {
                popupImplView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    /**
     * Fires only for views registered through addChildClickViewIds, here ivHelp, and anchors the
     * tip to the tapped icon.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mAdapter?.let{
            it.getItem(position)
        }?.let {
            showPopup(view, it.fieldDesc)
        }
    }

    /**
     * Clears isChecked on every row, sets it on the tapped entry and redraws the whole range, then
     * reports the entry and closes. For example, with three rows and position 2 tapped, rows 0 and
     * 1 end unchecked and row 2 checked before callBack receives it.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mAdapter?.let {
            it.getItem(position)
        }?.let { dictInfo ->
            mAdapter?.let {
                it.data.forEach { item ->
                    item.isChecked = false
                    dictInfo.isChecked = true
                    mAdapter?.let {
                        it.notifyItemRangeChanged(0, it.data.size)
                    }
                }
            }
            callBack.invoke(dictInfo)
            dismiss()
        }
    }

    /**
     * The tip prefers to open below the anchor and is shifted vertically by 10 dp, with opposite
     * signs depending on whether it ends up above or below.
     */
    private fun showPopup(anchor: View, content: String) {
        val popup =
            TipsQMUIPopup(context, QMUIPopup.DIRECTION_CENTER_IN_SCREEN)
        popup.setTipContent(content)
        popup.preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
        popup.offsetYIfTop(SizeUtils.dp2px(10F))
        popup.offsetYIfBottom(SizeUtils.dp2px(-10F))
        popup.show(anchor)
    }

    /**
     * Writes fieldName into tvContent and shows ivChecked only while the item's isChecked is true.
     */
    class MyAdapter :
        BaseQuickAdapter<DictInfo, BaseViewHolder>(R.layout.item_pop_d) {

        init {
            addChildClickViewIds(R.id.ivHelp)
        }

        override fun convert(holder: BaseViewHolder, item: DictInfo) {
            holder.setText(R.id.tvContent,item.fieldName)
            holder.setVisible(R.id.ivChecked, item.isChecked)
        }
    }
}
