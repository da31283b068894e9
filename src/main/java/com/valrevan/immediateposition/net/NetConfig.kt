package com.valrevan.immediateposition.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network settings shared by the screens: the base address and which blocking platform notices
 * are open, so that none is shown twice. As an interceptor of the file downloads it lets each
 * request through as it is.
 */
class NetConfig : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    companion object {
        @JvmField
        var isUpdateDeviceShowing = false

        @JvmField
        var isCanNotEditShowing = false

        @JvmField
        var isVersionControlShowing = false

        /**
         * Keeps the window dimmed when a popup closes, while another one still shows.
         */
        @JvmField
        var keepWindowDimmed = false

        fun getBaseUrl(): String = AddressResolver.baseUrl
    }
}
