package tv.athena.thirdparty.impl.twitter

import tv.athena.thirdparty.impl.DefaultProductHandler

/** This platform's login SDK is not shipped with the app: its product is served by the default handler. */
internal typealias TwitterLogin = DefaultProductHandler
