/*
 * Places the assistant widget with ShadowWidgetUpdates in effect and reads its views back through
 * Robolectric's AppWidgetManager shadow. setUp writes a selected character (as JSON) and the mute
 * flag to Flutter's preferences before creating the widget, so the first test sees what placement
 * built from them. Later changes go through a new MainActivity's "barista" channel. The view
 * getters look the widget's view up again on every access, so they show the latest update.
 */
package jp.melvalia.Zeeny.feature.zeeny

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.Zeeny.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.ShadowWidgetUpdates

/** The home-screen widget: filled from the Flutter preferences, changed from the channel, tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWidgetUpdates::class])
class AssistantWidgetTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * All of these are getters, so each access looks the views up again and sees the channel's
     * last change.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
    private var widgetId = 0
    private val view get() = widgets.getViewFor(widgetId)
    private val image get() = view.findViewById<ImageView>(R.id.assistant_image)!!.drawable
    private val label get() = view.findViewById<TextView>(R.id.assistant_mute_label)!!.text.toString()
    private val button get() = view.findViewById<Button>(R.id.assistant_mute_button)!!

    @Before
    fun placeWidget() {
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("flutter.selectedSubCharacter", "{\"name\":\"Aoi\",\"sampleVoicePath\":\"aoi\",\"id\":3}")
            .putBoolean("flutter.muteEnabled", true)
            .commit()
        // The widget is created only after the preferences are committed, so it starts from them.
        widgetId = widgets.createWidget(AssistantWidget::class.java, R.layout.widget_mucco_small_layout)
    }

    private fun call(method: String, args: Any?) {
        // Each call builds and starts a new MainActivity so its Flutter engine and channel exist.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.flutterEngine!!.dartExecutor.callMethod("barista", method, args)
    }

    @Test
    fun placedWidgetShowsTheSavedCharacterAndMuteState() {
        // Without a stored thumbnail, the image must come from the character's drawable resource.
        assertEquals(R.drawable.chara_aoi, shadowOf(image).createdFromResId)
        assertEquals(app.getString(R.string.assistant_mute_on), label)
        assertTrue(button.isEnabled)
    }

    @Test
    fun channelChangesTheCharacterAndTheMuteState() {
        call("setWidgetChara", "tony")
        assertEquals(R.drawable.chara_tony, shadowOf(image).createdFromResId)
        call("setWidgetMuteState", false)
        assertEquals(app.getString(R.string.assistant_mute_off), label)
        // Mute off must show the off label and disable the button; mute on shows the on label and
        // enables it.
        assertFalse(button.isEnabled)
        call("setWidgetMuteState", true)
        assertEquals(app.getString(R.string.assistant_mute_on), label)
        assertTrue(button.isEnabled)
    }

    @Test
    fun storedThumbnailReplacesTheDefaultImage() {
        val dir = File(app.filesDir, "VoiceStore/ThmbImage").apply { mkdirs() }
        File(dir, "towa_thmb.png").outputStream().use {
            // A 12×7 PNG saved as <name>_thmb.png under VoiceStore/ThmbImage; width 12 proves the
            // file's bitmap replaced the resource.
            Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        call("setWidgetChara", "towa")
        assertEquals(12, (image as BitmapDrawable).bitmap.width)
    }

    @Test
    fun tappingTheButtonOpensTheApp() {
        button.performClick()
        // The click's intent is only handled once the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
