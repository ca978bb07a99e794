/*
 * Builds the license screen as nested Yoga flex views: a clear frame, a growing column, a scroll
 * view and a padded content column holding the license text. createView builds the tree from the
 * outside in, then attaches it from the innermost view out. The text is read once, while the view
 * is built, from an asset through the Context given to setContext, so that call has to come before
 * createView.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.license

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.menu.SpacedLayout
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import java.io.BufferedReader
import java.io.InputStreamReader
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ObservableScrollView

class LicenseFragmentUI(vm: LicenseFragmentViewModel, presenter: LicenseFragmentPresenter) :
        SpacedLayout(vm, presenter) {

    /**
     * Set only through setContext and read only by readLicenseText; while it is null the text view
     * stays empty.
     */
    private var context: Context? = null

    override fun createView(ui: UiContext<Any>): View {
        val containerStyle = ViewStyle.container
        val fragmentContainer = StyledFrameLayout(ViewBuilder.getContext(ui))
        fragmentContainer.yogaNode.setEnabled(true)
        fragmentContainer.applyStyle(containerStyle)
        fragmentContainer.mergeStyle { backgroundColorAttr = R.attr.lg_color_clear }

        val column = LgView(ViewBuilder.getContext(fragmentContainer))
        column.yogaNode.setEnabled(true)
        column.applyStyle(null)
        // Lets the column fill the outer frame, so the scroll view below has room to grow into.
        column.setFlexGrow()

        // Scrollable area holding the license text
        val scrollView = ObservableScrollView(ViewBuilder.getContext(column))
        scrollView.yogaNode.setEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode.setEnabled(true)
        scrollView.setFlexGrow()
        // A zero height plus flex grow sizes the scroll view to the space left in the column
        // instead of to its content, so long text overflows and scrolls.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.setFlexGrow()
        scrollView.mergeStyle { backgroundColorAttr = R.attr.lg_color_background_secondary }

        val content = LgView(ViewBuilder.getContext(scrollView))
        content.yogaNode.setEnabled(true)
        content.applyStyle(null)
        content.mergeStyle { marginHorizontal = content.context.dip(16f) }
        // The 32dp and 36dp passed to addColumn around the text are converted to pixels for the
        // current density.
        content.addColumn(content.context.dip(32f))
        content.addLicenseText()
        content.addColumn(content.context.dip(36f))

        // Children are attached innermost first; only the outer frame is returned.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(column, scrollView)
        ViewBuilder.addView(fragmentContainer, column)
        ViewBuilder.addView(ui, fragmentContainer)
        return fragmentContainer
    }

    /**
     * Written as a ViewManager extension so it can add to content; the text view sits in its own
     * wrapper that carries the bottom margin.
     */
    private fun ViewManager.addLicenseText() {
        val container = LgView(ViewBuilder.getContext(this))
        container.yogaNode.setEnabled(true)
        container.applyStyle(null)
        container.setMarginBottom()

        val license = readLicenseText()
        val style = styleRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                styleRules(LabelStyle.size8, null)
        )

        val textView = AppCompatTextView(ViewBuilder.getContext(container))
        textView.yogaNode.setEnabled(true)
        textView.applyStyle(style)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.text = license
        textView.resetTextLayout()
        // No extra spacing and a multiplier of 1 keep the line height the font gives.
        textView.setLineSpacing(0f, 1f)

        ViewBuilder.addView(container, textView)
        ViewBuilder.addView(this, container)
    }

    /**
     * The asset is read in full on the calling thread, and use closes the reader even when reading
     * fails; a failure in open or reading propagates. Lines are split on any line ending and
     * joined with "\n", so "a\r\nb\n" becomes "a\nb". A null context gives an empty string.
     */
    private fun readLicenseText(): String {
        val ctx = context ?: return ""
        return BufferedReader(InputStreamReader(ctx.resources.assets.open("license/licenses_android.txt")))
                .use { reader ->
                    reader.lineSequence().joinToString("\n")
                }
    }

    fun setContext(context: Context?) {
        this.context = context
    }
}
