/*
 * Declares an empty final class with no members or behaviour.
 */
package com.duowan.momentmodule_sdk;

public final class MomentModuleSdk {
}
