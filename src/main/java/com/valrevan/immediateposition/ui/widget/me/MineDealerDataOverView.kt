/*
 * Shows a dealer's header card: avatar, name, an account line and three counts (clients, devices,
 * expiring), each linking to its own screen. init inflates the layout and wires every click once.
 * Callers then fill the card through setUserInfo, setDataOverView and setUserAvatar in any order,
 * since each touches only its own views. The avatar is loaded with Picasso from a token-bearing
 * image URL or from a bundled default, and the service entry opens an in-app web page whose
 * language depends on the application ID.
 */
package com.valrevan.immediateposition.ui.widget.me

import com.valrevan.immediateposition.core.util.env.EnvUtils
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valrevan.immediateposition.BuildConfig
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.DealerDataOverviewBean
import com.valrevan.immediateposition.data.entity.user.AvatarRep
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.net.NetConfig
import com.valrevan.immediateposition.net.picasso.CircleTransform
import com.valrevan.immediateposition.ui.activity.WebActivity
import com.valrevan.immediateposition.ui.activity.me.SettingActivity
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DeviceManagementActivity
import com.valrevan.immediateposition.ui.activity.me.personinfo.PersonInfoActivity
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/**
 * 经销商的数据概览
 */
class MineDealerDataOverView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    /**
     * The lazy lookups rely on the inflate in init running before setupClicks first touches them.
     */
    private val ivUserAvatar by lazy { findViewById<ImageView>(R.id.iv_user_avatar) }

    private val tvUserName by lazy { findViewById<TextView>(R.id.tv_user_name) }

    private val tvUserAccount by lazy { findViewById<TextView>(R.id.tv_user_account) }

    /**
     * The settings and service entries are LinearLayout containers, so a tap anywhere in the row's
     * area triggers them.
     */
    private val ivSetting by lazy { findViewById<LinearLayout>(R.id.iv_setting) }

    private val ivService by lazy { findViewById<LinearLayout>(R.id.iv_service) }

    private val tvClientNumber by lazy { findViewById<TextView>(R.id.tv_client_number) }

    private val tvDeviceNumber by lazy { findViewById<TextView>(R.id.tv_device_number) }

    private val tvExpireNumber by lazy { findViewById<TextView>(R.id.tv_expire_number) }

    private val ivCustomerService by lazy { findViewById<ImageView>(R.id.iv_customer_service) }

    init {
        LayoutInflater.from(context).inflate(R.layout.dealer_data_top_view, this)
        setupClicks()
    }

    private fun setupClicks() {
        // This only ever shows the customer-service icon. When the flag is off, the icon keeps
        // whatever visibility the layout gives it.
        if (PosApp.getInstance().customerServiceEnabled) {
            ivCustomerService.visibility = View.VISIBLE
        }
        ivUserAvatar.setOnClickListener {
            context.startActivity(Intent(context, PersonInfoActivity::class.java))
        }
        ivSetting.setOnClickListener {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
        ivService.setOnClickListener {
            // The page language is chosen by build: the zh-cn support page when the application ID
            // equals the base package, and the en-us page for every other application ID.
            if (BuildConfig.APPLICATION_ID == "com.valrevan.immediateposition") {
                WebActivity.start(
                    context,
                    "https://support.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID&agent_id=YOUR_AGENT_ID&group_id=YOUR_GROUP_ID&language=zh-cn",
                    context.getString(R.string.customer_service)
                )
            } else {
                WebActivity.start(
                    context,
                    "https://support.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID&agent_id=YOUR_AGENT_ID&group_id=YOUR_GROUP_ID&language=en-us",
                    context.getString(R.string.customer_service)
                )
            }
        }
        tvClientNumber.setOnClickListener {
            // 跳转客户管理页面
            context.startActivity(Intent(context, CustomerManagementActivity::class.java))
        }
        tvDeviceNumber.setOnClickListener {
            // 跳转设备管理页面
            context.startActivity(Intent(context, DeviceManagementActivity::class.java))
        }
        // The expiring count opens the reminder screen through its own start helper with a true
        // flag, rather than through a plain intent.
        tvExpireNumber.setOnClickListener {
            // 跳转到到期提醒页面
            ExpirationReminderActivity.start(context, true)
        }
    }

    /**
     * Exposes the customer-service icon so callers can act on it directly. Its visibility was
     * decided once, in setupClicks, during construction.
     */
    fun getServiceView(): View {
        return ivCustomerService
    }

    fun setUserInfo(name: String, account: String) {
        tvUserName.text = name
        // The label defaults to the account string and switches to the phone string if any of the
        // three EnvUtils checks is true. For example, account "abc" in a phone environment shows
        // the phone label, a full-width colon, then "abc".
        var userAccountTitle = context.resources.getString(R.string.account)
        if (EnvUtils.isPhoneAccountEnv() || EnvUtils.isPhoneAccountChannel() || EnvUtils.isPhoneAccountFlavor()) {
            userAccountTitle = context.resources.getString(R.string.phone)
        }
        tvUserAccount.text = userAccountTitle + "：" + account
    }

    fun setDataOverView(bean: DealerDataOverviewBean) {
        // Counts are shown in their toString form with no grouping, so 1200 appears as "1200".
        tvClientNumber.text = bean.subCount.toString()
        tvDeviceNumber.text = bean.machineCount.toString()
        tvExpireNumber.text = bean.expiringCount.toString()
    }

    fun setUserAvatar(avatarRep: AvatarRep) {
        val picasso = Picasso.with(context)
        // With image data present, the avatar comes from the server's image endpoint, built from
        // the base URL, the current token and the image id. Without it, the bundled default avatar
        // is loaded directly.
        val requestCreator: RequestCreator = if (avatarRep.data != null) {
            val avatarPath: String = NetConfig.Companion.getBaseUrl() + "image/getImage.do?token=" + AddressResolver.getToken() + "&imageId=" + avatarRep.data.imageId
            picasso.load(avatarPath)
        } else {
            picasso.load(R.mipmap.ic_default_avatar)
        }
        // Placeholder and error both use the default avatar, so it shows while loading and after a
        // failed download. Every result, including the default, passes through CircleTransform
        // before reaching the view.
        requestCreator
            .placeholder(R.mipmap.ic_default_avatar)
            .transform(CircleTransform(0))
            .error(R.mipmap.ic_default_avatar)
            .into(ivUserAvatar)
    }
}
