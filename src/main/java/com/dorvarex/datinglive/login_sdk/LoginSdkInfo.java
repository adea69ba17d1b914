/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorvarex.datinglive.login_sdk;

public final class LoginSdkInfo {
}
