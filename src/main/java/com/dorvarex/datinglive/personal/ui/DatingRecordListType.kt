/*
 * Gson TypeToken that keeps the List<DatingRecord> element type at runtime.
 */
package com.dorvarex.datinglive.personal.ui

import com.google.gson.reflect.TypeToken
import com.im.api.model.DatingRecord

class DatingRecordListType : TypeToken<List<DatingRecord>>()
