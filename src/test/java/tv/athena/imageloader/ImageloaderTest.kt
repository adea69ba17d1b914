/*
 * Loads PNG files written to the cache through the image loader service and through GlideUtils.
 * Native graphics mode is used so the bitmaps hold real pixels. load builds a bitmap request,
 * picks either the circle transform or the 20-unit rounded-corner transform, and polls until the
 * callback has stored a bitmap in resultHolder. The test clears that field between loads. The
 * second test places an ImageView with a fixed size as the activity content before loading into
 * it.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import com.dorvarex.datinglive.framework.R
import com.dorvarex.datinglive.framework.util.GlideUtils
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageCallBack
import tv.athena.imageloader.api.IImageloaderService

/** An image file is loaded through the image loader with the circle and rounded-corner transforms. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageloaderTest {
    private fun load(activity: AppCompatActivity, file: File, circle: Boolean): Bitmap? {
        var result: Bitmap? = null
        val builder = AxisCenter.getService(IImageloaderService::class.java)!!.with(activity).asBitmap().load(file)
        (if (circle) builder.toCircle() else builder.toRound(20f)).into(object : IImageCallBack<Bitmap> {
            override fun onLoadSucceeded(result: Bitmap) {
                // The callback's parameter named result hides the outer local, so the bitmap is
                // passed out through the resultHolder field.
                resultHolder = result
            }

            override fun onLoadFailed() {}
        })
        // Runs up to 100 rounds of idling the main looper and sleeping 50 ms. It returns null if
        // nothing arrived, and the caller's !! turns that into a failure.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            result = resultHolder
            if (result != null) return result
            Thread.sleep(50)
        }
        return result
    }

    /**
     * Shared across calls to load. It must be reset to null before a second load, or the first
     * bitmap would be returned at once.
     */
    private var resultHolder: Bitmap? = null

    @Test
    fun fileIsLoadedWithCircleAndRoundedCorners() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val file = File(activity.cacheDir, "red.png")
        val source = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val circle = load(activity, file, true)!!
        // The source is 80x80. The centre (40, 40) stays red under the circle crop, while the
        // corner (1, 1) lies outside the circle and is transparent.
        assertEquals(Color.RED, circle.getPixel(40, 40))
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)))
        resultHolder = null
        val round = load(activity, file, false)!!
        // With rounded corners, the top-edge midpoint (40, 1) stays red, while the very corner (0,
        // 0) falls inside the cut radius and has zero alpha.
        assertEquals(Color.RED, round.getPixel(40, 1))
        assertEquals(0, Color.alpha(round.getPixel(0, 0)))
    }

    @Test
    fun aStillImageLoadsAsABitmapIntoItsView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val file = File(activity.cacheDir, "green.png")
        val green = Color.rgb(10, 200, 30)
        val source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(green) }
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = ImageView(activity)
        // The 80x80 layout gives the view a size before loading, and idling the looper lets that
        // layout finish.
        activity.setContentView(view, android.view.ViewGroup.LayoutParams(80, 80))
        ShadowLooper.idleMainLooper()
        GlideUtils.loadAsBitmap(view, file.path, R.drawable.default_avatar)
        var tries = 0
        // Polls up to 100 times until the view holds a BitmapDrawable, since another drawable may
        // be set before the loaded bitmap arrives.
        while (view.drawable !is BitmapDrawable && tries++ < 100) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // Reads the centre pixel (20, 20) of the 40x40 source. If the drawable or bitmap is
        // missing, the comparison fails instead of throwing.
        assertEquals(green, (view.drawable as? BitmapDrawable)?.bitmap?.getPixel(20, 20))
    }
}
