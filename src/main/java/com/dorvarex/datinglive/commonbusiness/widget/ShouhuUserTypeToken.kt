/*
 * Carries the full ShouhuUserVo type that Gson needs for parsing.
 */
package com.dorvarex.datinglive.commonbusiness.widget

import com.dorvarex.datinglive.commonbusiness.bean.ShouhuUserVo
import com.google.gson.reflect.TypeToken

class ShouhuUserTypeToken : TypeToken<ShouhuUserVo>() {
}
