/*
 * Drives a fragment whose sections are filled from the LiveData results of a fragment-scoped
 * ApiViewModel; the observers are attached once in initData, and every onResume reloads the data
 * through refreshData. The user type from PosApp decides the layout. For a dealer, the asset,
 * device and customer sections are shown and reordered by a comma-separated rank string kept in
 * SPUtils. Otherwise those three are hidden and the more-features section is pinned below the
 * statistics section. Pull-to-refresh and scrolling share headerOffset and scrollOffset to move
 * the parallax view and fade the toolbar. Scanning first checks camera permissions, then opens
 * ScanQrActivity, and a non-empty result opens ScanLoginActivity.
 */
package com.valrevan.immediateposition.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.ApiViewModel
import com.valrevan.immediateposition.core.base.CustomBaseFragment
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData
import com.valrevan.immediateposition.data.entity.me.DealerDataOverviewBean
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean
import com.valrevan.immediateposition.data.entity.me.SingleCarData
import com.valrevan.immediateposition.data.event.LoginSuccessEvent
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.FragmentMineBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SettingActivity
import com.valrevan.immediateposition.ui.activity.user.ScanLoginActivity
import com.valrevan.immediateposition.ui.widget.me.MineUserTop
import com.valrevan.immediateposition.ui.widget.me.MoreFeaturesItemView
import com.valrevan.immediateposition.ui.widget.pop.ShareDialog
import com.valrevan.immediateposition.ui.widget.zxing.ScanQrActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the share and scan callbacks itself, so the more-features widget and the user header
 * call back into onAppSharedClicked and onScanClick.
 */
class MineFragment : CustomBaseFragment(), MoreFeaturesItemView.OnAppSharedClickedListener, MineUserTop.OnScanClickListener {

    /**
     * Assigned in onCreateView; touching it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentMineBinding
    /**
     * Created in onCreateView with ViewModelProvider(this), so it is scoped to this fragment and
     * outlives view recreation.
     */
    private lateinit var viewModel: ApiViewModel
    /**
     * Set in onAttach and used for resources, drawables and the refresh header.
     */
    private lateinit var mContext: Context
    /**
     * Last pull distance reported by the refresh header; the parallax translation is headerOffset
     * minus scrollOffset, and both listeners write it so each keeps the other's latest value.
     */
    private var headerOffset = 0
    /**
     * Scroll position clamped to the 120dp threshold by the scroll listener.
     */
    private var scrollOffset = 0

    /**
     * Created on the first share tap and reused afterwards.
     */
    private var shareDialog: ShareDialog? = null
    /**
     * Set once per view in initData and read by updateRoleLayout, refreshData and the scroll
     * listener.
     */
    private var isDealer = false // 是否是经销商

    // 上一个已排列区块的 id，后续区块排在其下方
    private var lastAnchorId = 0

    /**
     * 根据用户角色和排序配置重新排列各区块的位置
     */
    private fun applyRankOrder() {
        // The key combines "rank1_" with the user id, so each user keeps an own order; the default
        // "1,2,3,4,5" means asset, device, customer, statistics, more features.
        val userIdStr = AddressResolver.getUserIdString()
        var rankConfig = SPUtils.getInstance().getString("rank1_$userIdStr", "1,2,3,4,5")

        // Each entry must parse as an integer. A number outside 1 to 5 matches no branch in
        // layoutSectionItem, so it moves nothing and leaves lastAnchorId unchanged.
        val ranks = rankConfig.split(",")

        var isFirst = false
        var isLast = false

        // Index 0 sets isFirst, the final index sets isLast, and a middle index clears isFirst.
        // For example, "3,1,2,4,5" puts customer on top, then asset, device and statistics below
        // it in turn, and more features below statistics.
        ranks.forEachIndexed { index, value ->
            if (index == 0) isFirst = true else if (index == ranks.size - 1) isLast = true else isFirst = false
            layoutSectionItem(value.toInt(), isFirst, isLast)
        }
    }

    /**
     * 判断是否是经销商账号（1 ===经销商）
     */
    private fun isDealerAccount(): Boolean {
        return PosApp.getInstance().userType == 1
    }

    /**
     * 客户统计数据回调
     */
    private fun updateCustomerStats(data: CustomerProfileData) {
        binding.itemCustomerManagement.setCounts(data.subCount, data.directSubCount)
    }

    /**
     * 企业信息回调，更新顶部用户信息
     */
    private fun updateEnterpriseInfo(bean: EnterpriseInfoBean) {
        binding.userTop.showUserInfo(bean.entName, bean.userName)
        // An empty image URL keeps whatever avatar is already shown.
        if (!StringUtils.isEmpty(bean.imageUrl)) {
            binding.userTop.setUserAvatar(bean.imageUrl)
        }
    }

