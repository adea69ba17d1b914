/*
 * Pairs an issue text with a selection flag, and equality and hashing use both fields. A null
 * issue hashes as 0, so (null, true) hashes to 31 * 0 + 1 = 1.
 */
package com.dorvarex.datinglive.feedback.issue

class FeedbackIssue {
    private var issue: String? = null
    private var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackIssue) return false

        if (issue != other.issue) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = issue.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "FeedbackIssue(issue=$issue, isSelected=$isSelected)"
    }


}
