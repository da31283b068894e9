/*
 * Carries one update record: version number and id, release-notes HTML, download URL, updateType
 * and per-store config entries, all read by the update popup.
 */
package com.valrevan.immediateposition.data.entity.user

data class UpdateBean(
    var appType: Int,
    var createTime: String,
    var id: Int,
    var packageUrl: String,
    var status: Int,
    var updateContent: String,
    var updateTime: String,
    var updateType: Int,
    var versionId: Long,
    var versionNumber: String,
    var config: MutableList<MallConfig>
)
