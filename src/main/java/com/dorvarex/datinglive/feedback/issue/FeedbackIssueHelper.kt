/*
 * Declares FeedbackIssueHelper as a class with no members or state.
 */
package com.dorvarex.datinglive.feedback.issue

class FeedbackIssueHelper
