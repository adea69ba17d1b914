package com.dorvarex.datinglive.login.ui.jiguang

/**
 * The one-key login page of the second carrier; it is dressed the same way.
 */
class CtLoginActivityProxy : LoginAuthActivityProxy()
