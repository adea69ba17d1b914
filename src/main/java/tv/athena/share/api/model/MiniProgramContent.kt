package tv.athena.share.api.model

import android.net.Uri

/** A WeChat mini program: its page for old clients, its original id, page path and release type. */
class MiniProgramContent(val webpageUrl: Uri, val userName: String, val path: String, val miniprogramType: Int) : ShareMedia
