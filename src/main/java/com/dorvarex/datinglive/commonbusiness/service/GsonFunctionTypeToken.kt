package com.dorvarex.datinglive.commonbusiness.service

import com.google.gson.reflect.TypeToken

/**
 * returns 中的具体类型
 */
class GsonFunctionTypeToken : TypeToken<Any>()
