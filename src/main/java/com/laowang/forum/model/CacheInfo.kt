package com.laowang.forum.model

/**
 * 缓存管理列表的一行：页面地址、保存时间（毫秒）与大小（字节）
 */
data class CacheInfo(val url: String, val timestamp: Long, val size: Long)
