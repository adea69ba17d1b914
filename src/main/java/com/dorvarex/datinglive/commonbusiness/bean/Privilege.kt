package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass
import java.io.Serializable

/**
 * 用户特权信息
 * 典型的value object（VO）,即值对象.
 * 仅用于数据的传递,不要包含任务业务逻辑的代码
 */
@ProguardKeepClass
data class Privilege(
    val uid: Long?,
    @Deprecated("由于特权类型增加，特权统一放到allPrivileges中")
    val expireDate: Long?,
    @Deprecated("由于特权类型增加，特权统一放到allPrivileges中")
    val enterRoomEffectType: String?,
    @Deprecated("由于特权类型增加，特权统一放到allPrivileges中")
    val enterRoomEffectUrl: String?,
    @Deprecated("由于特权类型增加，特权统一放到allPrivileges中")
    val headEffectType: String?,
    @Deprecated("由于特权类型增加，特权统一放到allPrivileges中")
    val headEffectTypeUrl: String?,
    val allPrivileges: List<UserPrivilege>?
) : Serializable
