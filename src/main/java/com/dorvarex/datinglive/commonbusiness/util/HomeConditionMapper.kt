/*
 * Converts between the localized option texts for profile and search conditions and the integer
 * codes that represent them. Each Code function resolves its option strings from the given Context
 * and compares the input against them in a when, and the matching Label function goes back from
 * code to text. Because the texts come from the current resources, a string saved under another
 * locale will not match and falls to the default. Unmatched text gives -1, and an unknown code
 * gives an empty label. The one exception is getInformationMatchCode, which defaults to 0.
 */
package com.dorvarex.datinglive.commonbusiness.util

import android.content.Context
import com.dorvarex.datinglive.commonbusiness.R

object HomeConditionMapper {

    /**
     * Uses equals on the resolved strings in order, so text equal to home_edu_3 returns 3. If two
     * resources share the same text, the earlier code wins.
     */
    fun getEducationCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            context.getString(R.string.home_edu_1) -> 1
            context.getString(R.string.home_edu_2) -> 2
            context.getString(R.string.home_edu_3) -> 3
            context.getString(R.string.home_edu_4) -> 4
            context.getString(R.string.home_edu_5) -> 5
            else -> -1
        }
    }

    /**
     * Reverses getEducationCode for codes 1 to 5. Code -1 or any other value returns an empty
     * string, so an unmatched text never round-trips back to a label.
     */
    fun getEducationLabel(context: Context, conditionCode: Int): String {
        return when (conditionCode) {
            1 -> context.getString(R.string.home_edu_1)
            2 -> context.getString(R.string.home_edu_2)
            3 -> context.getString(R.string.home_edu_3)
            4 -> context.getString(R.string.home_edu_4)
            5 -> context.getString(R.string.home_edu_5)
            else -> ""
        }
    }

    /**
     * Six income brackets map to 1 to 6, in the same order as the resource names; anything else
     * gives -1.
     */
    fun getIncomeCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            context.getString(R.string.home_income_1) -> 1
            context.getString(R.string.home_income_2) -> 2
            context.getString(R.string.home_income_3) -> 3
            context.getString(R.string.home_income_4) -> 4
            context.getString(R.string.home_income_5) -> 5
            context.getString(R.string.home_income_6) -> 6
            else -> -1
        }
    }

    /**
     * Reverses getIncomeCode; only 1 to 6 produce text.
     */
    fun getIncomeLabel(context: Context, conditionCode: Int): String {
        return when (conditionCode) {
            1 -> context.getString(R.string.home_income_1)
            2 -> context.getString(R.string.home_income_2)
            3 -> context.getString(R.string.home_income_3)
            4 -> context.getString(R.string.home_income_4)
            5 -> context.getString(R.string.home_income_5)
            6 -> context.getString(R.string.home_income_6)
            else -> ""
        }
    }

    /**
     * Only three marriage options exist, so valid codes are 1 to 3.
     */
    fun getMarriageCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            context.getString(R.string.home_marriage_1) -> 1
            context.getString(R.string.home_marriage_2) -> 2
            context.getString(R.string.home_marriage_3) -> 3
            else -> -1
        }
    }

    /**
     * Reverses getMarriageCode; codes outside 1 to 3 give an empty string.
     */
    fun getMarriageLabel(context: Context, conditionCode: Int): String {
        return when (conditionCode) {
            1 -> context.getString(R.string.home_marriage_1)
            2 -> context.getString(R.string.home_marriage_2)
            3 -> context.getString(R.string.home_marriage_3)
            else -> ""
        }
    }

    /**
     * House options map to 1 to 4; unmatched text gives -1.
     */
    fun getHouseCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            context.getString(R.string.home_house_1) -> 1
            context.getString(R.string.home_house_2) -> 2
            context.getString(R.string.home_house_3) -> 3
            context.getString(R.string.home_house_4) -> 4
            else -> -1
        }
    }

    /**
     * Reverses getHouseCode for codes 1 to 4.
     */
    fun getHouseLabel(context: Context, conditionCode: Int): String {
        return when (conditionCode) {
            1 -> context.getString(R.string.home_house_1)
            2 -> context.getString(R.string.home_house_2)
            3 -> context.getString(R.string.home_house_3)
            4 -> context.getString(R.string.home_house_4)
            else -> ""
        }
    }

    /**
     * Maps the condition string to its code, -1 if it matches none.
     */
    fun parseFlagCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            "" -> 1
            "" -> 2
            "" -> 3
            "" -> 4
            else -> -1
        }
    }

    fun getFlagLabel(context: Context, conditionCode: Int): String {
        return when (conditionCode) {
            1 -> ""
            2 -> ""
            3 -> ""
            4 -> ""
            else -> ""
        }
    }

    /**
     * The neutral home_depends option sits in the middle as 2, between yes (1) and no (3).
     */
    fun getYesNoCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            context.getString(R.string.home_yes) -> 1
            context.getString(R.string.home_depends) -> 2
            context.getString(R.string.home_no) -> 3
            else -> -1
        }
    }

    /**
     * Reverses getYesNoCode; codes outside 1 to 3 give an empty string.
     */
    fun getYesNoLabel(context: Context, conditionCode: Int): String {
        return when (conditionCode) {
            1 -> context.getString(R.string.home_yes)
            2 -> context.getString(R.string.home_depends)
            3 -> context.getString(R.string.home_no)
            else -> ""
        }
    }

    /**
     * Shares home_depends with getYesNoCode as code 2, so the same neutral text yields 2 in both
     * mappings.
     */
    fun getBeforeMarriageCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            context.getString(R.string.live_before_marriage_yes) -> 1
            context.getString(R.string.home_depends) -> 2
            context.getString(R.string.live_before_marriage_no) -> 3
            else -> -1
        }
    }

    /**
     * Reverses getBeforeMarriageCode, reusing home_depends for code 2.
     */
    fun getBeforeMarriageLabel(context: Context, conditionCode: Int): String {
        return when (conditionCode) {
            1 -> context.getString(R.string.live_before_marriage_yes)
            2 -> context.getString(R.string.home_depends)
            3 -> context.getString(R.string.live_before_marriage_no)
            else -> ""
        }
    }

    /**
     * Scope codes start at 0, not 1, so the valid range is 0 to 3. Here 0 is a real choice
     * (scope_a), and only -1 means no match.
     */
    fun getScopeCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            context.getString(R.string.commonresource_scope_a) -> 0
            context.getString(R.string.commonresource_scope_b) -> 1
            context.getString(R.string.commonresource_scope_c) -> 2
            context.getString(R.string.commonresource_scope_d) -> 3
            else -> -1
        }
    }

    /**
     * Acts as a flag: it returns 1 only for an exact match of the information-match text, and 0
     * otherwise, never -1.
     */
    fun getInformationMatchCode(context: Context, conditionStr: String): Int {
        return when (conditionStr) {
            context.getString(R.string.commonresource_information_match) -> 1
            else -> 0
        }
    }
}
