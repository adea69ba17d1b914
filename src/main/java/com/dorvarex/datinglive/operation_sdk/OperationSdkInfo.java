/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorvarex.datinglive.operation_sdk;

public final class OperationSdkInfo {
}
