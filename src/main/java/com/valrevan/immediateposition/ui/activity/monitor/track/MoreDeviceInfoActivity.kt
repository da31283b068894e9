/*
 * Shows the details of one vehicle's device. It reads a car id from the launching intent, asks the
 * view model for the car status, car info, uploaded files, machine type and owner data, and binds
 * each LiveData result into the layout as it arrives. onResume starts the status and file loads.
 * Binding the status sets mCarAndStatus and then starts the car-info, enterprise, machine-type and
 * reverse-geocode requests, so most other methods need that field set first. The large device
 * image has two sources that can arrive in either order: an uploaded picture, or a car-type icon
 * drawn from the status. The imageLoadFailed flag decides which of them refreshImageIfReady may
 * draw.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.MachineType
import com.valrevan.immediateposition.data.entity.command.FileUpload
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.databinding.ActivityMoreDeviceInfoBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.net.ApiService
import com.valrevan.immediateposition.ui.activity.monitor.DeviceParentActivity
import com.valrevan.immediateposition.ui.widget.dialog.GeneralDialog
import kotlin.jvm.JvmStatic
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 设备详情页
 */
class MoreDeviceInfoActivity : BaseVMActivity<ActivityMoreDeviceInfoBinding>(),
    View.OnClickListener {
    /**
     * Comes from the "carId" intent extra in initData. It is passed to every view-model load and
     * to the edit, icon and owner screens. Reading it before initData runs throws, because it is
     * lateinit.
     */
    private lateinit var mCarId: String
    private var isServiceSuspended = false
    /**
     * Assigned only in bindCarAndStatus. Click handlers and image refreshes check isInitialized
     * before reading it, because they can run before the first status result arrives.
     */
    private lateinit var mCarAndStatus: CarAndStatus

    // 标志位：图片是否有有效远程地址，为 false 时显示本地图标
    private var imageLoadFailed = false
    private var pageSize = ""
    /**
     * Rebuilt from each CarAndStatus in bindCarAndStatus. Its carStatus is copied only on the
     * non-suspended branch, so a suspended device keeps whatever status an earlier bind stored.
     */
    private val device = Device()

    // 设备详情图片
    private fun loadDeviceImage(ivDeviceImage: RoundedImageView, carAndStatus: CarAndStatus) {
        // A non-numeric carType becomes 0, so "abc" is treated like type 0 by every check below.
        val carType = carAndStatus.carType.toIntOrNull() ?: 0
        // 自定义车型使用远程图标
        if (carType == 16) {
            val url = carAndStatus.customCarTypeUrl
            if (!url.isNullOrEmpty()) {
                // The return keeps the local icon lookup below from overwriting the remote
                // request. An empty URL for carType 16 falls through to the local icon instead.
                Glide.with(this)
                    .load(carAndStatus.customCarTypeUrl)
                    .placeholder(R.mipmap.ic_default)
                    .into(ivDeviceImage)
                return
            }
        }

        // The drawable depends on carStatus as well as type. updateMachineType overwrites
        // carStatus.runStatus and then calls refreshImageIfReady, so the icon follows the latest
        // run status.
        val carIconDrawable = CarIconUtils.getCarIconDrawable(carType, carAndStatus.carStatus)

        if (carIconDrawable != null) {
            ivDeviceImage.setImageDrawable(carIconDrawable)
        } else {
            // When no status-specific drawable exists, the static logo matching carType is used.
            loadCarTypeIcon(ivDeviceImage, carAndStatus)
        }
    }

    // 设备顶部icon
    private fun loadDeviceIcon(carAndStatus: CarAndStatus) {
        // The small header icon is always redrawn. The large image is redrawn only if no uploaded
        // picture is currently being shown.
        loadCarTypeIcon(mBinding.ivDeviceIcon, carAndStatus)
        refreshImageIfReady()
    }

    private fun loadCarTypeIcon(view: RoundedImageView, carAndStatus: CarAndStatus) {
        // Devices whose machineTypeAscription passes DeviceTypes.isAscriptionType use a separate
        // logo set. Both the remote placeholder and the local lookup below use that same list.
        val typeList =
            if (DeviceTypes.isAscriptionType(carAndStatus.machineTypeAscription)) {
                AppCommonUtils.getSpecialDeviceLogos()
            } else {
                AppCommonUtils.getDeviceLogoList()
            }

        val carType = carAndStatus.carType.toIntOrNull() ?: 0

        // 自定义车型使用远程图标
        if (carType == 16) {
            val url = carAndStatus.customCarTypeUrl
            if (!url.isNullOrEmpty()) {
                Glide.with(this)
                    .load(carAndStatus.customCarTypeUrl)
                    .placeholder(typeList.firstOrNull { carType == it.carType }?.resId ?: R.mipmap.ic_default)
                    .into(view)
                return
            }
        }

        // The first logo with a matching carType wins. If none matches, the view keeps whatever
        // image it already had.
        for (item in typeList) {
            if (carType == item.carType) {
                view.setImageResource(item.resId)
                break
            }
        }
    }

    /**
     * Registered on clLonLat and clAddress only when the service is not suspended, and removed
     * otherwise. It copies the text as displayed, so "-" is copied when no status exists. The
     * click is tracked even when nothing was copied.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_lon_lat -> {
                if (::mCarAndStatus.isInitialized) {
                    TextHelper.copyToClipboard(this@MoreDeviceInfoActivity, mBinding.tvDeviceLonLat.text.toString())
                }
                ClickTracker.instance.trackClick("vehicledetails_copycoordinates_tap")
            }
            R.id.cl_address -> {
                if (::mCarAndStatus.isInitialized) {
                    TextHelper.copyToClipboard(this@MoreDeviceInfoActivity, mBinding.tvDeviceAddress.text.toString())
                }
                ClickTracker.instance.trackClick("vehicledetails_copycurrentlocation_tap")
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun initListener() {
        mBinding.flStart.setOnClickListener {
            finish()
            ClickTracker.instance.trackClick("vehicledetails_edit_back_tap")
        }

        // 复制IMEI
        mBinding.ivCopyImei.setOnClickListener {
            if (::mCarAndStatus.isInitialized) {
                // Copies the IMEI line and the SIM line exactly as formatted on screen, labels
                // included, joined by a newline.
                TextHelper.copyToClipboard(
                    this,
                    "${mBinding.tvDeviceImei.text}\n${mBinding.tvDeviceSimno.text}"
                )
            }
            ClickTracker.instance.trackClick("vehicledetails_copyimeiicon_tap")
        }

        mBinding.tvEdit.setOnClickListener {
            // onResume reloads status and files on return from this screen, so edits made there
            // show up here.
            DeviceDetailInfoActivity.start(this, mCarId)
            ClickTracker.instance.trackClick("vehicledetails_editicon_tap")
        }

        mBinding.linearIcon.setOnClickListener {
            DeviceIconActivity.start(this, mCarId)
        }

        mBinding.clIccid.setOnClickListener {
            // 复制Iccid
            if (::mCarAndStatus.isInitialized) {
                TextHelper.copyToClipboard(this, mBinding.tvDeviceIccid.text.toString())
            }
            ClickTracker.instance.trackClick("vehicledetails_copyiccid_tap")
        }

        // View.OnScrollChangeListener needs API 23, which is why initListener and init carry
        // @RequiresApi(M).
        mBinding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            println("scrollY:$scrollY  oldScrollY$oldScrollY")
            // The style switches only when crossing the 15dp threshold in the direction of motion.
            // At density 3 the threshold is 45px, so a scroll from 40 to 50 collapses the header
            // and a scroll back to 44 restores it.
            if (scrollY > oldScrollY) { // 向上滑动
                if (scrollY >= DensityUtil.dp2px(15f)) {
                    applyScrollStyle(true)
                }
            } else { // 向下滑动
                if (scrollY < DensityUtil.dp2px(15f)) {
                    applyScrollStyle(false)
                }
            }
        })

        // The owner-customer row starts hidden in initView. loadEnterpriseInfo makes it visible
        // only when the enterprise name is non-null.
        mBinding.clCustomer.setOnClickListener {
            // 业主客户
            val intent = Intent(this, DeviceParentActivity::class.java)
            intent.putExtra("carId", mCarId)
            startActivity(intent)
            ClickTracker.instance.trackClick("vehicledetails_viewownercustomer_tap")
        }

        mBinding.clSatellite.setOnClickListener {
            // bindCarAndStatus sets "-" when satelliteId is empty, so in that case nothing is
            // copied and no toast appears.
            if (!StringUtils.isEmpty(mBinding.tvSatellite.text) && mBinding.tvSatellite.text != "-") {
                ClipboardUtils.copyText(mBinding.tvSatellite.text)
                showToast(getString(R.string.copy))
            }
        }
    }

    /**
     * True, meaning scrolled past the threshold, switches to dark icons and title, hides the
     * background image and gives the bottom bar a white background. False restores the white icons
     * over the visible background.
     */
    private fun applyScrollStyle(collapseExpired: Boolean) {
        if (collapseExpired) {
            mBinding.ivBack.setImageResource(R.drawable.icon_back_black)
            mBinding.tvTitle.setTextColor(ColorUtils.getColor(R.color.font_color_1))
            mBinding.tvEdit.setImageResource(R.drawable.icon_car_edit_black)
            mBinding.ivBg.visibility = View.GONE
            mBinding.llBottom.setBackgroundColor(ColorUtils.getColor(R.color.white))
        } else {
            mBinding.ivBack.setImageResource(R.drawable.icon_back_white)
            mBinding.tvTitle.setTextColor(ColorUtils.getColor(R.color.white))
            mBinding.tvEdit.setImageResource(R.drawable.icon_car_edit_white)
            mBinding.ivBg.visibility = View.VISIBLE
            mBinding.llBottom.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * The Retrofit call is asynchronous and its callbacks touch views. It reads
     * mCarAndStatus.entId, so it must run only after bindCarAndStatus assigns that field, which is
     * its only caller. On failure it does nothing, and the customer row keeps its current
     * visibility.
     */
    private fun loadEnterpriseInfo() {
        val apiInterface: ApiService = AddressResolver.getApiService()
        val call = apiInterface.getEnterpriseInfo(mCarAndStatus.entId)
        call.enqueue(object : Callback<UResponse<EnterpriseInfoBean>> {
            override fun onResponse(
                call: Call<UResponse<EnterpriseInfoBean>>,
                response: Response<UResponse<EnterpriseInfoBean>>
            ) {
                try {
                    val uResponse = response.body()
                    if (uResponse != null && uResponse.data != null && uResponse.isOk) {
                        // A null entName leaves the row as it was. A body that is not ok is
                        // ignored the same way, and any exception while binding is only logged.
                        if (uResponse.data!!.entName != null) {
                            mBinding.clCustomer.visibility = View.VISIBLE
                            mBinding.tvCustomerTitle.text =
                                String.format("%s:", StringUtils.getString(R.string.customer))
                            mBinding.tvCustomer.text = uResponse.data!!.entName
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
            }

            override fun onFailure(call: Call<UResponse<EnterpriseInfoBean>>, t: Throwable) {
                // ignore
            }
        })
    }

    /**
     * Sends both coordinate pairs, lat/lon and latc/lonc, plus the car id to the resolver.
     * bindCarAndStatus calls this only when carStatus is non-null.
     */
    private fun loadAddress() {
        val lat = mCarAndStatus.carStatus.lat
        val lon = mCarAndStatus.carStatus.lon
        val latc = mCarAndStatus.carStatus.latc
        val lonc = mCarAndStatus.carStatus.lonc

        AddressResolver.reverseGeocode(
            lat, lon, latc, lonc,
            mCarAndStatus.carId,
            110,
            object : AddressResolver.AddressCallback {
                override fun onSuccess(address: String?) {
                    // An empty address keeps the previous text. Results arriving after the
                    // activity started finishing or was destroyed are dropped, so views of a
                    // closing screen are not touched.
                    if (!StringUtils.isEmpty(address) && !isFinishing && !isDestroyed) {
                        mBinding.tvDeviceAddress.text = address
                    }
                }

                override fun onFail() {}
            })
    }

    private fun initPageSize() {
        // Stores "5" when AppCommonUtils.isFeatureAvailable() returns true and "10" otherwise.
        pageSize = if (AppCommonUtils.isFeatureAvailable()) {
            "5"
        } else {
            "10"
        }
    }

    /**
     * The dialog shows the user's phone and enterprise name. It is reached only through the
     * userInformation observer, whose load starts from the suspended-service branch.
     */
    private fun showOwnerInfo(user: UserInformation) {
        GeneralDialog(this)
            .setPhone(user.phone)
            .setTips(user.entName)
            .show()
    }

    private fun initTitleLabels() {
        setTitleText(mBinding.tvDeviceModelNumberTitle, R.string.car_device_type)
        setTitleText(mBinding.tvActiveTimeTitle, R.string.active_time)
        setTitleText(mBinding.tvDeviceExpireTitle, R.string.device_deadline)
        setTitleText(mBinding.tvCustomerTitle, R.string.customer)
        setTitleText(mBinding.tvDeviceIccidTitle, R.string.iccid)
        setTitleText(mBinding.tvDeviceAddressTitle, R.string.current_location)
        setTitleText(mBinding.tvCarNumberTitle, R.string.car_number_title)
        setTitleText(mBinding.tvDeviceMaintenanceKilometersTitle, R.string.maintenance_kilometers)
        setTitleText(mBinding.tvDeviceBeforeNextMaintenanceTitle, R.string.before_next_maintenance)
        setTitleText(mBinding.tvServicePersonTitle, R.string.servicePerson)
        setTitleText(mBinding.tvServicePhoneTitle, R.string.servicePhone)
    }

    private fun setTitleText(textView: TextView, @StringRes stringRes: Int) {
        // Formats the resource string followed by a colon. Every label here uses the same pattern.
        textView.text = String.format("%s:", StringUtils.getString(stringRes))
    }

    fun showLoadError() {
        showToast(getString(R.string.server_error))
    }

    /**
     * For machineTypeAscription 1 the service labels become agent labels. Driver name and phone
     * rows are hidden when empty and get empty text. Platform admins see agentRemark; everyone
     * else sees remark.
     */
    fun bindCar(car: Car) {
        if (car.machineTypeAscription == 1) {
            mBinding.tvServicePersonTitle.text = String.format("%s:", StringUtils.getString(R.string.agent))
            mBinding.tvServicePhoneTitle.text = String.format("%s:", StringUtils.getString(R.string.agent_phone))
            mBinding.tvServiceMarkTitle.text = String.format("%s:", StringUtils.getString(R.string.remark))
        } else {
            mBinding.tvServicePersonTitle.text = String.format("%s:", StringUtils.getString(R.string.servicePerson))
            mBinding.tvServicePhoneTitle.text = String.format("%s:", StringUtils.getString(R.string.servicePhone))
        }
        mBinding.tvServicePerson.visibility =
            if (StringUtils.isEmpty(car.driverName)) View.GONE else View.VISIBLE
        mBinding.tvServicePerson.text = if (StringUtils.isEmpty(car.driverName)) "" else car.driverName
        mBinding.tvServicePhone.visibility =
            if (StringUtils.isEmpty(car.driverTel)) View.GONE else View.VISIBLE
        mBinding.tvServicePhone.text = if (StringUtils.isEmpty(car.driverTel)) "" else car.driverTel
        // Sets the remark label for both branches, so it overwrites the value written above for
        // ascription 1.
        mBinding.tvServiceMarkTitle.text = String.format("%s:", getString(R.string.remark))
        if (AppCommonUtils.isPlatformAdmin()) {
            mBinding.tvServiceMark.text = car.agentRemark
        } else {
            mBinding.tvServiceMark.text = car.remark
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindCarAndStatus(data: CarAndStatus) {
        // Must be assigned first, because loadDeviceIcon, refreshImageIfReady and
        // loadEnterpriseInfo all read mCarAndStatus.
        mCarAndStatus = data
        if (data.machineTypeAscription == 1) {
            mBinding.tvTitle.text = getString(R.string.special_device_detail)
        }
        loadDeviceIcon(data)
        // Each status bind, including the one after every onResume, also reloads car info (handled
        // by bindCar) and enterprise info.
        loadCarData()
        loadEnterpriseInfo()
        mBinding.tvDeviceName.text = data.machineName
        // An empty IMEI leaves the previous IMEI text and copy-icon visibility unchanged.
        if (!TextUtils.isEmpty(data.imei)) {
            mBinding.tvDeviceImei.text = String.format(StringUtils.getString(R.string.more_imei), data.imei)
            mBinding.ivCopyImei.visibility = View.VISIBLE
        }
        // Missing SIM numbers show the label followed by ": -". Present ones have no space after
        // the colon.
        mBinding.tvDeviceSimno.text = if (!TextUtils.isEmpty(data.simNO)) {
            getString(R.string.simno) + ":" + data.simNO
        } else {
            getString(R.string.simno) + ": " + "-"
        }
        mBinding.tvActiveTime.text =
            if (data.activeTime != null) DateUtils.toLocalDate(data.activeTime) else "-"
        mBinding.tvDeviceExpire.text =
            if (data.serviceTime != null) DateUtils.toLocalDate(data.serviceTime) else "-"
        if (DeviceTypes.isAscriptionType(data.machineTypeAscription)) {
            mBinding.tvCarNumberTitle.text = getString(R.string.number) + ":"
        } else {
            mBinding.tvCarNumberTitle.text = getString(R.string.car_number_title) + ":"
        }
        mBinding.tvCarNumber.text = data.carNO
        mBinding.tvDeviceIccid.text = if (data.iccid.isNullOrEmpty()) "-" else data.iccid
        // The VIN row shows only for machineType "130" or "138". A missing or empty VIN shows "-".
        mBinding.clVinno.visibility =
            if (data.machineType == "130" || data.machineType == "138") {
                mBinding.tvCarVinNo.text =
                    data.carStatus?.vin?.takeIf { it.isNotEmpty() } ?: "-"
                View.VISIBLE
            } else {
                View.GONE
            }

        val showSatellite = data.satelliteId
        mBinding.tvSatellite.text =
            if (!showSatellite.isNullOrEmpty()) data.satelliteId else "-"

        device.apply {
            carId = data.carId
            carNO = data.carNO
            machineName = data.machineName
            carType = data.carType?.toIntOrNull() ?: 0
            imei = data.imei
            machineType = data.machineType.toInt()
            customCarTypeUrl = data.customCarTypeUrl
            // String.toBoolean is true only for "true", ignoring case. Any other value, such as
            // "1", gives false.
            wireless = data.wireless.toBoolean()
        }

        // The machine-type request runs only when carId parses as a Long. Its result supplies the
        // model name and the runStatus merged into the icon.
        data.carId?.toLongOrNull()?.let { viewModel.loadMachineType(it) }

        // A serviceState other than "1" or "2", including null, takes the normal branch: location
        // rows become tappable and show real data. "1" and "2" take the masked branch.
        if (!data.serviceState.equals("1") && !data.serviceState.equals("2")) {
            mBinding.clLonLat.setOnClickListener(this)
            mBinding.clAddress.setOnClickListener(this)
            mBinding.ivArrowEnd2.visibility = View.VISIBLE
            mBinding.ivArrowEnd3.visibility = View.VISIBLE

            if (data.carStatus != null) {
                device.carStatus = data.carStatus
                loadAddress()
            } else {
                mBinding.tvDeviceAddress.text = "-"
            }
            mBinding.tvDeviceSignalTime.text =
                if (data.carStatus != null) DateUtils.formatLocalDateTime(data.carStatus.heartTime) else "-"
            mBinding.tvDeviceGpsTime.text =
                if (data.carStatus != null) DateUtils.formatLocalDateTime(data.carStatus.pointTime) else "-"
            mBinding.tvDeviceLonLat.text = if (data.carStatus != null) {
                // The domestic environment shows the latc/lonc pair, others the raw lat/lon. Both
                // show longitude first, separated by a comma and two spaces.
                if (EnvUtils.isDomesticEnv()) {
                    "${data.carStatus.lonc},  ${data.carStatus.latc}"
                } else {
                    "${data.carStatus.lon},  ${data.carStatus.lat}"
                }
            } else {
                "-"
            }
        } else {
            // Masked branch: the expiry is shown in red, copy taps and arrows are removed, and
            // each location and time field shows asterisks.
            isServiceSuspended = true
            mBinding.tvDeviceExpireTitle.setTextColor(ColorUtils.getColor(R.color.red))
            mBinding.tvDeviceExpire.setTextColor(ColorUtils.getColor(R.color.red))
            mBinding.clLonLat.setOnClickListener(null)
            mBinding.clAddress.setOnClickListener(null)
            mBinding.ivArrowEnd2.visibility = View.GONE
            mBinding.ivArrowEnd3.visibility = View.GONE
            mBinding.tvDeviceLonLat.text = "******"
            mBinding.tvDeviceSignalTime.text = "******"
            mBinding.tvDeviceGpsTime.text = "******"
            mBinding.tvDeviceAddress.text = "******"

            // Owner information is requested only when activeTime is non-empty. Its result opens
            // the owner dialog.
            if (!TextUtils.isEmpty(data.activeTime)) {
                viewModel.loadUserInformationById(data.entId)
            }
        }
    }

    // 设备详情
    private fun loadCarData() {
        viewModel.loadCarInfo(mCarId)
    }

    private fun loadCarWithStatus(id: String) {
        viewModel.loadCarAndStatus(id)
    }

    private fun loadCarTags(id: String) {
        viewModel.loadCarFile(id)
    }

    private fun refreshImageIfReady() {
        // carFileResult can arrive before carAndStatus. In that case this call does nothing, and
        // the later bindCarAndStatus → loadDeviceIcon call draws the image instead.
        if (!imageLoadFailed && ::mCarAndStatus.isInitialized) {
            // Clearing cancels any Glide request still bound to the view, such as a remote icon. A
            // late result therefore cannot replace the image drawn next.
            Glide.with(this).clear(mBinding.ivDeviceImage)
            loadDeviceImage(mBinding.ivDeviceImage, mCarAndStatus)
        }
    }

    private fun applyUploadedImage(fileUpload: FileUpload?) {
        // The flag becomes true exactly when a non-empty uploaded URL exists, and blocks
        // refreshImageIfReady while that picture is displayed. A null or empty URL sets it to
        // false and draws the car-type image instead.
        imageLoadFailed = !fileUpload?.url.isNullOrEmpty()
        if (imageLoadFailed) {
            Glide.with(this)
                .load(fileUpload?.url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the flag is cleared, and the fallback is posted to the view's
                        // message queue instead of running inside Glide's callback. Returning true
                        // tells Glide the failure is handled, so it sets no error drawable on the
                        // target.
                        imageLoadFailed = false
                        mBinding.ivDeviceImage.post { refreshImageIfReady() }
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the loaded picture into the view itself.
                        return false
                    }

                })
                .into(mBinding.ivDeviceImage)
        } else {
            refreshImageIfReady()
        }
    }

    fun initData() {
        // A missing extra gives an empty id, which is still passed to every load.
        mCarId = intent.getStringExtra("carId").orEmpty()
    }

    override fun initView() {
        setupStatusBar()
        initPageSize()
        mBinding.clCustomer.visibility = View.GONE
        // The customer label set here is overwritten with the same format when the enterprise name
        // arrives.
        initTitleLabels()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun init() {
        // initData runs before initListener, so mCarId is set before any listener can read it.
        initData()
        initListener()
    }

    override fun initObservers() {
        // Each view-model LiveData may be null and is then skipped. A failed car-info result is
        // ignored silently.
        viewModel.carResult?.observe(this) {
            if (it.isOk) {
                bindCar(it.data)
            }
        }

        viewModel.carAndStatus?.observe(this) {
            if (it.isOk) {
                bindCarAndStatus(it.data)
            } else {
                // Only the status load reports failure to the user, because every other field on
                // the page depends on it.
                showLoadError()
            }
        }

        viewModel.userInformation?.observe(this) {
            if (it.isOk) {
                showOwnerInfo(it.data)
            }
        }

        viewModel.carFileResult?.observe(this) {
            if (it.isOk) {
                applyUploadedImage(it.data)
            } else {
                // If the file load fails, the car-type image is drawn, provided the status has
                // already been bound.
                refreshImageIfReady()
            }
        }

        viewModel.machineType?.observe(this) {
            if (it.isOk) {
                updateMachineType(it.data)
            }
        }
    }

    private fun updateMachineType(machineType: MachineType?) {
        // A null model or an empty name shows "-".
        mBinding.tvDeviceModelNumber.text =
            if (StringUtils.isEmpty(machineType?.machineTypeName)) "-" else machineType?.machineTypeName ?: "-"
        // 将 machineType 的运行状态合并到 carStatus
        if (machineType != null && ::mCarAndStatus.isInitialized) {
            val carStatus = mCarAndStatus.carStatus
            if (carStatus != null) {
                carStatus.runStatus = machineType.runStatus
                // The merged runStatus can change the status-based icon, so the large image is
                // redrawn when no uploaded picture holds it.
                refreshImageIfReady()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made on the edit and icon screens. Each
        // status result then triggers the car-info, enterprise, machine-type and address requests
        // again.
        loadCarWithStatus(mCarId)
        loadCarTags(mCarId)
    }

    companion object {
        @JvmStatic
        fun start(ctx: Context, carId: String) {
            // Only "carId" is passed, and initData reads it.
            val intent = Intent(ctx, MoreDeviceInfoActivity::class.java)
            intent.putExtra("carId", carId)
            ctx.startActivity(intent)
        }

        @JvmStatic
        fun startExpired(ctx: Context, carId: String, isExpire: Boolean) {
            val intent = Intent(ctx, MoreDeviceInfoActivity::class.java)
            intent.putExtra("carId", carId)
            // Adds the "isExpire" boolean extra alongside the car id.
            intent.putExtra("isExpire", isExpire)
            ctx.startActivity(intent)
        }
    }
}
