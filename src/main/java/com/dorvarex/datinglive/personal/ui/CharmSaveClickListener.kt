/*
 * Saves the chosen charms when clicked. It renders the fragment's charm items as one label string
 * on the charm row, shows the finish button if the selection changed, stores the list on the user
 * info and closes the dialog.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.AlertDialog
import android.view.View
import com.dorvarex.datinglive.framework.bean.SelectItem

class CharmSaveClickListener(
        private val dialog: AlertDialog,
        private val fragment: PersonalInfoFragment,
        private val list: List<SelectItem?>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val lables = fragment.joinCharmLabels(fragment.charmVos)
        fragment.updatePreference(lables, fragment.charmPf)

        fragment.userInfo?.charmVos?.apply {
            // Checking containsAll both ways treats the lists as equal regardless of order. So [a,
            // b] against [b, a] leaves the button unchanged, while [a] against [a, b] shows it. A
            // null user info or null stored list skips the check.
            if (!containsAll(fragment.charmVos) || !fragment.charmVos.containsAll(this)) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }

        fragment.userInfo?.charmVos = fragment.charmVos

        dialog.dismiss()
    }

}
