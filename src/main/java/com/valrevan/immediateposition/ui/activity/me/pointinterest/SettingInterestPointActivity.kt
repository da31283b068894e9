/*
 * Shows a fixed list of eight point-of-interest categories that can be checked, and stores the
 * checked ones in TinyDB under "SP_POI_LIST". Selections are saved as positions in the
 * interestPoints array, not as names, so loading and saving both depend on that array keeping its
 * order. initData builds the names and merges them with the stored positions into
 * InterestPointBean items, then gives that list to the adapter. The save action in the title bar
 * walks the same bean objects and writes back the positions whose isSelected is true. Any change
 * made to those beans through the adapter is therefore what gets saved.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mukesh.tinydb.TinyDB
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.databinding.ActivitySettingInterestPointBinding
import com.valrevan.immediateposition.ui.adapter.me.setting.InterestPointAdapter

class SettingInterestPointActivity : BaseVMActivity<ActivitySettingInterestPointBinding>() {
    private lateinit var interestPointAdapter: InterestPointAdapter
    private lateinit var interestPoints: Array<String>
    private val tinyDb: TinyDB = PosApp.getInstance().tinyDB
    /**
     * Filled by loadInterestPoints and passed to the adapter by reference, so both work on the
     * same beans.
     */
    private val pointBeans: MutableList<InterestPointBean> = ArrayList()

    /**
     * Needs interestPoints to be set first. It appends without clearing, so a second call would
     * duplicate every entry. For example, a stored list [0, 3] marks the first and fourth names as
     * selected and every other name as unselected.
     */
    private fun loadInterestPoints() {
        // 从存储中加载感兴趣点的勾选状态
        val list = tinyDb.getListInt("SP_POI_LIST")
        // Only indices 0 to 7 can match; any other stored number is ignored.
        interestPoints.forEachIndexed { index, s ->
            if (list.contains(index)) {
                pointBeans.add(InterestPointBean(s, true))
            } else {
                pointBeans.add(InterestPointBean(s, false))
            }
        }
    }

    override fun init() {
        initListener()
        initData()
    }

    fun initData() {
        // The order here defines the index each category is saved under.
        interestPoints = arrayOf(
            getString(R.string.poi_option_parking_lot), getString(R.string.poi_option_gas), getString(R.string.poi_option_maintenance_point),
            getString(R.string.poi_option_bank), getString(R.string.poi_option_attractions), getString(R.string.poi_option_food),
            getString(R.string.poi_option_hotel), getString(R.string.poi_option_service_area)
        )

        loadInterestPoints()
        interestPointAdapter = InterestPointAdapter(this@SettingInterestPointActivity)
        binding.rvInterestPoint.layoutManager = LinearLayoutManager(this)
        binding.rvInterestPoint.adapter = interestPointAdapter
        interestPointAdapter.setData(pointBeans)
    }

    /**
     * equals compares both the name and the selection state, so two beans with the same name but
     * different isSelected are not equal. hashCode combines the same two fields as 31 times the
     * name hash, plus 1 or 0.
     */
    class InterestPointBean(private val pointName: String, var isSelected: Boolean) {
        fun getPointName(): String {
            return pointName
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InterestPointBean) return false

            if (pointName != other.pointName) return false
            if (isSelected != other.isSelected) return false

            return true
        }

        override fun hashCode(): Int {
            var result = pointName.hashCode()
            result = 31 * result + if (isSelected) 1 else 0
            return result
        }

        override fun toString(): String {
            return "InterestPointBean(pointName=$pointName, isSelected=$isSelected)"
        }

    }

    fun initListener() {
        binding.title.flStart.setOnClickListener {
            finish()
        }
        binding.title.flRight.setOnClickListener {
            // Collects the positions of selected beans. For example, if beans 1 and 6 are checked,
            // the list is [1, 6]. It overwrites the earlier value, and an empty list is stored
            // when nothing is checked.
            val list = ArrayList<Int>()
            var i = 0
            pointBeans.forEach {
                if (it.isSelected) {
                    list.add(i)
                }
                i++
            }
            tinyDb.putListInt("SP_POI_LIST", list)
            showToast(getString(R.string.set_successful))
            finish()
        }
    }

    override fun initView() {
        setupStatusBar()
        binding.title.tvTitle.text = getString(R.string.custom_point)
        binding.title.tvRight.text = getString(R.string.save)
        // Exactly one of the text label and the tick icon is visible, chosen by EnvUtils.
        if (EnvUtils.isTextActionEnabled()) {
            binding.title.tvRight.visibility = View.VISIBLE
            binding.title.ivTick.visibility = View.GONE
        } else {
            binding.title.tvRight.visibility = View.GONE
            binding.title.ivTick.visibility = View.VISIBLE
        }
    }

    override fun initObservers() {
    }
}
