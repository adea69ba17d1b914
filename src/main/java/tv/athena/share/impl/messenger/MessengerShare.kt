package tv.athena.share.impl.messenger

import tv.athena.share.impl.SystemShare

/** This platform's share SDK is not shipped with the app: its product shares through the system share sheet. */
typealias MessengerShare = SystemShare
