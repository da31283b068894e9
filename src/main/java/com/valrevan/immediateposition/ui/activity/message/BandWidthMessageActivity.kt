/*
 * Shows a paged, pull-to-refresh list of per-device data usage: machine name, IMEI, and free and
 * paid usage. minorKind comes from the Intent; it picks the title (2 for broadband, anything else
 * for flow usage) and is sent with every loadBandWidths request. pageNum is shared state: refresh
 * resets it, load-more increments it, and a failed non-first page decrements it. The bandWidths
 * observer stops both loading indicators, then on success either replaces or appends rows and
 * updates the total and the timestamp.
 */
package com.valrevan.immediateposition.ui.activity.message

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.message.BandWidthBean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityBandwidthMessageBinding

/**
 * 宽带数据使用情况或流量使用情况
 */
class BandWidthMessageActivity : BaseVMActivity<ActivityBandwidthMessageBinding>() {

    /**
     * 1-based page index sent to loadBandWidths.
     */
    private var pageNum = 1
    /**
     * Sent as the request size, while the end-of-data checks compare against
     * CommonParams.PAGE_SIZE.
     */
    private var pageSize = 20

    /**
     * Defaults to 2 (broadband) when the extra is absent.
     */
    private var minorKind = 2

    /**
     * Null until initView creates it, so showData calls made before that do nothing.
     */
    private var adapter: BandWidthAdapter? = null

    private fun loadBandWidth() {
        viewModel.loadBandWidths(pageNum, pageSize, minorKind)
    }

    /**
     * Page 1 replaces the list and later pages append. A page shorter than PAGE_SIZE marks the
     * end; for example, if PAGE_SIZE is 20, a page of 7 items disables further loading.
     */
    fun showData(list: ArrayList<BandWidthBean>) {
        if (pageNum == 1) {
            adapter?.setNewInstance(list)
        } else {
            adapter?.addData(list)
        }
        val length = list.size
        mBinding.srlMessage.setNoMoreData(length < CommonParams.PAGE_SIZE.toInt())
    }

    override fun init() {
        loadBandWidth()
    }

    override fun initView() {
        readMinorKind()
        val title = if (minorKind == 2) {
            StringUtils.getString(R.string.broadband_data_usage_reminder)
        } else {
            StringUtils.getString(R.string.flow_usage_warns)
        }
        mBinding.titleView.setTitle(title)
        mBinding.tvContent.text = title

        // Refresh goes back to page 1 and re-enables load-more.
        mBinding.srlMessage.setOnRefreshListener {
            pageNum = 1
            mBinding.srlMessage.setEnableLoadMore(true)
            loadBandWidth()
        }
        mBinding.srlMessage.setOnLoadMoreListener {

            // Checks the total rows already loaded, not the last page. Fewer than one full page
            // means no second page exists, so it stops without a request.
            val size = adapter?.data?.size ?: 0
            if (size < CommonParams.PAGE_SIZE.toInt()) {
                mBinding.srlMessage.finishLoadMore()
                mBinding.srlMessage.setNoMoreData(true)
            } else {
                pageNum++
                loadBandWidth()
            }
        }

        adapter = BandWidthAdapter(null)
        mBinding.rvMessage.layoutManager = LinearLayoutManager(this)
        mBinding.rvMessage.adapter = adapter
    }

    override fun initObservers() {
        viewModel.bandWidths.observe(this) {
            // Both indicators are finished first, so whichever one is active stops on success and
            // on failure alike.
            mBinding.srlMessage.finishRefresh()
            mBinding.srlMessage.finishLoadMore()
            if (it.isOk()) {
                // Shows the server-reported total, not the number of rows loaded.
                mBinding.tvNum.text = it.total.toString()
                mBinding.tvTime.text = DateUtils.toLocalDisplay(DateUtils.nowDateTime())
                showData(it.data as ArrayList<BandWidthBean>)
            } else if (pageNum > 1) {
                // Undoes the load-more increment so the next attempt retries the same page; page 1
                // is never decremented.
                pageNum--
            }
        }
    }

    /**
     * Uses the same "minorKind" key that startActivity writes.
     */
    fun readMinorKind() {
        minorKind = intent.getIntExtra("minorKind", 2)
    }

    companion object {
        fun startActivity(context: Context, minorKind: Int) {
            val intent =
                Intent(context, BandWidthMessageActivity::class.java)
            intent.putExtra("minorKind", minorKind)
            context.startActivity(intent)
        }
    }

    /**
     * Binds four text fields per row; passing null starts the adapter empty.
     */
    class BandWidthAdapter(data: MutableList<BandWidthBean>?) :
        BaseQuickAdapter<BandWidthBean, BaseViewHolder>(R.layout.list_item_bandwith, data) {
        override fun convert(holder: BaseViewHolder, item: BandWidthBean) {
            holder.setText(R.id.tv_name, item.machineName)
            holder.setText(R.id.tv_imei, item.imei)
            holder.setText(R.id.tv_monthly_consumption, item.freeDataUsage)
            holder.setText(R.id.tv_package_consumption, item.payDataUsage)
        }
    }
}
