package tv.athena.live.api

/**
 * Loads the live platform's images for the app; given in LivePlatformConfig.
 */
interface IImageLoaderDelegate
