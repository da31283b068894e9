package com.valrevan.immediateposition.ui.activity.me.event

import android.Manifest
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.CommandWaiter
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.PlayerStateListener
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.command.CommandSend
import com.valrevan.immediateposition.data.entity.event.EventCenterBean
import com.valrevan.immediateposition.data.entity.event.MediaBean
import com.valrevan.immediateposition.databinding.ActivityEventDetailBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.event.MediaBannerAdapter
import com.valrevan.immediateposition.ui.widget.pop.EventCenterProcessXPopup
import com.valrevan.immediateposition.ui.widget.pop.TerminalBroadcastPop
import com.youth.banner.indicator.CircleIndicator
import pub.devrel.easypermissions.EasyPermissions

/**
 * 事件详情页面。
 *
 * 在 [init] 中根据 alarmId/carId 拉取事件详情与车辆信息；
 * 结果通过 ViewModel 的 LiveData 回调；
 * 视频播放器等在 [onDestroy] 中释放。
 */
class EventDetailActivity : BaseVMActivity<ActivityEventDetailBinding>(), PlayerStateListener {

    // alarmId：事件记录 id，用于拉取/刷新事件详情
    private var alarmId: String? = null

    // carId：车辆 id，用于拉取事件详情与车辆信息
    private var carId: String? = null

    // userName：从 Intent 传入的用户名
    private var userName: String = ""

    // commandWaiter：下发指令后按流水号等待执行结果
    private var commandWaiter: CommandWaiter? = null

    // device：由 carAndStatusLive 转出的设备模型，供对讲/听筒使用
    private var device: Device? = null

    // pendingAudioStart：悬浮窗授权返回后在 onResume 中继续发起对讲/听筒
    private var pendingAudioStart: Boolean = false

    // 设备广播弹窗，指令发送成功后关闭
    private var broadcastPopup: BasePopupView? = null

    // 处理界面用弹窗（进入处理流程）
    private var processPopup: BasePopupView? = null

    // mediaAdapter：Banner 视图与视频播放器列表，供页面离开时逐个 release
    private var mediaAdapter: MediaBannerAdapter? = null

    // eventBean：拉取成功后缓存，跳地图、弹处理等
    private var eventBean: EventCenterBean? = null

    // isIntercom：当前请求的是对讲
    private var isIntercom = false

    // isListenIn：当前请求的是听筒
    private var isListenIn = false

    // 本页申请的危险权限组：麦克风（发起对讲或听筒通话时）
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    // EasyPermissions 请求码
    private val permissionRequestCode = 123

    /**
     * Each id goes to the view model exactly as read from the Intent, null included, and the
     * results arrive only through the observers registered in initObservers.
     */
    override fun init() {
        // Intent 取值顺序：alarmId -> carId -> userName，默认 userName 为空串参与 UI
        this.alarmId = intent.getStringExtra("alarmId")
        this.carId = intent.getStringExtra("carId")
        val name = intent.getStringExtra("userName").orEmpty()
        this.userName = name
        // The Intent name is shown only until the detail loads, because bind overwrites
        // tvUserNameContent with the userName the server returns.
        binding.tvUserNameContent.text = name

        // The same call with the same two ids runs again from the eventHandleResult observer, so
        // the page refreshes after the event is processed.
        viewModel.loadEventDetail(alarmId, carId)
        // 车辆与状态，用于对讲/听筒的 Device 参数
        viewModel.loadCarAndStatus(carId)
    }

