/*
 * Models a user that is stored as an ObjectBox entity, parsed from JSON by UserInfoDeserializer,
 * and carried in a Parcel as its Gson JSON. The deserializer either builds a placeholder for
 * accountState 3 or passes the JSON tree to a cached reflective adapter. createFromParcel also
 * calls Gson fromJson, so parcelled users go through the same deserializer. The nickName getter
 * and the display helpers read strings from the app context that AppConfig2 returns.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import android.os.Parcel
import android.os.Parcelable

import com.dorvarex.datinglive.commonbusiness.R
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.Excluder
import com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory
import com.google.gson.reflect.TypeToken

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient

import java.lang.reflect.Type

import kotlinx.android.parcel.Parcelize

import tv.athena.annotation.ProguardKeepClass

/**
 * The class-level JsonAdapter sends Gson parses of UserInfo, nested ones included, to
 * UserInfoDeserializer.
 */
@Entity
@JsonAdapter(UserInfo.UserInfoDeserializer::class)
@ProguardKeepClass
open class UserInfo : Parcelable {

    /**
     * Because the id is assignable, ObjectBox keeps the uid set here as the key instead of
     * generating its own.
     */
    @Id(assignable = true)
    var uid = 0L

    /******************************注意新增请修改UserInfoDeserializer************************************
     */
    var certificationStatus = 0
    var sex: Int = -1
    var age: Int = -1
    var userType = 1    //用户类型,1普通用户,2职业女士,3职业男士
    var avatar: String = ""
    var edu: Int = -1
    var nickName: String = ""
        get() {
            if (accountState == 3) {
                return AppConfig2.getAppContext().getString(R.string.commonBusiness_invalid_user)
            }
            return field
        }
    var declaration: String? = null
    var height: Int = -1
    var province: String? = null
    var city: String? = null
    var area: String? = null
    /**
     * Defaults to the construction time, so a parsed user whose JSON has no createTime gets the
     * time it was parsed.
     */
    var createTime: Long = System.currentTimeMillis()
    var accountState = 1    //用户状态,3为失效用户
    var hdAvatar: String = ""
    var supervisor = 0
    var avatarAuditStatus = 0   //0 默认审核状态
    /******************************注意修改UserInfoDeserializer************************************
     */
    @Transient
    var privilege: Privilege? = null

    /**
     * accountState 3 takes priority over userType. Otherwise userType 2 or 3 adds a prefix:
     * userType 2 with nickName Ann gives the female matcher label, a space, then Ann.
     */
    fun getNickName2Display(): String {
        return if (accountState == 3) {
            AppConfig2.getAppContext().getString(R.string.commonBusiness_invalid_user)
        } else {
            when (userType) {
                2 -> AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_female) + " " + nickName
                3 -> AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_male) + " " + nickName
                else -> nickName
            }
        }
    }

    /**
     * Uses the same userType mapping as getNickName2Display, but ignores accountState.
     */
    fun getUserTypeText(): String {
        return when (userType) {
            2 -> AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_female)
            3 -> AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_male)
            else -> ""
        }
    }

    /**
     * Leaves out hdAvatar, avatarAuditStatus and privilege, and prints nickName through its
     * getter, so an invalid user shows the masked name.
     */
    override fun toString(): String {
        var content = ""
        content += "uid=$uid, "
        content += "certificationStatus=$certificationStatus, "
        content += "sex=$sex, "
        content += "age=$age, "
        content += "userType=$userType, "
        content += "avatar='$avatar', "
        content += "edu=$edu, "
        content += "nickName='$nickName', "
        content += "declaration=$declaration, "
        content += "height=$height, "
        content += "province=$province, "
        content += "city=$city, "
        content += "area=$area, "
        content += "createTime=$createTime, "
        content += "accountState=$accountState,"
        content += "supervisor=$supervisor"
        return "UserInfo($content)"
    }


    override fun describeContents(): Int = 0

    /** Writes the user as the JSON the server sends, which createFromParcel reads back. */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            // UserInfoDeserializer handles this parse, so a parcelled user with accountState 3
            // comes back holding only uid and accountState.
            override fun createFromParcel(source: Parcel): UserInfo = Gson().fromJson(source.readString(), UserInfo::class.java)
            override fun newArray(size: Int) = arrayOfNulls<UserInfo>(size)
        }
    }
    class UserInfoDeserializer : JsonDeserializer<UserInfo> {
        companion object {
            // 反射构造的适配器,避免再次走 @JsonAdapter 造成递归
            private val typeAdapter: TypeAdapter<UserInfo> by lazy {
                // No instance creators are registered, so objects are built with UserInfo's no-arg
                // constructor and keep its defaults for any absent keys.
                val constructorConstructor = ConstructorConstructor(emptyMap())
                // IDENTITY naming requires JSON keys to match the field names exactly, such as
                // nickName.
                val factory = ReflectiveTypeAdapterFactory(
                    constructorConstructor,
                    FieldNamingPolicy.IDENTITY as FieldNamingStrategy,
                    Excluder.DEFAULT,
                    JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor)
                )
                factory.create(Gson(), TypeToken.get(UserInfo::class.java))
            }
        }

        /**
         * An object with accountState 3 is short-circuited: the result keeps only accountState
         * and uid, and every other field stays at its default.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): UserInfo {
            json?.let {
                // Only JSON objects that carry an accountState key are checked for the
                // invalid-user case. All other input goes to the reflective read.
                if (it.isJsonObject && it.asJsonObject.has("accountState")) {
                    val accountState = it.asJsonObject.get("accountState").asInt
                    // For example, {uid:7, accountState:3, nickName:x} gives uid 7, accountState 3
                    // and an empty nickName field.
                    if (accountState == 3) {
                        return UserInfo().apply {
                            this.accountState = accountState
                            val uidElement = it.asJsonObject.get("uid")
                            // A missing or JSON-null uid leaves uid at 0.
                            if (uidElement != null && !uidElement.isJsonNull) this.uid = uidElement.asLong
                        }
                    }
                }
            }
            // JsonTreeReader walks the already-parsed tree, so the reflective adapter reads it
            // without turning it back into text.
            return typeAdapter.read(
                JsonTreeReader(
                    json
                )
            )
        }
    }
}
