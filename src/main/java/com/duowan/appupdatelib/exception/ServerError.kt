package com.duowan.appupdatelib.exception

/** A failed answer of the update server or CDN. */
class ServerError(message: String?) : Exception(message)
