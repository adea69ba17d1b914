/*
 * Gender values for a moment author, with UNKNOWN as the fallback.
 */
package com.duowan.momentmodule.common.pojo

enum class EGender{
    MALE,FEMALE,UNKNOWN
}
