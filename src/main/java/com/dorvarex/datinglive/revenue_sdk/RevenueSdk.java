/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.dorvarex.datinglive.revenue_sdk;

public final class RevenueSdk {



}
