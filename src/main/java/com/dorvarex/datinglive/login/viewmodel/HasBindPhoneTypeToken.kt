/*
 * Captures the HasBindPhone type so Gson can deserialize JSON into it.
 */
package com.dorvarex.datinglive.login.viewmodel

import com.dorvarex.datinglive.login.bean.HasBindPhone
import com.google.gson.reflect.TypeToken

class HasBindPhoneTypeToken: TypeToken<HasBindPhone>() {
}
