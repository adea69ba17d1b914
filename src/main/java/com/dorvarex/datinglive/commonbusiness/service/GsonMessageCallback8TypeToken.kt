/*
 * Gives Gson a TypeToken subclass whose superclass carries R.
 */
package com.dorvarex.datinglive.commonbusiness.service

class GsonMessageCallback8TypeToken<R> : com.google.gson.reflect.TypeToken<R>()
