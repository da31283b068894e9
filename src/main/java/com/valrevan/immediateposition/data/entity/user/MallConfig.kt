/*
 * One config entry, matched by mallType; status 1 sends the update popup to the app store.
 */
package com.valrevan.immediateposition.data.entity.user

data class MallConfig(val appId: Int, val id: Int, val mallType: Int, val status: Int)
