/*
 * Starts an address lookup only while the fragment is active, passing a LocationCallback that
 * reaches the fragment back through this requester.
 */
package com.dorvarex.datinglive.personal.ui

import com.dorvarex.datinglive.personal.util.LocationHelper

class LocationRequester(val fragment: PersonalInfoFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isFragmentActive()) {
            LocationHelper.requestAddress(LocationCallback(this))
        }
    }
}
