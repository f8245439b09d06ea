/*
 * Launches the app under Robolectric with native graphics and follows its chain of screens. It
 * resolves a first Intent, then repeatedly builds that activity through resume. After each one it
 * runs the main looper for ten seconds of simulated time and takes the next explicitly started
 * activity. The last activity built is reported. Its visible TextView texts are collected depth
 * first, and its decor view is drawn into a bitmap that is saved as a PNG.
 */
package com.galrifen.phoneswitch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): `mvn -B test -Dtest=StartApp [-Dscreen=<activity class>]`.
 * Starts the manifest's MAIN/LAUNCHER activity, or the one named by -Dscreen, follows the screens
 * it opens, then prints the resumed activity and its visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // orEmpty turns an absent property into "", so the isNotEmpty check chooses between the
        // named class and the launcher intent.
        val screen = System.getProperty("screen").orEmpty()
        var intent: Intent? = if (screen.isNotEmpty()) {
            Intent().setClassName(app, screen)
        } else {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
        }
        if (intent == null) {
            println("[start] the manifest has no launcher activity: name one with -Dscreen=<class>")
            return
        }
        var activity: Activity? = null
        var hops = 0
        // hops is compared before it is incremented, so values 0 to 4 pass. At most five
        // activities are built, and any sixth pending intent is dropped.
        while (intent != null && hops++ < 5) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Idling for ten simulated seconds lets delayed work, such as a timed screen change,
            // start its next activity before that activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            // Intents without a component, such as implicit view or chooser intents, end the chain
            // because no class can be built from them.
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }
            if (intent != null) println("[start] started next: ${intent.component!!.className}")
        }
        // This cannot be null: the earlier return guarantees a non-null intent, so the loop body
        // runs at least once.
        val shown = activity!!
        println("[start] resumed: ${shown.javaClass.name}")
        val root = shown.window.decorView
        texts(root).forEach { println("[start]   text: $it") }
        // Each size is raised to at least 1, because createBitmap rejects a zero width or height
        // from a view that was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] screenshot: ${png.absolutePath}")
    }

    /**
     * A hidden view is dropped together with its whole subtree, since isShown checks the view and
     * its ancestors. Texts come back in child order, and blank texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
