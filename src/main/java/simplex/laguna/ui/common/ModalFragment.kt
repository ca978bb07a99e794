/*
 * Hosts one content fragment as a modal screen. createView builds a full-size Yoga layout with an
 * inner container. onViewCreated places contentFragment into that container on first creation, or
 * takes back the restored child after recreation. The presentation style is saved in
 * onSaveInstanceState and read again in onViewCreated. getModalHost searches the content for a
 * visible BackPressHandler.
 */
package simplex.laguna.ui.common

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.style.applyStyle

class ModalFragment : LGFragment() {

    var presentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN

    var contentFragment: Fragment? = null
    var contentTag: String? = null

    /**
     * The search starts from whatever fragment occupies the content container, and the result is
     * null while the container is empty.
     */
    fun getModalHost(): BackPressHandler? {
        val contentFragment = getChildFragmentManager().findFragmentById(R.id.lg_modal_content)
        return contentFragment?.let { findModalHost(it) }
    }

    /**
     * Depth-first: returns the parent if it is a visible BackPressHandler, otherwise searches its
     * children newest first, so the most recently added match wins.
     */
    private fun findModalHost(parent: Fragment): BackPressHandler? {
        if (parent is BackPressHandler && parent.isVisible) {
            return parent
        }

        for (child in parent.childFragmentManager.fragments.asReversed()) {
            val handler = findModalHost(child)
            if (handler != null) {
                return handler
            }
        }

        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("lg_modal_presentation_style", presentationStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // contentFragment must be set before the view is first created; the !! throws otherwise.
        if (savedInstanceState == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                R.id.lg_modal_content,
                contentFragment!!,
                contentTag
            )
            transaction.commit()
        } else {
            // After recreation the manager restores the child itself, so the field is pointed at
            // the last child instead of adding the fragment again.
            contentFragment = childFragmentManager.fragments.last()
        }

        // API 33 and above use the typed lookup; older versions cast the result, which gives null
        // for a missing or differently typed value.
        val style = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                savedInstanceState?.getSerializable(
                    "lg_modal_presentation_style",
                    ModalPresentationStyle::class.java
                )

            else -> {
                val serialized = savedInstanceState?.getSerializable("lg_modal_presentation_style")
                serialized as? ModalPresentationStyle
            }
        }

        // With no saved state, the style stays as the caller set it.
        if (style != null) {
            presentationStyle = style
        }
    }
    override fun createView(ui: AnkoContext<out Fragment>): StyledFrameLayout {
        val layout = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.yogaNode(layout).setEnabled(true)
        layout.applyStyle(null)
        ViewStyler.yogaNode(layout).setPositionType(YogaPositionType.ABSOLUTE)
        ViewStyler.yogaNode(layout).setPosition(YogaEdge.ALL, layout.context.dip(0).toFloat())
        ViewStyler.yogaNode(layout).setFlexGrow(1f)

        val content: View = LgView(AnkoInternals.getContext(layout))
        ViewStyler.yogaNode(content).setEnabled(true)
        content.applyStyle(null)
        ViewStyler.yogaNode(content).setFlexGrow(1f)
        // This id is the container that onViewCreated's transaction and getModalHost both use.
        content.id = R.id.lg_modal_content
        AnkoInternals.addView(layout, content)
        AnkoInternals.addView(ui, layout)
        return layout
    }
    companion object
}