    /**
     * 更新设备统计
     */
    private fun updateDeviceStats(info: DealerPlatfromInfo) {
        // A null or non-numeric count is shown as 0.
        binding.itemDeviceManagement.updateCounts(info.allCount?.toIntOrNull() ?: 0, info.underCount?.toIntOrNull() ?: 0)
    }

    /**
     * 更新资产统计
     */
    private fun updateAssetStats(balance: DealerCustomerBalance) {
        binding.itemAssetManagement.setImportCounts(
            balance.annualImportCount.toInt(), balance.lifeImportCount.toInt()
        )
        binding.itemAssetManagement.setRenewalCounts(
            balance.annualRenewCardCount.toInt(), balance.lifeRenewCardCount.toInt()
        )
    }

    /**
     * 根据角色与排序配置，调整每个功能项在布局中的排列顺序
     */
    private fun layoutSectionItem(section: Int, isFirst: Boolean, isLast: Boolean) {
        // All five branches follow one pattern. The old BELOW rule is dropped. The first section
        // becomes the anchor with no BELOW rule, so only its other layout rules place it. A middle
        // section goes below the current anchor and becomes the new anchor. The last section goes
        // below the anchor without becoming one.
        when (section) {
            1 -> {
                val params = binding.itemAssetManagement.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.BELOW)
                if (isFirst) {
                    lastAnchorId = binding.itemAssetManagement.id
                } else {
                    if (!isLast) {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                        lastAnchorId = binding.itemAssetManagement.id
                    } else {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                    }
                }
                // The params object is assigned back so the view picks up the changed rules and
                // lays itself out again.
                binding.itemAssetManagement.layoutParams = params
            }

            2 -> {
                val params = binding.itemDeviceManagement.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.BELOW)
                if (isFirst) {
                    lastAnchorId = binding.itemDeviceManagement.id
                } else {
                    if (!isLast) {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                        lastAnchorId = binding.itemDeviceManagement.id
                    } else {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                    }
                }
                binding.itemDeviceManagement.layoutParams = params
            }

