/*
 * Runs a shoot-and-review flow. onCreate starts the camera app, and onActivityResult turns the
 * returned video into a local path and shows it in a VideoResultFragment. That fragment either
 * returns the video or calls shoot again.
 */
package com.duowan.momentmodule.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Shoots a video through the device's camera app, then shows it in VideoResultFragment; keeping
 * it returns "type" 1 and "file_path" to the caller.
 */
class CameraActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        // After a recreation the saved state is non-null, so the camera is not launched a second
        // time, and the fragment manager restores the shown fragment.
        if (savedInstanceState == null) shoot()
    }

    fun shoot() = startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancel, another request code or a missing uri ends the screen without setting a
        // result, so the caller sees RESULT_CANCELED.
        if (requestCode != REQUEST_VIDEO || resultCode != Activity.RESULT_OK || uri == null) {
            finish()
            return
        }
        supportFragmentManager.beginTransaction().replace(CONTAINER_ID, VideoResultFragment.newInstance(copy(uri))).commit()
    }

    /** The shot as a file of this app, whatever the camera app handed back. */
    private fun copy(uri: Uri): String {
        // A file uri already names a path. Other uris, such as content ones, are copied into the
        // cache dir under a name built from the current time.
        if (uri.scheme == "file") return uri.path!!
        val file = File(cacheDir, "camera_${System.currentTimeMillis()}.mp4")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }

    companion object {
        private const val REQUEST_VIDEO = 1
        private const val CONTAINER_ID = 0x7f0c0101

        @JvmStatic
        fun launch(fragment: Fragment?, requestCode: Int) =
                fragment?.startActivityForResult(Intent(fragment.requireContext(), CameraActivity::class.java), requestCode)

        @JvmStatic
        fun launch(activity: Activity, requestCode: Int) =
                activity.startActivityForResult(Intent(activity, CameraActivity::class.java), requestCode)
    }
}
