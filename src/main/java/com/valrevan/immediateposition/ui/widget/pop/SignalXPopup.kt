/*
 * A centred XPopup that explains one signal level. In onCreate, the level string "1" to "5"
 * selects the title text, description text and icon resource. Any other value leaves those views
 * as the layout defines them. The popup is as wide as the screen, and the confirm button closes
 * it.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.graphics.drawable.Drawable

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ResourceUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopSignalBinding

class SignalXPopup(context: Context, var signalLevel: String) :
    CenterPopupView(context) {

    /**
     * Stays null until onCreate binds the layout, so every use goes through a null-safe call.
     */
    private var mBinding: PopSignalBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_signal
    }

    override fun getPopupWidth(): Int {
        // Full display width in pixels, so the centred popup spans edge to edge.
        return (context.resources.displayMetrics.widthPixels)
    }

    override fun onCreate() {
        mBinding = PopSignalBinding.bind(popupImplView)

        // Level strings are one higher than the resource suffixes: "1" uses signal_level_0 and
        // signal1, and "5" uses signal_level_4 and signal5.
        when (signalLevel) {
            "1" -> {
                setTitle(StringUtils.getString(R.string.signal_level_0))
                mBinding?.tvContent?.text = StringUtils.getString(R.string.signal_level_0_desc)
                setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.signal1))
            }
            "2" -> {
                setTitle(StringUtils.getString(R.string.signal_level_1))
                mBinding?.tvContent?.text = StringUtils.getString(R.string.signal_level_1_desc)
                setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.signal2))
            }
            "3" -> {
                setTitle(StringUtils.getString(R.string.signal_level_2))
                mBinding?.tvContent?.text = StringUtils.getString(R.string.signal_level_2_desc)
                setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.signal3))
            }
            "4" -> {
                setTitle(StringUtils.getString(R.string.signal_level_3))
                mBinding?.tvContent?.text = StringUtils.getString(R.string.signal_level_3_desc)
                setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.signal4))
            }
            "5" -> {
                setTitle(StringUtils.getString(R.string.signal_level_4))
                mBinding?.tvContent?.text = StringUtils.getString(R.string.signal_level_4_desc)
                setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.signal5))
            }
        }
        mBinding?.tvConfirm?.setOnClickListener {
            dismiss()
        }
    }


    /**
     * Prefixes the given text with the signal label and a space. For "3" the title becomes the
     * signal string, a space, then the signal_level_2 text. Before onCreate the binding is null
     * and nothing happens.
     */
    fun setTitle(title: String) {
        mBinding?.tvTitle?.run {
            text = StringUtils.getString(R.string.signal) + " " + title
        }
    }

    fun setTitleDrawableEnd(drawable: Drawable?) {
    }
}
