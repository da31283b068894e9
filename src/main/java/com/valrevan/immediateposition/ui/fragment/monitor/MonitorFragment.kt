/*
 * Hosts the home monitoring screen, which holds two child fragments that a tab bar swaps: the
 * monitor page under tag "1" and the list page under tag "0". EventBus is registered in initView
 * and unregistered in onDestroy, and while registered it receives device selections, user
 * selections and title refresh requests. A device selection forces the monitor tab and passes the
 * device on. The title shows an account as name[allDeviceCount/deviceCount], taken either from a
 * user-select event or from a network request made on resume. Every tab change goes through
 * switchTab, which records currentFragment.
 */
package com.valrevan.immediateposition.ui.fragment.monitor

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVBFragment
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.data.cache.UserExtraCache
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.FenceCarDataManager
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.DeviceTree
import com.valrevan.immediateposition.data.entity.car.ShowDetailEvent
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.data.event.RefreshTitleEvent
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.data.event.DeviceSelectEvent
import com.valrevan.immediateposition.databinding.FragmentMonitoringBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.MainActivity
import com.valrevan.immediateposition.ui.activity.list.SearchDeviceActivity
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.activity.monitor.CustomListActivity
import com.valrevan.immediateposition.ui.fragment.MonitorPageFragment
import com.valrevan.immediateposition.ui.widget.HomeTabView
import com.valrevan.immediateposition.ui.widget.guideview.HintView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 首页监控
 */
class MonitorFragment : BaseVBFragment<FragmentMonitoringBinding>(), HomeTabView.TabClickListener {

    /**
     * switchTab adds monitorFragment under tag "1". listFragment is added hidden under tag "0" by
     * attachListFragment, and switchTab later finds it by that tag and shows it.
     */
    private var monitorFragment = MonitorPageFragment()
    private var listFragment = MonitorListFragment()
    /**
     * Sent with the user-select request and compared with UserSelectEvent.pageTag, so selections
     * made for other pages are ignored here.
     */
    private var pageTag = "monitor_page"
    /**
     * Set when a hint is shown and cleared only in openCustomList. While it is true, no second
     * hint is built.
     */
    private var guideShowing = false
    // 当前显示的Fragment
    private var currentFragment: Fragment? = null

