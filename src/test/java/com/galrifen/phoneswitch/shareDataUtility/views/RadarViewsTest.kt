/*
 * Builds SmrtRadarScanView from an attribute set and checks that ring and track colours come from
 * the attributes while the gradient keeps its default. It then posts the rotation task by hand and
 * advances the main looper in 100 ms steps. The view must turn while paused is false and hold
 * still once it is true.
 */
package com.galrifen.phoneswitch.shareDataUtility.views

import android.graphics.Color
import android.os.Looper
import com.galrifen.phoneswitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RadarViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun radarTakesItsColoursFromAttributesAndTurnsOnlyWhileRunning() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.radarRingColor, "#FF0000")
            .addAttribute(R.attr.radarTrackColor, "#00FF00")
            .build()
        val radar = SmrtRadarScanView(context, attrs)
        assertEquals(Color.RED, radar.ringPaint.color)
        // No gradient attribute is given, so the default colour is expected.
        assertEquals(Color.parseColor("#0064DF"), radar.gradientColor)
        assertEquals(Color.GREEN, radar.trackColor)

        radar.paused = false
        // The task is posted manually. The test expects it to keep the view turning across 100 ms
        // of looper time while not paused.
        radar.handler.post(radar.rotationTask)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val turned = radar.rotation
        // View rotation is in degrees, so the view must turn at least 10 degrees in 100 ms.
        assertTrue("rotation $turned", turned >= 10)
        radar.paused = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Another 100 ms while paused leaves the rotation exactly where it was, so the task no
        // longer turns the view.
        assertEquals(turned, radar.rotation)
    }
}
