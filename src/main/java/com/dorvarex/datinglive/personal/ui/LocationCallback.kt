/*
 * Receives the result of an address lookup for the personal-info fragment. If the fragment is
 * still active and an address arrived, it passes the address to the view model, fills the location
 * row and confirms with a toast. A null address instead gives a toast that depends on whether GPS
 * is on.
 */
package com.dorvarex.datinglive.personal.ui

import android.location.Address
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.util.LocationHelper
import tv.athena.core.axis.AxisCenter

class LocationCallback(private val requester: LocationRequester) : (Address?) -> Unit {
    override fun invoke(address: Address?) {
        if (requester.fragment.isFragmentActive()) {
            if (address != null) {
                // The user-info service is asked to refresh only when the shown summary differs
                // from the new locality. This check runs before the summary is overwritten below.
                if (requester.fragment.requireView().findViewById<EditPreference>(R.id.carrier_location).summary != address.locality) {
                    AxisCenter.getService(IUserInfoService::class.java)?.updateSelfUserInfo()
                }

                requester.fragment.viewModel?.updateUserLocation(address)
                requester.fragment.requireView().findViewById<EditPreference>(R.id.carrier_location).summary = LocationHelper.formatAddress(address)
                requester.fragment.requireView().findViewById<EditPreference>(R.id.carrier_location).setSummaryRight(requester.fragment.getString(R.string.refresh_location))
                ToastHelper.showResText(R.string.location_success)
            } else {
                // With no address and GPS enabled, the failure text is shown. With GPS off, the
                // user is asked to turn it on.
                if (LocationHelper.isGpsEnabled()) {
                    ToastHelper.showResText(R.string.open_fail)
                } else {
                    ToastHelper.showResText(R.string.open_gps_tips)
                }
            }
        }
        // This runs even when the fragment is no longer active, so the groups are hidden after
        // every callback.
        requester.fragment.setGroupsVisible(false)
    }
}
