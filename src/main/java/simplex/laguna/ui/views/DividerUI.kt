/*
 * Builds a divider view: an expanded LgView styled with the titled or untitled divider rule merged
 * with the caller's style, plus a bold primary label when there is a title. The view is added to
 * the Anko context and returned.
 */
package simplex.laguna.ui.views

import android.view.View
import android.widget.TextView
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.yogaNode as yogaStyle
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.styles.DividerStyle
import simplex.laguna.ui.style.styles.LabelStyle

class DividerUI( private val title: CharSequence?,
                 private val viewStyle: StyleRule? = null,
                 private val labelStyle: StyleRule? = null
) : UiComponent<BaseRelativeView> {

    /**
     * Set only when a title is given; it stays null for an untitled divider.
     */
    private var titleLabel: TextView? = null

    override fun createView(ui: UiContext<out BaseRelativeView>): View {
        val context = ViewBuilder.getContext(ui)
        val view = LgView(context)
        view.yogaStyle().expanded = true

        view.applyStyle(null)

        if (title != null) {
            view.applyStyle(
                mergeRules(
                    DividerStyle.defaultRule,
                    viewStyle
                )
            )
            // The label merges primary text and bold font with the caller's labelStyle, and the
            // returned TextView is kept in titleLabel.
            titleLabel = view.addValueLabelText(
                title,
                mergeRules(
                    LabelStyle.primaryText,
                    LabelStyle.fontBold,
                    labelStyle
                )
            )
        }
        else {
            // Without a title, only noTitleRule merged with viewStyle is applied, and no label is
            // added.
            view.applyStyle(
                mergeRules(
                    DividerStyle.noTitleRule,
                    viewStyle
                )
            )
        }
        ViewBuilder.addView(ui, view)
        return view
    }
}
