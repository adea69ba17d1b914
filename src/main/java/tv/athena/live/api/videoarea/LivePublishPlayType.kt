package tv.athena.live.api.videoarea

/**
 * How the local video is published: alone, with one linked user, with several, or the screen.
 */
enum class LivePublishPlayType {
    LIVE_PUBLISH_SINGLE, LIVE_PUBLISH_INTERACT, LIVE_PUBLISH_MULTI_INTERACT, LIVE_PUBLISH_SCREENCAP
}
