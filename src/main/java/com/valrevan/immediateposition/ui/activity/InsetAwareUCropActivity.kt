/*
 * Runs uCrop's crop screen edge to edge, so the window draws behind the system bars. The root
 * content frame is then padded by the top and bottom insets.
 */
package com.valrevan.immediateposition.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import com.valrevan.immediateposition.core.util.ui.WindowInsetsPaddingHelper
import com.yalantis.ucrop.UCropActivity

/**
 * 边到边版裁剪页：UCropActivity 的子类，按系统安全区为内容视图设置 padding。
 */
class InsetAwareUCropActivity : UCropActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 边到边：内容全屏绘制，super.onCreate 之后按安全区为内容视图套用 padding。
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // If the content frame is not found, no padding is applied.
        findViewById<View>(android.R.id.content)?.let {
            WindowInsetsPaddingHelper.applyWindowInsetsPadding(it, applyTop = true, applyBottom = true)
        }
    }
}
