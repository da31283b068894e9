/*
 * Lets the user reorder five fixed sections by long-press dragging rows, and saves that order for
 * each user. init reads a comma-separated list of indices from SPUtils and turns each index into a
 * CustomRankBean with its localized title. It hands the list to CustomRankAdapter and only then
 * attaches the drag helper to the same RecyclerView. The save action writes rankList's indices
 * back under the same "rank1_" plus user-id key, so the read and the write must build that key the
 * same way.
 */
package com.valrevan.immediateposition.ui.activity.me

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.entity.me.CustomRankBean
import com.valrevan.immediateposition.databinding.ActivityCustomRankBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.me.CustomRankAdapter

class CustomRankActivity : BaseVMActivity<ActivityCustomRankBinding>(),
    CustomRankAdapter.OnRankChangeListener {
    private var itemTouchHelper: ItemTouchHelper? = null

    private val adapter by lazy { CustomRankAdapter(this) }
    private val rankList by lazy { arrayListOf<CustomRankBean>() }

    /**
     * Maps a saved index from "1" to "5" to its title. Any other value, including an empty one,
     * throws, so a stored string with a blank or unknown entry makes init fail.
     */
    private fun getIndexTitle(index: String) = when (index) {
        "1" -> getString(R.string.asset_management)
        "2" -> getString(R.string.device_management)
        "3" -> getString(R.string.customer_manager)
        "4" -> getString(R.string.data_statistics)
        "5" -> getString(R.string.more_features)
        else -> throw IllegalArgumentException("数据超出范围  index = $index")
    }

    /**
     * A long press starts a vertical drag of a row. Swiping is turned off, so the helper never
     * starts a swipe from a touch, even though swipe flags are returned below.
     */
    private fun setupDragSort() {
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                adapter.items.removeAt(viewHolder.adapterPosition)
                adapter.notifyItemRemoved(viewHolder.adapterPosition)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Swaps the dragged entry with the one it is over in adapter.items and then
                // reports the move, so the data order follows what the user sees on screen.
                java.util.Collections.swap(
                    adapter.items, viewHolder.adapterPosition, target.adapterPosition
                )

                adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)

                return false
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // clearView runs once the drag has ended and the row has settled, which lets the
                // holder undo the look applied in onSelectedChanged.
                if (viewHolder is CustomRankAdapter.DragViewHolder) {
                    viewHolder.onItemClear()
                }
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Only a non-idle state marks the holder as selected. The idle call that ends a
                // drag does not mark anything.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder is CustomRankAdapter.DragViewHolder) {
                        viewHolder.onItemSelected()
                    }
                }
                super.onSelectedChanged(viewHolder, actionState)
            }
        })
        itemTouchHelper?.attachToRecyclerView(binding.rvRank)
    }

    override fun init() {
        binding.rvRank.layoutManager = LinearLayoutManager(this)
        binding.rvRank.adapter = adapter
        adapter.rankChangeListener = this

        // The saved order is a comma-separated list of indices, stored per user
        val rank = SPUtils.getInstance().getString("rank1_" + AddressResolver.getUserIdString(), "1,2,3,4,5")
        // The default "1,2,3,4,5" lists the sections in their natural order. A saved "3,1,2,4,5"
        // puts the customer_manager entry first.
        val rankArray = rank.split(",")
        rankArray.forEach {
            rankList.add(CustomRankBean(it, getIndexTitle(it)))
        }
        adapter.setData(rankList)

        setupDragSort()
    }

    override fun initView() {
        binding.title.flStart.setOnClickListener {
            finish()
        }
        binding.title.flRight.setOnClickListener {
            showWarningToast(getString(R.string.tip_custom_sort_changed))
            // Rebuilds the stored form from rankList. For example, beans with indices 2,1,3,4,5
            // become "2,1,3,4,5", written under the same key that init reads.
            val rankArray = rankList.map { it.index }.joinToString(",")
            SPUtils.getInstance().put("rank1_" + AddressResolver.getUserIdString(), rankArray)
            finish()
            // The tracking call runs after finish() and still receives rankList.
            ClickTracker.instance.trackCustomSortChange(rankList)
        }
        binding.title.tvTitle.text = getString(R.string.custom_sort)
        // EnvUtils decides whether the right-hand title action shows a text "save" label or a tick
        // icon.
        if (EnvUtils.useTextTitleButton()) {
            binding.title.ivTick.visibility = View.GONE
            binding.title.tvRight.visibility = View.VISIBLE
            binding.title.tvRight.text = getString(R.string.save)
        } else {
            binding.title.tvRight.visibility = View.GONE
            binding.title.ivTick.visibility = View.VISIBLE
        }
    }

    override fun initObservers() {
    }
}