    override fun initView() {
        EventBus.getDefault().register(this)
        initListener()
        binding.root.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setupTabs() {
        binding.tabLayout.setOnTabClickListener(this)
        // 延迟加载列表 Fragment
        binding.root.postDelayed({
            // The list page is added 100 ms after the monitor page, and hidden. If the list tab is
            // tapped before then, switchTab adds listFragment itself, and this call finds it
            // already added and commits an empty transaction.
            attachListFragment()
        }, 100L)
        // This runs at once, so the monitor page is the first one shown, and currentFragment
        // starts as monitorFragment.
        switchTab(monitorFragment, 1)
    }

    /**
     * Always brings the monitor tab forward. The device is passed on only if the page is actually
     * attached, so it is dropped if switchTab failed to add it.
     */
    private fun handleCarChange(device: Device) {
        switchTab(monitorFragment, 1)
        if (monitorFragment.isAdded) {
            monitorFragment.selectDevice(device)
        }
    }

    private fun attachListFragment() {
        // The delayed runnable can fire after the fragment is detached or destroyed.
        // isAtLeast(INITIALIZED) is false only in the DESTROYED state.
        if (!isAdded || isDetached || !lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return
        val transaction = childFragmentManager.beginTransaction()
        if (!listFragment.isAdded) {
            transaction.add(R.id.fragment_container, listFragment, "0")
            transaction.hide(listFragment)
        }
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved.
        transaction.commitAllowingStateLoss()
    }

    private fun showCustomListGuide() {
        // Shown only once: openCustomList stores true under this key.
        if (SharedPrefsHelper.getBoolean("guide_custom_list")) return
        if (guideShowing) return
        val hintContentView = layoutInflater.inflate(R.layout.view_custom_list_guide, null, false)
        // Building is deferred to the tab bar's queue. showGuideHint checks guideShowing again
        // because two taps can queue two posts before either one runs.
        binding.tabLayout.post { showGuideHint(hintContentView) }
    }

    private fun showGuideHint(contentView: View) {
        if (guideShowing) return
        // The highlight circles the tab bar's settings view with an 18dp radius and places the
        // hint 26dp up from below it. Tapping it opens the custom list.
        val builder = HintView.Builder.newInstance(context)
        builder.setTargetView(binding.tabLayout.getSettingView())
            .setHintView(contentView)
            .setDirection(HintView.Direction.BOTTOM)
            .setOffset(0, SizeUtils.dp2px(-26f))
            .setShape(HintView.Shape.CIRCULAR)
            .setRadius(SizeUtils.dp2px(18f))
            .setOnClickListener { openCustomList() }
            .build()
            .show()
        guideShowing = true
    }

    private fun openCustomList() {
        // Opening the list through the guide marks the guide as done and frees guideShowing.
        DeviceActionHelper.startActivityOf(context, CustomListActivity::class.java)
        SharedPrefsHelper.putBoolean("guide_custom_list", true)
        guideShowing = false
    }

    private fun initListener() {
        binding.tvTitles.setOnClickListener(View.OnClickListener {
            // In personal mode a title tap does nothing and tracks nothing.
            if (AppCommonUtils.isPersonalMode()) return@OnClickListener
            openUserSelect()
            ClickTracker.instance.trackClick("monitor_customername_tap")

        })
        binding.ivSearch.setOnClickListener(View.OnClickListener {
            activity?.startActivity(Intent(activity, SearchDeviceActivity::class.java))
            ClickTracker.instance.trackClick("monitor_searchvehicle_tap")

        })
    }

    private fun openUserSelect() {
        // An empty child list is passed, and a null currentUserId becomes an empty string. pageTag lets
        // this page recognise the answer event.
        UserSelectListActivity.start(context, ArrayList<ChildStruc>(), PosApp.getInstance().currentUserId ?: "", pageTag)
    }

    private fun showMainMenu() {
        val context = this.context
        // The bottom bar is shown only when the host is MainActivity; any other host is left
        // unchanged.
        if (context is MainActivity) {
            context.showBottomBar()
        }
    }

    override fun initListener2() {
        setupTabs()
    }

    override fun initData2() {

    }

    override fun onDetailChanged(b: Boolean) {
        // A callback from the tab view, rebroadcast on EventBus as a ShowDetailEvent.
        EventBus.getDefault().post(ShowDetailEvent(b))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 当fragment被hide或show时调用
    // hidden=true表示隐藏，false表示显示
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Live monitoring pauses while this screen is hidden and resumes when it is shown again.
        CarMonitorManager.getInstance().setPaused(hidden)
        LogUtils.e("onHiddenChanged:" + hidden)
        // Hiding a parent does not call onHiddenChanged on its child fragments, so it is passed on
        // by hand, but only to the monitor page and only when that page is current.
        if (currentFragment === monitorFragment) {
            monitorFragment.onHiddenChanged(hidden)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithChangeCarEvent(w: DeviceSelectEvent?) {
        // A null event or a null device is ignored.
        val device = w?.device ?: return
        handleCarChange(device)
    }

    /**
     * 切换用户 —— 统一的用户选择事件分发
     * 根据 pageTag 判断是哪个页面打开的 UserSelectListActivity，只处理本页面的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun dealWithUserSelectEvent(n: UserSelectEvent?) {
        if (n == null) return
        // 只处理本页面的事件
        if (n.pageTag != pageTag) return

        val choiceAccount = n.childStruc
        // A chosen account with an empty name changes nothing. Its id must be numeric text,
        // because toLong throws otherwise.
        if (!TextUtils.isEmpty(choiceAccount.name)) {
            UserExtraCache.getInstance().setLastSyncTime(choiceAccount.id.toLong())
            SwitchCar.instance().currentAccountId = choiceAccount.id.toLong()
            PosApp.getInstance().currentUserId = choiceAccount.id
            PosApp.getInstance().currentAccountName = choiceAccount.name
            // Example: name "Fleet", allDeviceCount 12, deviceCount 5 gives "Fleet[12/5]". The
            // same text goes to DealerUser, the title and DeviceTree.
            DealerUser.instance().superiorCustomer = choiceAccount.name + "[" + choiceAccount.allDeviceCount + "/" + choiceAccount.deviceCount + "]"
            DealerUser.instance().userId = choiceAccount.id.toLong()
            val name = choiceAccount.name + "[" + choiceAccount.allDeviceCount + "/" + choiceAccount.deviceCount + "]"
            binding.tvTitles.text = name
            DeviceTree.instance().setDeviceNumber(name)
            // Shown after all the shared singletons already point at the new account.
            showLoading()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTitle(i: RefreshTitleEvent?) {
        refreshTitle()
    }

    private fun refreshTitle() {
        // The title is loaded only while DeviceTree has isShowName set.
        if (PosApp.getInstance() == null || !DeviceTree.instance().isShowName) {
            return
        }
        loadAccountTitle()
    }

    @SuppressLint("SetTextI18n")
    private fun loadAccountTitle() {
        // No request is made without a current user, with an empty nickname, or in personal mode.
        if (AddressResolver.getCurrentUser() == null) return
        val nickName = AddressResolver.getNickName()
        if (StringUtils.isEmpty(nickName) || AppCommonUtils.isPersonalMode()) {
            return
        }
        // Asynchronous. Each callback checks that the activity exists and is not finishing before
        // it touches binding.
        AddressResolver.getApiService().getChildStruc(PosApp.getInstance().currentUserId)
            .enqueue(object : Callback<UResponse<ChildStruc?>?> {
                override fun onFailure(call: Call<UResponse<ChildStruc?>?>, t: Throwable) {
                    // On a network failure the title falls back to the plain nickname.
                    if (AddressResolver.getCurrentUser() != null && AddressResolver.getNickName() != null) {
                        if (activity != null && !requireActivity().isFinishing) {
                            binding.tvTitles.text = AddressResolver.getNickName()
                        }
                    }
                }

                override fun onResponse(
                    call: Call<UResponse<ChildStruc?>?>,
                    response: Response<UResponse<ChildStruc?>?>
                ) {
                    if (activity != null && !requireActivity().isFinishing) {
                        // The user is checked again because the session can change while the
                        // request is in flight, and in that case the title is left alone.
                        if (AddressResolver.getCurrentUser() == null || StringUtils.isEmpty(
                                AddressResolver.getNickName()
                            )
                        ) {
                            return
                        }
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            val responseBean = response.body()?.data
                            // responseBean!! throws if a successful response has no body or no
                            // data.
                            val text = responseBean!!.name + "[" + responseBean.allDeviceCount + "/" + responseBean.deviceCount + "]"
                            binding.tvTitles.text = text
                            AddressResolver.getCurrentUser()?.currentName =
                                responseBean.name + "[" + responseBean.allDeviceCount + "/" + responseBean.deviceCount + "]"
                            SwitchCar.instance().currentName = responseBean.name
                            SwitchCar.instance().allCount = responseBean.allDeviceCount
                            SwitchCar.instance().underCount = responseBean.deviceCount
                            ProfessionalAllStatics.instance().underCount = responseBean.deviceCount
                        } else {
                            // On a non-success response the nickname is used and the statistics
                            // underCount is cleared to an empty string.
                            binding.tvTitles.text = AddressResolver.getNickName()
                            AddressResolver.getCurrentUser()?.currentName = AddressResolver.getNickName()
                            SwitchCar.instance().currentName = AddressResolver.getNickName()
                            ProfessionalAllStatics.instance().underCount = ""
                        }
                        // Whichever branch ran, currentName ends up equal to the title text as
                        // displayed.
                        AddressResolver.getCurrentUser()?.currentName = binding.tvTitles.text.toString()
                        // This runs after currentName is stored, so in personal mode the view
                        // shows the nickname while currentName keeps the account text.
                        if (AppCommonUtils.isPersonalMode()) {
                            binding.tvTitles.text = AddressResolver.getNickName()
                        }
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The title is reloaded every time the fragment resumes.
        refreshTitle()
    }

    private fun switchTab(targetFragment: Fragment, index: Int) {
        // Index 0, the list tab, also shows the main bottom bar and the tab icons. Any other index
        // hides the icons.
        if (index == 0) {
            showMainMenu()
            binding.tabLayout.setIconVisibility(true)
        } else {
            binding.tabLayout.setIconVisibility(false)
        }
        // The tag is the index as text: "0" for the list page and "1" for the monitor page.
        val targetTag = index.toString()
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // 这里直接判断是 currentFragment 是否是 targetFragment
        if (currentFragment === targetFragment && targetFragment.isAdded && !targetFragment.isHidden) {
            // Already showing: the icon visibility has been updated, but no transaction is
            // committed and the tab style is not reset.
            return
        }

        // 隐藏当前 Fragment
        currentFragment?.let { current ->
            if (current.isAdded) {
                // The outgoing page is hidden rather than removed, so its state and views stay
                // alive.
                transaction.hide(current)
            }
        }

        // 查找或添加目标 Fragment
        val targetFragmentInTransaction = fragmentManager.findFragmentByTag(targetTag)
        // Found by tag: the existing instance is shown, unless it is the outgoing current page.
        if (targetFragmentInTransaction != null && targetFragmentInTransaction.isAdded) {
            // 如果找到了现有的 Fragment 实例
            if (targetFragmentInTransaction !== currentFragment) {
                transaction.show(targetFragmentInTransaction)
            }
        } else {
            // 如果未找到，则添加目标 Fragment
            if (!targetFragment.isAdded) {
                try {
                    // Added under the tag so later calls find it through findFragmentByTag.
                    transaction.add(R.id.fragment_container, targetFragment, targetTag)
                } catch (e: Exception) {
                    LogUtils.e("Failed to add fragment: ${e.message}")
                }
            }
        }

        // 提交事务
        try {
            // The commit applies at once, so isAdded and isHidden are up to date for the next
            // switchTab and for handleCarChange.
            transaction.commitNowAllowingStateLoss()  // 立即提交事务
        } catch (e: IllegalStateException) {
            LogUtils.e("commitNowAllowingStateLoss失败: ${e.message}")
            // 若提交失败，使用常规提交
            transaction.commit()
            fragmentManager.executePendingTransactions()
        }

        // 更新当前 Fragment 记录
        currentFragment = targetFragment
        // 更新 Tab 样式
        binding.tabLayout.setStyle(index)
    }


    /**
     * Tab 0 opens the list, records the tap and may show the custom-list guide. Any other index
     * opens the monitor page.
     */
    override fun onTabClick(index: Int) {
        if (index == 0) {
            switchTab(listFragment,0)
            ClickTracker.instance.trackClick("monitor_listtab_tap")

            showCustomListGuide()
        } else {
            switchTab(monitorFragment,1)
        }
    }
}