            3 -> {
                val params = binding.itemCustomerManagement.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.BELOW)
                if (isFirst) {
                    lastAnchorId = binding.itemCustomerManagement.id
                } else {
                    if (!isLast) {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                        lastAnchorId = binding.itemCustomerManagement.id
                    } else {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                    }
                }
                binding.itemCustomerManagement.layoutParams = params
            }

            4 -> {
                val params = binding.itemStatisticsDealer.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.BELOW)
                if (isFirst) {
                    lastAnchorId = binding.itemStatisticsDealer.id
                } else {
                    if (!isLast) {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                        lastAnchorId = binding.itemStatisticsDealer.id
                    } else {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                    }
                }
                binding.itemStatisticsDealer.layoutParams = params
            }

            5 -> {
                val params = binding.itemMoreFeatures.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.BELOW)
                if (isFirst) {
                    lastAnchorId = binding.itemMoreFeatures.id
                } else {
                    if (!isLast) {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                        lastAnchorId = binding.itemMoreFeatures.id
                    } else {
                        params.addRule(RelativeLayout.BELOW, lastAnchorId)
                    }
                }
                binding.itemMoreFeatures.layoutParams = params
            }
        }
    }

    /**
     * 显示当前客户的昵称和 ID
     */
    private fun updateCustomerNickname() {
        // The nickname and id are passed to the customer section only when a current user exists;
        // otherwise that section is left as it was.
        val currentUser = AddressResolver.getCurrentUser()
        if (currentUser != null) {
            val customerNickname = AddressResolver.getCurrentNickName()
            val customerId = AddressResolver.getObjectId()
            binding.itemCustomerManagement.setTransferTarget(customerNickname, customerId)
        }
    }

    /**
     * 设置分享监听器，关联分享弹窗和触发事件
     */
    private fun setupMoreFeaturesListener() {
        // Passing this routes share taps to onAppSharedClicked.
        binding.itemMoreFeatures.setAppSharedClickedListener(this)
    }

    /**
     * Only the device, customer and asset sections toggle; the statistics and more-features
     * sections keep their visibility.
     */
    private fun showManagementItems() {
        binding.itemDeviceManagement.visibility = View.VISIBLE
        binding.itemCustomerManagement.visibility = View.VISIBLE
        binding.itemAssetManagement.visibility = View.VISIBLE
    }

    private fun hideManagementItems() {
        binding.itemDeviceManagement.visibility = View.GONE
        binding.itemCustomerManagement.visibility = View.GONE
        binding.itemAssetManagement.visibility = View.GONE
    }

    /**
     * 触发扫描跳转至扫码 Activity
     */
    private fun launchScanActivity() {
        // Request code 1001 is what onActivityResult matches to read the scan result.
        val intent = Intent(requireContext(), ScanQrActivity::class.java)
        intent.putExtra("scanType", 3)
        startActivityForResult(intent, 1001)
    }

    /**
     * 根据是否是经销商刷新布局元素显示
     */
    private fun updateRoleLayout() {
        // The rank order is applied again on every resume, so a changed rank string takes effect
        // when the screen returns.
        if (isDealer) {
            // 按排序配置排列各区块
            applyRankOrder()
            showManagementItems()
        } else {
            hideManagementItems()
            // For non-dealers, more features is fixed directly below the statistics section, with
            // a bottom margin from the x30 dimension resource.
            val params = binding.itemMoreFeatures.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.BELOW)
            params.addRule(RelativeLayout.BELOW, R.id.itemStatisticsDealer)
            params.bottomMargin = mContext.resources.getDimension(R.dimen.x30).toInt()
            binding.itemMoreFeatures.layoutParams = params
        }

        // 数据概览显示/隐藏
        val visibility = if (FunctionCache.hasMenuItem("2210")) View.VISIBLE else View.GONE
        binding.dealerDataOverview.visibility = visibility
    }

    /**
     * 数据概览回调
     */
    private fun bindDealerOverview(bean: DealerDataOverviewBean) {
        binding.dealerDataOverview.setDataOverView(bean)
    }

    /**
     * 按已保存的车辆加载统计数据
     */
    private fun loadData() {
        // The saved car id is stored under the bare user-id string and written back by
        // bindSingleCarData; with nothing saved, an empty id is sent.
        val saveCarId = SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
        val startTime = DateUtils.startOfDayOffset(6)
        val endTime = DateUtils.nowSecond()

        viewModel.loadSingleCarData(saveCarId, startTime, endTime)
    }

    /**
     * 更新统计数据并保存车辆 ID
     */
    private fun bindSingleCarData(data: SingleCarData) {
        binding.itemStatisticsDealer.setDeviceData(data)
        // Saving the returned carId makes the next loadData request the same car.
        SPUtils.getInstance().put(AddressResolver.getUserIdString(), data.carId)
    }

    /**
     * 初始化账号角色并订阅各项数据回调
     */
    private fun initData() {
        // Runs before onResume, because onViewCreated comes first, so refreshData and
        // updateRoleLayout see the right role.
        isDealer = isDealerAccount()

        updateCustomerNickname()
        setupMoreFeaturesListener()

        // 经销商的信息
        viewModel.dealerPlatformResult?.observe(viewLifecycleOwner) {
            // Failed results are ignored, and the section keeps its previous numbers.
            if (it.isOk) updateDeviceStats(it.data)
        }
        viewModel.customerProfile?.observe(viewLifecycleOwner) {
            if (it.isOk) updateCustomerStats(it.data)
        }
        viewModel.singleCarData?.observe(viewLifecycleOwner) {
            if (it.isOk) bindSingleCarData(it.data)
        }
        viewModel.dealerDataOverview?.observe(viewLifecycleOwner) { ret ->
            val data = ret.data
            // Unlike the other observers, a failure or null data resets the overview to an empty
            // bean, so old figures are not left on screen.
            if (ret.isOk && data != null) {
                bindDealerOverview(data)
            } else {
                bindDealerOverview(DealerDataOverviewBean())
            }
        }

        viewModel.enterpriseDetail?.observe(viewLifecycleOwner) {
            if (it.isOk) updateEnterpriseInfo(it.data)
        }
        viewModel.customerBalance?.observe(viewLifecycleOwner) {
            if (it.isOk) updateAssetStats(it.data)
        }
    }

    /**
     * 注册事件并设置点击监听
     */
    private fun initListener() {
        // Paired with unregister in onDestroyView; it runs on every onViewCreated.
        EventBusHelper.register(this)

        binding.ivSetting.setOnClickListener {
            startActivity(Intent(context, SettingActivity::class.java))
        }
        // 跳转售后服务
        binding.ivService.setOnClickListener {
            DeviceActionHelper.openSupport(context)
        }

        // The toolbar scan icon and the user header both lead to onScanClick and its permission
        // check.
        binding.ivScan.setOnClickListener {
            onScanClick()
        }
        binding.userTop.setScanListener(this)
    }

    /**
     * 根据地区和功能权限，控制 UI 界面元素显示状态；处理指南展示逻辑
     */
    private fun initView() {
        // The service icon and its guide need both the China region and menu item "2103";
        // updateServiceVisibility checks the same condition again on each resume.
        if (PosApp.getInstance().isChinaRegion && FunctionCache.hasMenuItem("2103")) {
            binding.ivService.visibility = View.VISIBLE
            showCustomerServiceGuide()
        } else {
            binding.ivService.visibility = View.GONE
        }

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(mContext))
        // The toolbar items start fully transparent and the toolbar starts hidden; the scroll
        // listener fades them in.
        binding.tvMine.alpha = 0f
        binding.ivSetting.alpha = 0f
        binding.ivScan.alpha = 0f
        binding.vToolbarLine.alpha = 0f
        binding.toolbar.visibility = View.GONE
        binding.refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderMoving(
                header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
            ) {
                headerOffset = offset
                binding.parallax.translationY = (headerOffset - scrollOffset).toFloat()
                // The toolbar fades out as the header is pulled: percent 0.5 gives alpha 0.5, and
                // percent 1 or more gives 0.
                binding.toolbar.alpha = 1 - percent.coerceAtMost(1f)
            }
        })
        binding.refreshLayout.setOnRefreshListener { layout ->
            refreshData()
            // The header closes 800 ms after the refresh starts, whether or not the requests have
            // returned.
            layout.finishRefresh(800)
        }

        binding.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // The block below runs for an event only if the position from the previous event was
            // under the threshold, so updates stop once scrolling passes it.
            private var previousScrollY = 0
            private val scrollThreshold = SizeUtils.dp2px(120f)
            // White RGB with a zero alpha byte; the scroll amount supplies the alpha byte.
            private val colorRgb = 0x00FFFFFF

            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (previousScrollY < scrollThreshold) {
                    scrollOffset = scrollY.coerceAtMost(scrollThreshold)
                    // The alpha byte is scrollOffset*255/scrollThreshold in integer math. With a
                    // 360 px threshold, scrollOffset 180 gives 127, so the color is 0x7FFFFFFF.
                    binding.toolbar.setBackgroundColor(colorRgb or (scrollOffset * 255 / scrollThreshold shl 24))

                    // The alpha is zero or negative until scrollOffset passes SizeUtils.dp2px(50f). It then
                    // rises with the remaining scroll.
                    val alpha = (scrollOffset - SizeUtils.dp2px(50f)).toFloat() / (scrollThreshold - SizeUtils.dp2px(100f))
                    // With density 3 the threshold is 360 px, 50dp is 150 px and 100dp is 300 px.
                    // A scrollOffset of 180 gives (180-150)/60 = 0.5, and 210 gives 1.0. Larger
                    // offsets give values above 1.
                    binding.tvMine.alpha = alpha
                    binding.ivSetting.alpha = alpha
                    binding.ivService.alpha = alpha
                    binding.vToolbarLine.alpha = alpha
                    binding.ivScan.alpha = alpha
                    // 实现顶部区域滚动伸缩效果
                    binding.parallax.translationY = headerOffset - scrollOffset + 0f
                    // 非经销商始终隐藏工具栏
                    if (!isDealer) binding.toolbar.visibility = View.GONE
                    else {
                        // A dealer's toolbar appears only once the computed alpha is positive.
                        if (alpha <= 0) binding.toolbar.visibility = View.GONE
                        else binding.toolbar.visibility = View.VISIBLE
                    }
                }
                previousScrollY = scrollY
            }
        })
        // Loads the statistics section once when the view is built.
        binding.itemStatisticsDealer.refreshData()
    }

    /**
     * 判断【点击咨询客服】功能入口显示的操作引导第一次显示
     */
    private fun showCustomerServiceGuide() {
        // The guide content is built only while the "guide_customer_service" flag is not set.
        val hasGuide = SharedPrefsHelper.getBoolean("guide_customer_service")
        if (!hasGuide) {
            val contentView = layoutInflater.inflate(R.layout.guide_customer_service_layout, null, false)
            val ivCard = contentView.findViewById<ImageView>(R.id.iv_highlight)
            ivCard.setImageResource(R.drawable.guide_customer_service)
            val tvTips = contentView.findViewById<TextView>(R.id.tv_tips)
            // The tip joins two string resources with a newline.
            tvTips.text = getString(R.string.tip_customer_service_one) + "\n" + getString(R.string.tip_customer_service_two)
            val drawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_customer_service)
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvTips.setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * 【点击联系客户服务】功能入口按钮显示，由权限和本地区决定显示
     */
    private fun updateServiceVisibility() {
        binding.ivService.visibility =
            if (PosApp.getInstance().isChinaRegion && FunctionCache.hasMenuItem("2103")) View.VISIBLE else View.GONE
    }

    /**
     * 检查扫描权限并尝试发送权限请求
     */
    private fun checkScanPermission() {
        // Returns quietly if the fragment is detached or its activity is finishing.
        val activity = activity ?: return
        if (activity.isFinishing) return
        // An empty list means every needed camera permission is granted, so scanning starts at
        // once. Otherwise an explanation pop is shown, and confirming it requests the permissions
        // with code 1002.
        val permissions = PermissionLists.getMissingCameraPermissions(activity)
        if (permissions.isEmpty()) {
            launchScanActivity()
        } else {
            AppCommonUtils.showQueryInfoPop(activity, getString(R.string.permissions_for_scan_msg)) {
                requestPermissions(permissions, 1002)
            }
        }
    }

    /**
     * 根据角色（普通/经销商）刷新对应数据
     */
    private fun refreshData() {
        // The car statistics load for both roles.
        loadData()
        if (!isDealer) { // 非经销商
            val user = AddressResolver.getCurrentUser()
            if (user != null) {
                // Null nickname or user name is shown as an empty string.
                binding.userTop.showUserInfo(user.nickName ?: "", user.userName ?: "")
                binding.userTop.setUserAvatar(user.imageUrl)
                // Results arrive through the observers attached in initData, not through return
                // values.
                viewModel.loadEnterpriseDetailByKey(AddressResolver.getObjectId())
            }

        } else { // 刷新经销商数据
            viewModel.loadDealerPlatformInfo()
            viewModel.loadCustomerProfile(AddressResolver.getObjectId())
            viewModel.loadEnterpriseDetailByKey(AddressResolver.getObjectId())
            viewModel.loadCustomerBalanceById(AddressResolver.getObjectId())
        }

        // Gated by the same menu item that updateRoleLayout uses for the overview's visibility.
        if (FunctionCache.hasMenuItem("2210")) {
            viewModel.loadDealerDataOverview()
        }
    }

    /**
     * 显示分享弹窗
     */
    override fun onAppSharedClicked() {
        // Created with the host activity on first use.
        if (shareDialog == null) {
            shareDialog = ShareDialog(activity)
        }
        shareDialog?.let {
            // The isShowing check keeps repeated taps from showing the same dialog again.
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * 扫码功能入口
     */
    override fun onScanClick() {
        checkScanPermission()
    }

    /**
     * 选中用户后刷新统计
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: UserSelectEvent?) {
        // A null event is ignored.
        event?.let { binding.itemStatisticsDealer.setChildStruc(it.childStruc) }
    }

    /**
     * 登录成功后刷新统计
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loginSuccessEvent(loginSuccessEvent: LoginSuccessEvent?) {
        // Declared sticky, so with EventBus a login event that was posted as sticky can be
        // delivered as soon as this fragment registers.
        binding.itemStatisticsDealer.refreshData()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val extras: Bundle? = data?.extras
        // No extras means nothing to read, for example when the scanner returns without data.
        if (extras == null) return
        if (requestCode == 1001) {
            // getInt returns 0 when "result_type" is missing, which matches neither branch, so
            // nothing happens.
            val type: Int = extras.getInt("result_type")
            when (type) {
                1 -> {
                    val result = extras.getString("result_string")
                    // A null or empty scan string only shows a toast.
                    if (result.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.scan_result)
                    } else {
                        // Logs that a result arrived without logging its content.
                        LogUtils.e("MineFragment", "Scan result received")
                        // 跳转到扫码登录界面
                        val intent = Intent(requireActivity(), ScanLoginActivity::class.java)
                        intent.putExtra("scanResult", result)
                        startActivity(intent)
                    }
                }
                2 -> {
                    // 解析二维码失败
                    ToastUtils.showShort(R.string.scan_code_recognition_failure)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the calls that need a Context.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the binding root is not attached to it here.
        binding = FragmentMineBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this).get(ApiViewModel::class.java)
        return binding.root
    }

    // 取消事件注册
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops event delivery once the view is gone; initListener registers again when a new view
        // is created.
        EventBusHelper.unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1002) {
            // Only the first grant result is checked, and scanning starts only while the activity
            // is present and not finishing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (activity != null && !requireActivity().isFinishing) {
                    launchScanActivity()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // refreshData reads isDealer, which initData set before the first resume.
        refreshData()
        updateRoleLayout()
        updateServiceVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs first so isDealer is known before initView installs the scroll listener;
        // initListener then registers for events and wires the click handlers.
        initData()
        initView()
        initListener()
    }
}
