package simplex.laguna.ui.utils

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The click guard the screens put on their buttons: a second tap inside the interval does nothing. */
@RunWith(RobolectricTestRunner::class)
class ExclusiveClickTest {

    @Test
    fun aSecondClickWithinTheIntervalIsDroppedAndOneAfterItRuns() {
        val interval = 500L
        // The guard is shared by every view, so an earlier click must be out of the way first.
        Thread.sleep(interval + 50)
        var clicks = 0
        val orderButton = View(RuntimeEnvironment.getApplication())
        val otherButton = View(RuntimeEnvironment.getApplication())
        orderButton.setExclusiveOnClick { clicks++ }
        otherButton.setExclusiveOnClick { clicks++ }

        orderButton.performClick()
        orderButton.performClick()
        otherButton.performClick()
        assertEquals(1, clicks)

        Thread.sleep(interval + 50)
        otherButton.performClick()
        assertEquals(2, clicks)
    }
}
