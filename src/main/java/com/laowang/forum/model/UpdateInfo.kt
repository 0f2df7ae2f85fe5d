package com.laowang.forum.model

/**
 * 更新接口的应答；status 0 为已是最新，1 为有新版本
 */
data class UpdateInfo(
    val status: Int,
    val note: String?,
    val url: String,
    val yuming_vpn: String?,
    val md5: String?,
    val check_url: List<String>?
)
