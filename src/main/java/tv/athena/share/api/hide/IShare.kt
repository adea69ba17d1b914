/*
 * Contract for a share backend: share delivers content to a product and reports through the
 * listener, and onActivityResult takes activity results and returns a Boolean.
 */
package tv.athena.share.api.hide

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent

interface IShare {

    fun share(activity: AeFragmentActivity, product: ShareProduct, content: ShareMediaContent, shareListener: IShareListener)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean

}
