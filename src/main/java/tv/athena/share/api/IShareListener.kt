package tv.athena.share.api

/** Told how a share ended. */
interface IShareListener {
    /**
     * Called once per share that ends well, with the product that handled it.
     */
    fun onShareSuccess(product: ShareProduct)

    /**
     * Called instead of onShareSuccess, with the product and the reason it failed.
     */
    fun onShareFail(product: ShareProduct, fail: ShareFailResult)
}
