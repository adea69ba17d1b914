/*
 * A ContextThemeWrapper with theme resource 0 serves resources and assets from the archive that
 * holds this class, not from the wrapped context. It finds that archive through the class loader's
 * location for a bundled asset. It then builds an AssetManager on that path by reflection and
 * wraps it in a Resources object that uses the host's configuration and display metrics. A
 * successful result is cached, and the inherited resources are returned whenever loading fails.
 */
package com.duowan.momentbase.theme

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.ContextThemeWrapper

class PluginContextWrapper(private val mContext: Context) :
    ContextThemeWrapper(mContext, 0) {

    companion object

    /**
     * Set only after a successful load; it stays null after a failure, so each later call tries
     * again.
     */
    private var pluginResources: Resources? = null

    override fun getResources(): Resources =
        loadPluginResources(mContext) ?: super.getResources()


    override fun getAssets(): AssetManager =
        loadPluginResources(mContext)?.assets ?: super.getAssets()


    private fun findPluginPath(): String {
        val clazz: Class<*>? = PluginContextWrapper::class.java
        var pluginPath = ""
        //找到当前class在apk中对应的路径
        clazz?.classLoader?.run {
            val resName = "assets/moment_audio_anim.svga"
            getResource(resName).file.let {
                // For a resource file string such as
                // "file:/p/plugin.apk!/assets/moment_audio_anim.svga", taking text after the first
                // ':' up to the last '!' gives "/p/plugin.apk"; a null resource throws here and is
                // caught by loadPluginResources.
                pluginPath = it.substring(it.indexOf(":") + 1, it.lastIndexOf("!"))
            }
        }
        return pluginPath
    }


    private fun loadPluginResources(context: Context): Resources? {
        if (pluginResources != null) {
            return pluginResources
        }
        return try {
            findPluginPath()?.let {
                val assetManager = createAssetManager(it) ?: return null
                val hostRes: Resources = context.resources
                val hostConfig: Configuration = hostRes.configuration
                val hostDisplayMetrics: DisplayMetrics = hostRes.displayMetrics

                // The configuration is copied again through setTo and updateConfiguration, so
                // locale and other settings match the host's resources.
                pluginResources = Resources(assetManager, hostDisplayMetrics, hostConfig)
                val config = pluginResources?.configuration
                config?.setTo(hostConfig)
                pluginResources?.updateConfiguration(config, hostDisplayMetrics)
                pluginResources
            }
        } catch (throwable: Throwable) {
            null
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun createAssetManager(pluginPath: String): AssetManager? {
        var assetManager: AssetManager? = null
        try {
            assetManager = AssetManager::class.java.newInstance()
            val addAssetMethod =
                AssetManager::class.java.getDeclaredMethod("addAssetPath", String::class.java)
            // A zero result counts as failure; one retry is made, and a second zero returns null,
            // so getResources falls back to the host.
            val result: Int = addAssetMethod.invoke(assetManager, pluginPath) as Int
            //有的机器直接addAssetPath失败，再试一次
            if (result == 0) {
                Log.e("plugin", "createAssetManager error for:$pluginPath")
                val retryResult: Int = addAssetMethod.invoke(assetManager, pluginPath) as Int
                if (retryResult == 0) {
                    Log.e("plugin", "createAssetManager error for:$pluginPath")
                    return null
                } else
                    Log.e("plugin", "createAssetManager success")
            }
            return assetManager
        } catch (e: Throwable) {
            Log.e("plugin", "", e)
        }
        return null
    }
}
