/*
 * Dialog button listener that does nothing, used for the purchase dialog's cancel button.
 */
package com.galbeto.live.invite

import android.content.DialogInterface

object NoopClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
    }
}
