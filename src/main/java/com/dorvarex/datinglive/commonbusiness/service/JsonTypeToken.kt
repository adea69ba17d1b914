/*
 * Names a Gson TypeToken for Any, so parsed JSON stays untyped.
 */
package com.dorvarex.datinglive.commonbusiness.service

import com.google.gson.reflect.TypeToken

class JsonTypeToken : TypeToken<Any>() {}
