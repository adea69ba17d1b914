/*
 * Shows a web page in a WebView with JavaScript on, loading the given URL with the room's sid
 * added as a query parameter. newInstance keeps url and sid in the arguments, so they survive
 * recreation.
 */
package com.dorvarex.datinglive.operation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * The smash-egg game page of a live room, a web page over the room.
 */
class SmashEggFragment : Fragment() {

    companion object {
        fun newInstance(url: String, sid: Long) = SmashEggFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putLong("sid", sid)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = WebView(inflater.context)
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = true
        val url = arguments?.getString("url") ?: ""
        val sid = arguments?.getLong("sid") ?: 0L
        // A URL that already has a query, like page?a=1, gets &sid=5 appended; page alone gets
        // ?sid=5. Missing arguments give an empty url and sid 0.
        web.loadUrl(if (url.contains("?")) "$url&sid=$sid" else "$url?sid=$sid")
        return web
    }
}
