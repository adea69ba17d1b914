package com.duowan.momentmodule.common.pojo

/**
 * 动态删除回调
 */
class MomentDeleteRsp(val success:Boolean,val momentId:Long)
