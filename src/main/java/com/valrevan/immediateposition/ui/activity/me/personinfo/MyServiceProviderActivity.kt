/*
 * Shows an enterprise's details, read from the JSON "data" extra as UserInformation: name,
 * contact, phone, email, address and a logo. Each text field goes through setTextOrPlaceholder,
 * and a non-empty phone number becomes tappable to open the dialer. All of this runs in init,
 * while initView and initObservers are empty.
 */
package com.valrevan.immediateposition.ui.activity.me.personinfo

import android.content.Intent
import android.net.Uri
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.databinding.ActivityMyServiceProviderBinding

/**
 * 企业详情
 */
class MyServiceProviderActivity : BaseVMActivity<ActivityMyServiceProviderBinding>() {

    override fun init() {
        intent?.let {
            val info = GsonUtils.fromJson(it.getStringExtra("data"), UserInformation::class.java)
            // When parsing yields null, every field keeps its layout default and no placeholder is
            // applied.
            info?.let { item ->
                setTextOrPlaceholder(binding.tvServiceProvider, item.entName)
                setTextOrPlaceholder(binding.tvContact, item.linkMan)
                setTextOrPlaceholder(binding.tvContactNumber, item.phone)
                setTextOrPlaceholder(binding.tvEmail, item.email)
                setTextOrPlaceholder(binding.tvAddress, item.address)

                // An empty URL shows the launcher icon directly, and a failed load falls back to
                // the same icon through error().
                if (StringUtils.isNotEmpty(item.imageUrl)) {
                    Glide.with(this).load(item.imageUrl).circleCrop().error(R.mipmap.icon_launcher).into(binding.ivServiceProvider)
                } else {
                    binding.ivServiceProvider.setImageResource(R.mipmap.icon_launcher)
                }

                if (StringUtils.isNotEmpty(item.phone)) {
                    binding.tvContactNumber.setOnClickListener {

                        // ACTION_DIAL opens the dialer with the number filled in, such as
                        // "tel:123", and leaves placing the call to the user.
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:" + item.phone)
                        intent.data = data
                        this.startActivity(intent)

                    }
                }

            }

        }

        binding.title.ivBack.setOnClickListener {
            finish()
        }

        binding.title.tvTitle.text = getString(R.string.service_provider_info)
    }

    override fun initView() {

    }

    override fun initObservers() {

    }


    /**
     * Null, empty or whitespace-only content shows the unreported text in the secondary color.
     * Anything else is shown as it is in the main color.
     */
    fun setTextOrPlaceholder(textView: TextView, content: String?) {
        if (content != null && content.isNotBlank()) {
            textView.setTextColor(ColorUtils.getColor(R.color.text_main))
            textView.text = content
        } else {
            textView.setTextColor(ColorUtils.getColor(R.color.text_secondary))
            textView.text = getString(R.string.unreported)
        }
    }
}
