/*
 * Turns the update server's JSON reply into an UpdateEntity. A non-zero code, a missing data
 * object or any parse error yields null and is logged. Otherwise each field is copied from data,
 * and missing keys fall back to the opt defaults of 0 or an empty string.
 */
package com.duowan.appupdatelib.util

import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.logs.DelegatingLogger
import org.json.JSONObject

object JsonParser {
    fun parseUpdateEntity(response: String): UpdateEntity? {
        return try {
            val updateEntity = UpdateEntity()
            val json = JSONObject(response)
            // optInt gives 0 when code is absent, so a reply without a code counts as success.
            val code = json.optInt("code")
            val message = json.optString("message")
            if (code != 0) {
                DelegatingLogger.i("JsonParse", "code = $code , message = $message ")
                null
            } else {
                // getJSONObject throws when data is absent, and the catch turns that into null.
                val jsonObject = json.getJSONObject("data")
                updateEntity.ruleId = jsonObject.optInt("ruleId")
                updateEntity.setIsForce(jsonObject.optInt("force") == 1)
                updateEntity.setVer(jsonObject.optString("targetVersion"))
                updateEntity.setApkUrl(jsonObject.optString("apkUri"))
                updateEntity.setMd5(jsonObject.optString("hash"))
                // opt returns the raw value, so only an integer 1 counts; a string "1" or true
                // gives false.
                updateEntity.isSilentDownload = jsonObject.opt("isSilentDownload") == 1
                updateEntity.des = jsonObject.optString("discription")
                updateEntity.setConfigPath(jsonObject.optString("configPath"))
                // optString returns an empty string rather than null for a missing key. split plus
                // dropLastWhile turns a|b| into [a, b] and an empty value into an empty list.
                val cdnStr = jsonObject.optString("cdn")
                if (cdnStr != null) {
                    val cdns = cdnStr.split("|").dropLastWhile { it.isEmpty() }
                    val cdnList = ArrayList<String>()
                    for (cdn in cdns) {
                        cdnList.add(cdn)
                    }
                    updateEntity.setCdnList(cdnList)
                }
                updateEntity
            }
        } catch (e: Exception) {
            DelegatingLogger.e("JsonParse", "json parse error:", e)
            null
        }
    }
}
