/*
 * Panel heading: an expanded view that holds a title label followed by a divider.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.dimen
import kc.LgView
import kc.yogaNode as yogaStyle
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle

/**
 * Displays a title and a divider.
 */
class PanelHeader (ctx: Context,
                   title: CharSequence?,
                   labelStyle: StyleRule?
) : LgView(ctx) {
    val titleLabel: TextView
    init {
        yogaStyle().expanded = true

        titleLabel = addStyledLabelText(title,
            styleOf {
                // Primary text is applied first and the caller's labelStyle after it; the bottom
                // and left padding from lg_view_padding are set last.
                applyRule(LabelStyle.primaryText, it)
                applyRule(labelStyle, it)
                paddingBottom = it.dimen(R.dimen.lg_view_padding)
                paddingLeft = it.dimen(R.dimen.lg_view_padding)
            }
        )
        // Added after the label, so the divider comes after the title in child order.
        lgDivider { }
    }
}
