/*
 * Runs the photo pickers end to end under Robolectric. IPhotoPickService.takePhoto starts
 * PictureTakerActivity for a result, and that activity starts the system album, the camera or
 * AlbumPickActivity; its own result returns the chosen file as a one-item string array under
 * portrait_clip_key. NewPictureTakerActivity goes from the camera to UCropActivity, and
 * PhotoPickActivity with its preview returns paths under result_params_selected_paths. Robolectric
 * only records started activities, so each test builds the next screen from the recorded intent,
 * writes the picture file itself where a camera app would, and feeds results back with
 * receiveResult. AppConfig2 is initialised first, and its root dir is set where a test checks
 * paths under it.
 */
package com.dorvarex.datinglive.photopick

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.framework.bean.PhotoCode
import com.dorvarex.datinglive.framework.common.AppConfig2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tv.athena.core.axis.AxisCenter
import java.io.File

/** A photo is picked from the album, or taken with the camera and cropped, and its file comes back to the caller. */
@RunWith(RobolectricTestRunner::class)
class PhotoPickJobsTest {
    @After
    fun forgetFileProviderRoots() {
        // the camera Uri went through FileProvider, which keeps this test's file roots for the JVM's later tests
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @Test
    fun albumPhotoComesBackToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig2.init(app)
        // Sets up the app's root folder; the returned path must lie under AppConfig2.rootDir.
        AppConfig2.initRootDir("dating")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The caller asks with request code 2010, which has to come back unchanged on the start
        // that is recorded.
        AxisCenter.getService(IPhotoPickService::class.java)!!.takePhoto(caller, null, 2010, 2,
            PhotoCode.Style.portraitStyle(), arrayListOf(), 1, 0, false)
        val start = shadowOf(caller).nextStartedActivityForResult
        assertEquals(2010, start.requestCode)

        val taker = Robolectric.buildActivity(PictureTakerActivity::class.java, start.intent).setup().get()
        // With these arguments the taker's first step is the system picker, started for a result.
        val pick = shadowOf(taker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = File(app.cacheDir, "album.png")
        // A real 8x8 PNG, so it decodes. Its length is saved to check that the returned copy has
        // the same size.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val size = photo.length()
        shadowOf(taker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The copy may finish off the main thread. The loop checks up to 50 times with 20 ms
        // sleeps, about one second in all, and idles the looper until the taker is finishing.
        repeat(50) {
            if (!taker.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        }

        assertEquals(Activity.RESULT_OK, shadowOf(taker).resultCode)
        // single() fails unless exactly one path is returned.
        val path = shadowOf(taker).resultIntent.getStringArrayExtra("portrait_clip_key")!!.single()
        // A copy in the app's image folder; the picker's temp file is gone.
        assertTrue(path, path.startsWith(AppConfig2.rootDir.path) && File(path).length() == size && !photo.exists())
    }

    @Test
    fun cameraPhotoIsCroppedSquareAndComesBack() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig2.init(app)
        AppConfig2.initRootDir("dating")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AxisCenter.getService(IPhotoPickService::class.java)!!.takePhoto(caller, null, 2011, 1,
            PhotoCode.Style.getAvatarPickStyle(), arrayListOf(), 1, 0, false)
        // Same flow with request code 2011 and the avatar style, which the test expects to open
        // the camera instead of the album.
        val taker = Robolectric.buildActivity(PictureTakerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val camera = shadowOf(taker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera app writes its picture into the file of the media store entry it was given.
        val entry = app.contentResolver.query(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
        val shot = File(entry.use { it.moveToFirst(); it.getString(0) }).apply { parentFile!!.mkdirs() }
        // A 60x30 picture, so a square crop can be at most 30 pixels on a side. The assertion
        // below accepts equal sides from 20 to 30.
        shot.outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // No data intent, as a camera that wrote to EXTRA_OUTPUT returns; the taker has to find
        // the picture through the output it handed out.
        shadowOf(taker).receiveResult(camera.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // btn_use confirms the crop and sets the result.
        taker.findViewById<View>(R.id.btn_use).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(taker).resultCode)
        val crop = BitmapFactory.decodeFile(shadowOf(taker).resultIntent.getStringArrayExtra("portrait_clip_key")!!.single())
        // The failure message shows the actual size, for example 30x30 passes and 60x30 fails.
        assertTrue("${crop.width}x${crop.height}", crop.width == crop.height && crop.height in 20..30)
    }

    @Test
    fun cameraPhotoComesBackWhenTheScreenWasRecreatedMeanwhile() {
        val app = RuntimeEnvironment.getApplication().also { AppConfig2.init(it); AppConfig2.initRootDir("dating") }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AxisCenter.getService(IPhotoPickService::class.java)!!.takePhoto(caller, null, 2011, 1, PhotoCode.Style.getAvatarPickStyle(), arrayListOf(), 1, 0, false)
        // The controller is kept so the activity can be recreated before the camera result
        // arrives.
        val screen = Robolectric.buildActivity(PictureTakerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup()
        val camera = shadowOf(screen.get()).nextStartedActivityForResult
        val entry = app.contentResolver.query(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
        File(entry.use { it.moveToFirst(); it.getString(0) }).apply { parentFile!!.mkdirs() }
            .outputStream().use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // recreate() rebuilds the taker from its saved state, so the output location it handed to
        // the camera has to survive that rebuild for the result to find the file.
        val taker = screen.recreate().get() // rotated while the camera app was open
        shadowOf(taker).receiveResult(camera.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        taker.findViewById<View>(R.id.btn_use).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(taker).resultCode)
        // The returned path must name a file that exists.
        assertTrue(File(shadowOf(taker).resultIntent.getStringArrayExtra("portrait_clip_key")!!.single()).exists())
    }

    @Test
    fun multiPickOpensTheAlbumList() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig2.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // With the photo style and these arguments, the taker's next start is AlbumPickActivity,
        // which is built from that recorded intent.
        AxisCenter.getService(IPhotoPickService::class.java)!!.takePhoto(caller, null, 2012, 3,
            PhotoCode.Style.getPhotoStyle(), arrayListOf(), 9, 0, false)
        val taker = Robolectric.buildActivity(PictureTakerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val albums = Robolectric.buildActivity(AlbumPickActivity::class.java, shadowOf(taker).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The list gets its adapter once the album work posted to the main looper has run.
        assertTrue(albums.findViewById<ListView>(R.id.listview).adapter != null)
    }

    @Test
    fun photoCroppedOnTheNewTakerComesBack() {
        val app = RuntimeEnvironment.getApplication().also { AppConfig2.init(it) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Built with no extras; the taker starts the camera during setup because the permissions
        // are already granted.
        val taker = Robolectric.buildActivity(NewPictureTakerActivity::class.java).setup().get()
        // The camera app writes its picture into the cache file that the Uri it was given names.
        val camera = shadowOf(taker).nextStartedActivityForResult
        // Here EXTRA_OUTPUT is a Uri whose last path segment names a file in the cache dir, and
        // the test writes the picture there as the camera would.
        File(app.cacheDir, camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!).outputStream()
            .use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(taker).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // After a successful capture the taker starts UCropActivity for a result.
        val crop = shadowOf(taker).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // tv_select confirms the crop. The cropper's own result code and intent are handed back to
        // the taker as if the cropper had returned.
        cropper.findViewById<View>(R.id.tv_select).performClick()
        shadowOf(taker).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        // On the crop result the taker finishes and returns the cropped file.
        assertTrue(taker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(taker).resultCode)
        assertTrue(File(shadowOf(taker).resultIntent.getStringArrayExtra("portrait_clip_key")!!.single()).exists())
    }

    @Test
    fun cameraPhotoGoesToTheCropWhenTheNewTakerWasRecreatedMeanwhile() {
        val app = RuntimeEnvironment.getApplication().also { AppConfig2.init(it) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(NewPictureTakerActivity::class.java).setup()
        val camera = shadowOf(screen.get()).nextStartedActivityForResult
        val shot = File(app.cacheDir, camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        shot.outputStream().use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The activity is rebuilt between starting the camera and getting its result.
        val taker = screen.recreate().get() // rotated while the camera app was open
        shadowOf(taker).receiveResult(camera.intent, Activity.RESULT_OK, null)

        // The crop's input extra has to name the same cache file the camera wrote, so the taker
        // must still know its capture file after recreation.
        assertEquals(shot.path, shadowOf(taker).nextStartedActivityForResult.intent.getStringExtra("UCropActivity_input_temp"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy decoder makes up an image for a missing file
    fun cameraCanceledOnTheNewTakerClosesIt() {
        val app = RuntimeEnvironment.getApplication().also { AppConfig2.init(it) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val taker = Robolectric.buildActivity(NewPictureTakerActivity::class.java).setup().get()
        val camera = shadowOf(taker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // A canceled capture with no data; the taker has to finish and pass RESULT_CANCELED on to
        // its caller.
        shadowOf(taker).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)

        assertTrue(taker.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(taker).resultCode)
    }

    @Test
    fun photoCheckedInThePreviewIsPickedOnFinish() {
        // Up to nine photos with touch sorting, passed in through the params bundle.
        val params = PhotoPickParams().apply { setPictureAmount(9); setTouchSort(true) }
        val screen = Robolectric.buildActivity(PhotoPickActivity::class.java, Intent().putExtras(params.toBundle())).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val photos = arrayListOf(PhotoInfo().apply { image = "/sdcard/a.jpg" }, PhotoInfo().apply { image = "/sdcard/b.jpg" })
        (screen.supportFragmentManager.fragments.first { it is PhotoPickFragment } as PhotoPickFragment).onPhotoInfos(photos)
        // The fragment gets the two photos directly instead of scanning the device. Measuring and
        // laying out makes the list create its rows; in row 0, container1 holds a and container2
        // holds b.
        val list = screen.findViewById<ListView>(R.id.listview)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Tapping photo b opens the preview for a result.
        list.getChildAt(0).findViewById<View>(R.id.container2).performClick()
        val open = shadowOf(screen).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(PhotoPickPreviewActivity::class.java, open.intent).setup().get()
        // The preview is fed the same two photos, since it loads them the same way.
        preview.onPhotoInfos(photos) // the photos the preview loads
        shadowOf(Looper.getMainLooper()).idle()
        // The check toggles the photo the preview is showing, b. Finish then sets the preview's
        // result.
        preview.findViewById<View>(R.id.photo_pick_preview_check).performClick()
        preview.findViewById<View>(R.id.photo_pick_preview_finish).performClick()
        // Hands the preview's result back to the picker as if the preview had returned, and the
        // picker then finishes with its own result.
        shadowOf(screen).receiveResult(open.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)

        // Only b was checked, so only its path comes back.
        assertEquals(listOf("/sdcard/b.jpg"), shadowOf(screen).resultIntent.getStringArrayListExtra("result_params_selected_paths"))
    }

    @Test
    fun cameraPermissionRefusedOnTheNewTakerClosesIt() {
        // No permissions are granted in this test, so the taker asks for them during setup.
        val taker = Robolectric.buildActivity(NewPictureTakerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(taker).lastRequestedPermission
        // Answers the taker's own request with every permission denied, keeping its request code
        // and order.
        taker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        // Refusing the camera permission closes the taker.
        assertTrue(taker.isFinishing)
    }

    @Test
    fun cameraCellHandsTheCameraAUriItMayWrite() {
        val app = RuntimeEnvironment.getApplication()
        // params_preview_cover puts the camera cell first in the grid.
        val screen = Robolectric.buildActivity(PhotoPickActivity::class.java, Intent().putExtra("params_preview_cover", true)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<ListView>(R.id.listview)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Row 0, container1 is the camera cell; tapping it starts the camera for a result.
        list.getChildAt(0).findViewById<View>(R.id.container1).performClick()

        // Another app may be handed a content Uri only; a file Uri throws on start.
        val output = shadowOf(screen).nextStartedActivityForResult.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        val name = app.contentResolver.query(output, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        // The content provider reports the file's display name as the same value the screen keeps
        // in takePhotoFilePath.
        assertEquals(screen.takePhotoFilePath, name)
    }

    @Test
    fun sortedPickLeavesOutAPhotoUncheckedAgain() {
        val params = PhotoPickParams().apply { setPictureAmount(9); setTouchSort(true) }
        val screen = Robolectric.buildActivity(PhotoPickActivity::class.java, Intent().putExtras(params.toBundle())).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = screen.supportFragmentManager.fragments.first { it is PhotoPickFragment } as PhotoPickFragment
        fragment.onPhotoInfos(arrayListOf(PhotoInfo().apply { image = "/sdcard/a.jpg" }, PhotoInfo().apply { image = "/sdcard/b.jpg" }))
        val list = screen.findViewById<ListView>(R.id.listview)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The checkbox of a is kept so it can be clicked a second time.
        val a = list.getChildAt(0).findViewById<View>(R.id.container1).findViewById<CheckBox>(R.id.selected)
        a.performClick()
        list.getChildAt(0).findViewById<View>(R.id.container2).findViewById<CheckBox>(R.id.selected).performClick()
        a.performClick() // the first one unchecked again
        // Complete sets the result from the current selection.
        screen.findViewById<View>(R.id.complete).performClick()

        val result = shadowOf(screen).resultIntent
        // Both the path list and the PhotoInfo list must leave out a and hold b alone, so the two
        // result extras stay in step.
        assertEquals(listOf("/sdcard/b.jpg"), result.getStringArrayListExtra("result_params_selected_paths"))
        assertEquals(listOf("/sdcard/b.jpg"), result.getParcelableArrayListExtra<PhotoInfo>("result_params_photos")!!.map { it.image })
    }
}
