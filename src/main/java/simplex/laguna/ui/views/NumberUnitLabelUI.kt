/*
 * Lays out a number label and a unit label in a row inside the owner view, aligned to the end.
 * createView restyles the owner, adds a flexible number TextView and then the unit label, and
 * stores both in lateinit fields. Those fields are set only once createView has run.
 */
package simplex.laguna.ui.views

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.yogaNode as yogaStyle
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.NumberUnitLabelStyle

class NumberUnitLabelUI(
    private val unit: CharSequence? = null,
    val labelStyle: StyleRule? = null,
    private val unitStyle: StyleRule? = null
) : UiComponent<BaseRelativeView> {
    /**
     * Reading either label before createView throws UninitializedPropertyAccessException.
     */
    lateinit var numberLabel: TextView
    lateinit var unitLabel: TextView
    override fun createView(ui: UiContext<out BaseRelativeView>): View {
        // The owner itself is the container, so its flex settings are changed in place and no
        // wrapper view is created.
        val container = ui.owner
        container.yogaStyle().flexDirection = YogaFlexDirection.ROW
        container.yogaStyle().justifyContent = YogaJustify.FLEX_END
        container.yogaStyle().alignItems = YogaAlign.FLEX_END
        val numberRule = mergeRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            LabelStyle.numberText.merged {
                flexGrow = 1f
                flexShrink = 1f
                flexBasis = 0f
                // The caller's labelStyle is applied inside the numberText block, after the flex
                // settings.
                applyRule(labelStyle, it)
            }
        )
        val context = ViewBuilder.getContext(container)
        val label = AppCompatTextView(context)
        label.yogaStyle().expanded = true
        label.applyStyle(numberRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // The number label is added before the unit label, so it comes first in the row.
        ViewBuilder.addView(container, label)
        numberLabel = label
        unitLabel = container.addStyledLabelText(
            unit,
            NumberUnitLabelStyle.Unit.defaultRule.merge(unitStyle)
        )
        return container
    }
}
