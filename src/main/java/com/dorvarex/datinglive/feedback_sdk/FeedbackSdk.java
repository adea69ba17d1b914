/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorvarex.datinglive.feedback_sdk;

public final class FeedbackSdk {
}
