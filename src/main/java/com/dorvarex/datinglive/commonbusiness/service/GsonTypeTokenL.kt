package com.dorvarex.datinglive.commonbusiness.service

import com.google.gson.reflect.TypeToken

/** The returned type that GsonCallbackAdapterL parses to. */
class GsonTypeTokenL : TypeToken<Any>()
