package com.dorvarex.datinglive.commonbusiness.bean

import kotlin.annotation.AnnotationTarget

/**
 * 代表和该用户的关系
 */
@Target(AnnotationTarget.TYPE)
@Retention
annotation class Relationship
