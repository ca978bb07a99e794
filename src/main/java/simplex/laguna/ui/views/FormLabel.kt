/*
 * A flex container that holds one title text view styled for forms. The base label rules are
 * applied to the text view first and the form title style on top of them. Optionally, the text is
 * pinned to the top with no font padding.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kc.LgView
import kc.yogaNode as flexNode
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle

class FormLabel(
    ctx: Context,
    title: CharSequence?,
    titleContainerStyle: StyleRule?,
    titleLabelStyle: StyleRule?,
    isFitTop: Boolean
): LgView(ctx) {
    val titleLabel: TextView

    init {
        flexNode.flexEnabled = true

        val formStyle = FormStyle
        // The caller's titleContainerStyle is merged onto the form's default container style.
        applyStyle(formStyle.titleContainerDefault.mergeWith(titleContainerStyle))

        val rule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )

        val tv: TextView = AppCompatTextView(AnkoInternals.getContext(this))
        tv.flexNode.flexEnabled = true
        tv.applyStyle(rule)
        tv.setHorizontalScrollBarEnabled(false)
        tv.setVerticalScrollBarEnabled(false)

        tv.text = title
        // This runs after the base label rule, so the title style and the caller's style apply on
        // top of it.
        tv.applyStyle(formStyle.titleDefault.mergeWith(titleLabelStyle))
        // Top gravity together with no font padding puts the first line of text flush against the
        // top edge of the view.
        if (isFitTop) {
            tv.mergeStyle {
                setGravity(Gravity.TOP)

                tv.setIncludeFontPadding(false)
            }
        }

        AnkoInternals.addView(this, tv)
        titleLabel = tv
    }
}
