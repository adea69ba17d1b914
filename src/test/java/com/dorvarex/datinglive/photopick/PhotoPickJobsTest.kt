package com.dorvarex.datinglive.photopick

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.framework.bean.PhotoCode
import com.dorvarex.datinglive.framework.common.AppConfig2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import java.io.File

/** Job 6: the avatar is picked from the album and its file comes back to the caller. */
@RunWith(RobolectricTestRunner::class)
class PhotoPickJobsTest {

    @Test
    fun albumPhotoComesBackToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig2.init(app)
        AppConfig2.initRootDir("dating")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AxisCenter.getService(IPhotoPickService::class.java)!!.takePhoto(caller, null, 2010, 2,
            PhotoCode.Style.portraitStyle(), arrayListOf(), 1, 0, false)
        val start = shadowOf(caller).nextStartedActivityForResult
        assertEquals(2010, start.requestCode)

        val taker = Robolectric.buildActivity(PictureTakerActivity::class.java, start.intent).setup().get()
        val pick = shadowOf(taker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = File(app.cacheDir, "album.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val size = photo.length()
        shadowOf(taker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        repeat(50) {
            if (!taker.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        }

        assertEquals(Activity.RESULT_OK, shadowOf(taker).resultCode)
        val path = shadowOf(taker).resultIntent.getStringArrayExtra("portrait_clip_key")!!.single()
        // A copy in the app's image folder; the picker's temp file is gone.
        assertTrue(path, path.startsWith(AppConfig2.rootDir.path) && File(path).length() == size && !photo.exists())
    }
}
