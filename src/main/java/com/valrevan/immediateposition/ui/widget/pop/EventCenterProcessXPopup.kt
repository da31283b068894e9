/*
 * Records how an event was handled: a result and a way, each chosen from a fixed string list in a
 * nested PickViewXPopup, plus a free-text remark, all packed into CommonParams for the caller. The
 * selections are held as zero-based indices that start at 0, so the first entries show by default.
 * initView creates the binding, fills the labels and builds the two pick callbacks that store the
 * new index and update the shown text. initListener then opens the pickers with those callbacks
 * and the last measured sheet height. The confirm button sends the parameters without dismissing
 * the sheet.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.view.ViewTreeObserver
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.event.EventCenterBean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.XpopupEventCenterBinding

/***
 *
 *@描述 事件处理选择框
 */
class EventCenterProcessXPopup(
    context: Context,
    private val eventCenterBean: EventCenterBean?,
    private val callBack: ((commonParams: CommonParams) -> Unit)
) : BottomPopupView(context) {
    /**
     * Both are null until initView runs; each picker gets whatever value the field holds when it
     * is opened.
     */
    private var mResultCallBack: ((value: Int) -> Unit)? = null
    private var mWayCallBack: ((value: Int) -> Unit)? = null
    private var mPopupHeight = 0
    /**
     * processTypeItems backs the result picker and processWayItems backs the way picker; a list
     * position becomes the code sent on confirm.
     */
    private var processTypeItems: MutableList<String> = mutableListOf()
    private var processWayItems: MutableList<String> = mutableListOf()
    private lateinit var mBinding: XpopupEventCenterBinding
    /**
     * mProcessResult indexes processTypeItems and mProcessType indexes processWayItems.
     */
    private var mProcessResult = 0
    private var mProcessType = 0

    /**
     * The lists are filled at construction, before initView indexes them at 0: two result entries
     * and four way entries.
     */
    init {
        processTypeItems.add(context.getString(R.string.alarm_manual_run))
        processTypeItems.add(context.getString(R.string.central_deviation))

        processWayItems.add(context.getString(R.string.vehicle_fortification))
        processWayItems.add(context.getString(R.string.fortification_relieve))
        processWayItems.add(context.getString(R.string.vehicle_live_broadcast))
        processWayItems.add(context.getString(R.string.vehicle_deployment))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.xpopup_event_center
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
    }

    private fun initListener() {
        mBinding.tvProcessingResultContent.setOnClickListener {
            // The picker opens preselected at the current index and reports a new index through
            // mResultCallBack.
            XPopup.Builder(context)
                .asCustom(
                    PickViewXPopup(
                        context,
                        processTypeItems,
                        mProcessResult,
                        StringUtils.getString(R.string.process_result),
                        mPopupHeight,
                        mResultCallBack,
                    )
                )
                .show()
        }
        mBinding.tvProcessingWayContent.setOnClickListener {
            XPopup.Builder(context)
                .asCustom(
                    PickViewXPopup(
                        context,
                        processWayItems,
                        mProcessType,
                        StringUtils.getString(R.string.process_way),
                        mPopupHeight,
                        mWayCallBack,
                    )
                )
                .show()
        }

        // The codes are one-based. For example, picking the third way (index 2) gives handleType
        // 3, and the first result (index 0) gives handleResult 1. The event bean becomes the
        // single alarm item.
        mBinding.tvEnter.setOnClickListener {
            CommonParams().apply {
                alarmItems = mutableListOf(eventCenterBean!!)
                handleType = mProcessType + 1
                handleResult = mProcessResult + 1
                handleRemark = mBinding.etRemark.text.toString()
            }.also {
                callBack.invoke(it)
            }
        }
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        mBinding = XpopupEventCenterBinding.bind(popupImplView)
        mBinding.tvProcessingResult.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.process_result))
        mBinding.tvProcessingWay.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.process_way))
        // Shows the default selections before either picker is opened.
        mBinding.tvProcessingResultContent.text = processTypeItems[mProcessResult]
        mBinding.tvProcessingWayContent.text = processWayItems[mProcessType]

        // Each callback uses the returned index directly, so an index past the end of its list
        // would throw IndexOutOfBoundsException.
        mResultCallBack = {
            mBinding.tvProcessingResultContent.text = processTypeItems[it]
            mProcessResult = it
        }
        mWayCallBack = {
            mBinding.tvProcessingWayContent.text = processWayItems[it]
            mProcessType = it
        }

        // The height measured here is what later pickers receive; a picker opened before the first
        // layout pass gets 0.
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDismiss() {
        super.onDismiss()
        val listener = globalLayoutListener
        // The guard keeps removal from running on an observer that is no longer alive, which would
        // throw.
        if (popupImplView.viewTreeObserver.isAlive) {
            popupImplView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    // Records the popup height once it has been laid out, then stops listening
    private val globalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mPopupHeight = popupImplView.measuredHeight
                if (mPopupHeight > 0 && popupImplView.viewTreeObserver.isAlive) {
                    popupImplView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
}
