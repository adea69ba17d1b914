/*
 * Base type for share handlers, each bound to one ShareProduct. Subclasses perform the share from
 * an AeFragmentActivity while reporting to a listener, handle activity results by returning a
 * Boolean, and release resources in dispose.
 */
package tv.athena.share.impl

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent

/**
 * 分享平台处理者基类
 *
 */
abstract class ShareProductHandler(open val product: ShareProduct) {

    abstract fun share(activity: AeFragmentActivity, shareListener: IShareListener, shareMediaContent: ShareMediaContent)

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean

    abstract fun dispose()


}
