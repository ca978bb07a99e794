/*
 * Saves and restores a ScrollView's vertical scroll using one subject holding scrollY, which
 * starts at 0. restoreState or updatePosition fills it, saveState writes it out, and the
 * layout-change listener applies it once through restoreOnLayout.
 */
package jp.ne.alravel.sasanqua.view.components.recyclerview

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.evaluateValue

class ScrollViewPosition {

    private val scrollYPosition: BehaviorSubject<Int> = createIntSubject(0)

    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            scrollYPosition.onNext(bundle.getInt(SCROLL_Y_POSITION_KEY))
        }
    }

    fun saveState(outState: Bundle) {
        outState.putInt(SCROLL_Y_POSITION_KEY, scrollYPosition.evaluateValue())
    }

    // Removes itself after the first layout and restores the saved position
    fun createLayoutChangeListener(): (View.OnLayoutChangeListener, View?, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit =
        { layoutChangeListener, view, _, _, _, _, _, _, _, _ ->
            if (view != null) {
                // Runs only on the first layout. A view that is not a ScrollView becomes null, and
                // restoreOnLayout then does nothing.
                view.removeOnLayoutChangeListener(layoutChangeListener)
                restoreOnLayout(view as? ScrollView)
            }
        }

    fun updatePosition(view: ScrollView?) {
        view ?: return

        scrollYPosition.onNext(view.scrollY)
    }

    fun restoreOnLayout(view: ScrollView?) {
        view ?: return

        // Posting defers the scroll until after the current layout pass, so the child has been
        // measured before scrollTo applies the offset. The value is read when the posted block
        // runs.
        view.post {
            view.scrollTo(0, scrollYPosition.evaluateValue())
        }
    }

    companion object {
        private const val SCROLL_Y_POSITION_KEY = "ScrollPosition:SCROLL_Y_POSITION_KEY"
    }
}