    override fun initView() {
        // 静态标签文案
        binding.tvEventDetail.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.event_details))
        binding.tvEventStatus.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.event_state))
        binding.tvImei.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.imei_number))
        binding.tvMonitor.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.listen_thug))
        binding.tvTalk.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.intercom))
        binding.tvLocation.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.check_location))
        binding.tvBroadcast.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.device_broadcast))
        binding.tvUserName.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.user_name))

        // If this is tapped before the detail arrives, eventBean is null: only the click is
        // tracked. The device name handed to the map is read back from the text view that bind
        // fills.
        binding.tvLocationContent.setOnClickListener {
            // 若已拉到 eventBean，通过 [AppCommonUtils.openAlarmMap] 跳转地图
            eventBean?.let { AppCommonUtils.openAlarmMap(this, it, binding.tvDeviceNameContent.text.toString()) }
            ClickTracker.instance.trackClick("eventcenter_eventdetail_viewlocation_tap")
        }

        binding.tvBroadcastContent.setOnClickListener {
            // Each tap builds a new popup and overwrites broadcastPopup, so onSuccess dismisses
            // only the most recent one.
            broadcastPopup = XPopup.Builder(this)
                .asCustom(
                    TerminalBroadcastPop(this) { params ->
                        // 先显示等待提示再下发指令
                        showLoadingTip(StringUtils.getString(R.string.event_send_command))
                        // carId comes from the loaded event, not from the Intent, so it is null if
                        // the detail has not loaded yet.
                        params.carId = eventBean?.carId
                        // The reply reaches the commandSend observer. On success its serNO is
                        // handed to trackCommand, and the outcome finally arrives in onSuccess or
                        // onFail.
                        viewModel.sendCommand(params)
                    }
                )
            broadcastPopup?.show()
            ClickTracker.instance.trackClick("eventcenter_eventdetail_terminalplayback_tap")
        }

        binding.tvTalkContent.setOnClickListener {
            // When checkFloatWindowShowing returns true, the tap is dropped before the flags
            // change or the click is tracked.
            if (AppCommonUtils.checkFloatWindowShowing()) return@setOnClickListener
            // 同一时刻只允许一种音频会话，与 听筒 互斥标志维护在此处
            isIntercom = true
            isListenIn = false
            // The flags are set first because startAudioPlayback may run later, from
            // onRequestPermissionsResult or onResume, and needs to know which action was chosen.
            requestAudioPermission()
            ClickTracker.instance.trackClick("eventcenter_eventdetail_intercom_tap")
        }

        binding.tvMonitorContent.setOnClickListener {
            if (AppCommonUtils.checkFloatWindowShowing()) return@setOnClickListener
            // This mirrors the intercom handler with the two flags swapped, so at most one of them
            // is true after any tap.
            isListenIn = true
            isIntercom = false
            requestAudioPermission()
            ClickTracker.instance.trackClick("eventcenter_eventdetail_listenin_tap")
        }

        binding.tvEnter.setOnClickListener {
            // Until the detail has loaded, eventBean is null and the tap does nothing.
            eventBean?.let { bean ->
                processPopup = XPopup.Builder(this)
                    .asCustom(
                        EventCenterProcessXPopup(this, bean) { params ->
                            showLoadingDialog()
                            // The loading dialog shown above is dismissed in the eventHandleResult
                            // observer, whatever the outcome.
                            viewModel.handleEvent(params)
                            // The handling choice is tracked as soon as the request goes out,
                            // before its result is known.
                            ClickTracker.instance.trackAlertHandle(
                                "eventcenter_eventdetail_handle_tap",
                                params.handleResult,
                                params.handleType
                            )
                        }
                    )
                processPopup?.show()
            }
        }
    }

    override fun initObservers() {
        // 1. 事件详情：填充列表/Banner 与标题行
        viewModel.eventDetail.observe(this) { result ->
            if (result.isOk()) {
                // A failed or empty detail result is ignored, so the labels keep their previous
                // text and eventBean stays unchanged.
                result.data?.let { bind(it) }
            }
        }
        // 2. 从车辆详情转 Device，供对讲/听筒拨号
        viewModel.carAndStatus.observe(this) { result ->
            if (result.isOk()) {
                // device stays null until this succeeds. While it is null, requestAudioPermission
                // and resumePendingAudio return early, so the talk and monitor taps have no
                // effect.
                device = AppCommonUtils.toDevice(result.data)
            }
        }
        // 3. 事件处理结果：成功则关闭处理弹窗并刷新详情
        viewModel.eventHandleResult.observe(this) { result ->
            dismissLoadingDialog()
            // The loading dialog has already been dismissed on both branches; the process popup
            // stays open after a failure so the user can try again.
            if (result.isOk()) {
                processPopup?.dismiss()
                // The refresh goes back through bind, which rebuilds the banner and hides tvEnter
                // once handleStatus becomes 3.
                viewModel.loadEventDetail(alarmId, carId)
                ToastUtils.showShort(StringUtils.getString(R.string.process_succeed))
            } else {
                result.showMsg()
            }
        }
        // 指令下发成功后按流水号等待执行结果
        viewModel.commandSend.observe(this) { result ->
            if (result.isOk()) {
                // Only the failure branch dismisses the loading tip. On success it stays up until
                // the CommandWaiter outcome reaches onSuccess or onFail.
                result.data?.let { trackCommand(it) }
            } else {
                dismissLoadingDialog()
                result.showMsg()
            }
        }
    }

    /** 把 [EventCenterBean] 渲染到标题条、状态、地址与媒体列表 */
    private fun bind(w: EventCenterBean) {
        // The cached bean is what the location, broadcast and process handlers read.
        eventBean = w
        // An alarmType with no match in getAllAlarmTypes shows the unknown string.
        val type = AppCommonUtils.getAllAlarmTypes().firstOrNull { it.id == w.alarmType }
        // The type is matched by id. For example, an alarmType that no entry in getAllAlarmTypes
        // carries falls back to the unknown string.
        binding.tvEventDetailContent.text = type?.name ?: StringUtils.getString(R.string.unknown)
        binding.tvEventStatusContent.text = AppCommonUtils.getSecondaryAlarmTypeName(w.handleStatus)
        binding.tvEventTimeContent.text = DateUtils.formatUtcToLocal(w.alarmTime)
        binding.tvDeviceNameContent.text = w.machineName
        binding.tvImeiContent.text = w.imei
        binding.tvSpeedContent.text = AppCommonUtils.formatMileageWithUnit(w.speed, true)
        // 处理状态为 3 时隐藏“进入处理”
        binding.tvEnter.visibility = if (w.handleStatus == 3) View.GONE else View.VISIBLE
        binding.tvDeviceType.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.equipmentType))
        binding.tvDeviceTypeContent.text = w.machineNameType
        // This replaces the name that init took from the Intent.
        binding.tvUserNameContent.text = w.userName

        // Banner：图片在前，视频在后
        binding.banner.addBannerLifecycleObserver(this)
        // bind runs again after every refresh, so the lifecycle observer and indicator are set
        // again each time.
        binding.banner.setIndicator(CircleIndicator(this))
        val list = arrayListOf<MediaBean>()
        // Images are added as type 1 and the video as type 2. Entries for which StringUtils.isEmpty is
        // true are skipped.
        w.imageUrls?.forEach { if (!StringUtils.isEmpty(it)) list.add(MediaBean(1, it)) }
        if (!StringUtils.isEmpty(w.videoUrl)) {
            list.add(MediaBean(2, w.videoUrl))
        }
        // Example: if imageUrls is null and videoUrl is empty, the list becomes [MediaBean(1,
        // "")], so the banner always has at least one page.
        if (list.isEmpty()) {
            // 无媒体时放一个空图片占位
            list.add(MediaBean(1, ""))
        }
        // The previous adapter's players are released before it is replaced, so a refresh does not
        // leave them running. On the first bind mediaAdapter is null and nothing happens.
        mediaAdapter?.videoPlayers?.forEach { it.release() }
        mediaAdapter = MediaBannerAdapter(this, list)
        binding.banner.setAdapter(mediaAdapter)

        // The bean passed on is the one cached in eventBean, so an address written back by
        // requestAddress is seen by later uses of eventBean.
        if (StringUtils.isEmpty(w.address)) {
            binding.tvAddressContent.text = StringUtils.getString(R.string.location_is_being_retrieved)
            requestAddress(w)
        } else {
            binding.tvAddressContent.text = w.address
        }
    }

    /** 逆地址解析，结果同时回填 TextView 与 [EventCenterBean.address] */
    private fun requestAddress(b: EventCenterBean) {
        AddressResolver.reverseGeocode(
            b.lat, b.lon, b.latc, b.lonc, b.carId, 106,
            object : AddressResolver.AddressCallback {
                override fun onFail() {
                    // The callback can arrive after the page has started finishing. Returning here
                    // skips both the view update and the write-back to the bean.
                    if (isFinishing) return
                    binding.tvAddressContent.text = StringUtils.getString(R.string.no_data)
                    val v = StringUtils.getString(R.string.no_data)
                    // After a failure the bean holds the no-data text, so its address is no longer
                    // empty.
                    b.address = v
                }

                override fun onSuccess(address: String) {
                    if (isFinishing) return
                    binding.tvAddressContent.text = address
                    // Writing into b mutates the cached eventBean. A later loadEventDetail
                    // replaces it with a new bean from the server.
                    b.address = address
                }
            }
        )
    }

    /** 已有录音权限则 [startAudioPlayback]，否则先弹说明再申请权限 */
    private fun requestAudioPermission() {
        // The intercom/listen-in flags are already set when this returns early for a missing
        // device.
        if (device == null) return
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            startAudioPlayback()
        } else {
            // The system permission request starts only after the user confirms this explanation
            // popup; its result comes back through onRequestPermissionsResult.
            AppCommonUtils.showQueryInfoPop(this, StringUtils.getString(R.string.check_permissions)) { _ ->
                EasyPermissions.requestPermissions(
                    this, PermissionDialogs.getPermissionTip(this, permissions.toList()),
                    permissionRequestCode,
                    *permissions
                )
            }
        }
    }

    /**
     * 无悬浮窗权限时先跳转设置，否则通过 DeviceActionHelper 发起对讲或听筒。
     */
    private fun startAudioPlayback() {
        // The overlay permission is checked only after the microphone permission has been granted.
        if (!AppCommonUtils.hasFloatWindowPermission(this)) {
            AppCommonUtils.openOverlayPermissionSettings(this)
            // 从系统设置返回 [onResume] 时再执行 [resumePendingAudio]
            pendingAudioStart = true
            return
        }
        // The click handlers set the two flags exclusively, so only one branch can run.
        if (isIntercom) {
            DeviceActionHelper.showConfirmPopup(this, device)  // 对讲
        } else if (isListenIn) {
            DeviceActionHelper.showCarInfoPopup(this, device)  // 听筒
        }
    }

    /**
     * 若此前用户已点击过对讲或听筒并等待权限落定，在 [onResume] 里继续真正发起
     */
    private fun resumePendingAudio() {
        // If device is null, pendingAudioStart stays true and the attempt is retried on the next
        // resume.
        if (!pendingAudioStart || device == null) return
        // If the user came back from settings without granting the overlay, nothing is started.
        if (AppCommonUtils.hasFloatWindowPermission(this)) {
            if (isIntercom) {
                DeviceActionHelper.showConfirmPopup(this, device)
            } else if (isListenIn) {
                DeviceActionHelper.showCarInfoPopup(this, device)
            }
        }
        // The flag is cleared after any attempt, so a denied overlay is not asked about again on
        // later resumes.
        pendingAudioStart = false
    }

    /**
     * 指令下发后按流水号等待执行结果，结果回调到 [onSuccess] / [onFail]
     */
    private fun trackCommand(send: CommandSend) {
        // The activity is passed in, and per the doc above the result comes back through onSuccess
        // or onFail. Each successful send replaces the previous waiter reference.
        commandWaiter = CommandWaiter(this)
        commandWaiter?.startPolling(send.serNO)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one, but does nothing unless
        // startAudioPlayback set pendingAudioStart.
        resumePendingAudio()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The parameter shadows the field, so this.permissions names the field. The grant is
        // re-checked through EasyPermissions instead of reading grantResults.
        if (requestCode == permissionRequestCode && EasyPermissions.hasPermissions(this, *this.permissions)) {
            startAudioPlayback()
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtils.e("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases only the waiter from the latest trackCommand call, if one exists.
        commandWaiter?.release()
        // 逐个释放 Banner 内的视频播放器
        mediaAdapter?.videoPlayers?.forEach { it.release() }
    }

    /**
     * This dismisses the loading tip shown in the broadcast callback. The broadcast popup closes
     * only on success.
     */
    override fun onSuccess() {
        dismissLoadingDialog()
        ToastUtils.showShort(StringUtils.getString(R.string.transmit_succeed))
        broadcastPopup?.dismiss()
    }

    override fun onFail() {
        dismissLoadingDialog()
        // On failure the broadcast popup stays open, so the command can be sent again.
        ToastUtils.showShort(StringUtils.getString(R.string.transmit_fail))
    }
}
