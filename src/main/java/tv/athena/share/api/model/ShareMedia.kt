package tv.athena.share.api.model

/** What a ShareMediaContent carries: text, a link, photos, a video, a file, ... */
interface ShareMedia
