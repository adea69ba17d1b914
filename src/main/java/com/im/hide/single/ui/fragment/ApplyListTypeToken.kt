/*
 * Captures the generic ArrayList<UserRelationApplyVo> type so Gson can build list elements.
 */
package com.im.hide.single.ui.fragment

import com.google.gson.reflect.TypeToken
import com.im.hide.single.model.friend.UserRelationApplyVo

class ApplyListTypeToken : TypeToken<ArrayList<UserRelationApplyVo>>()
