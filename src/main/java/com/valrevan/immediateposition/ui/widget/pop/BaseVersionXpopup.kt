/*
 * Attached popup that shows a version label, defaulting to the free_version string resource,
 * written into the inflated layout when the popup is created.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopBaseVersionBinding

class BaseVersionXpopup(
    context: Context,
    private val versionText: CharSequence = context.getString(R.string.free_version)
) : AttachPopupView(context) {
    /**
     * Assigned only in onCreate, so any read before creation throws because it is lateinit.
     */
    private lateinit var mBinding: PopBaseVersionBinding

    override fun getImplLayoutId(): Int = R.layout.pop_base_version

    override fun onCreate() {
        super.onCreate()

        mBinding = PopBaseVersionBinding.bind(popupImplView)
        mBinding.tvBaseVersion.text = versionText
    }

}
