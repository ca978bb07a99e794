/*
 * Builds the style rules for a picker button: a bordered row container, a title slot that
 * stretches, and a fixed-width icon, with the text, icon and border colors switching on the
 * enabled state. Each nested object passes itself to StyleRegistry.register when Kotlin first
 * initializes it. Each holds one StyleRule in default, which only that object can reassign, and
 * rule reads default again on every access.
 */
package simplex.laguna.ui.views.select

import android.view.Gravity
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip as dp
import tuple.StyleRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

object PickerButtonStyle {

    object TitleLabel {

        init {
            StyleRegistry.register(this)
        }

        var default: StyleRule = styleOf {
            setFontSize(dimen(it, R.dimen.lg_button_text_size_medium))
            setGravity(Gravity.CENTER_VERTICAL)
            setStateStyleList(StateStyleList().also {
                // A negative attribute in a state set matches when that state is absent, so this
                // entry covers disabled buttons and the next one covers enabled buttons, and each
                // state gets exactly one color.
                it.addState(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_disabled_text)
                })
                it.addState(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                })
            })
        }
            private set

        // The rule under the name the picker buttons read
        val rule: StyleRule
            get() = default
    }

    object Container {

        init {
            StyleRegistry.register(this)
        }

        var default: StyleRule = styleOf {
            setFlexDirection(YogaFlexDirection.ROW)
            setAlignItems(YogaAlign.CENTER)
            // SPACE_BETWEEN puts the first child against the 10dp left padding and the last child
            // at the right edge, since there is no right padding.
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
            setPaddingLeft(dp(it, 10))
            setCornerRadius(dp(it, 5).toFloat())
            setHeight(dimen(it, R.dimen.lg_button_height_medium))
            setStateStyleList(StateStyleList().also {
                // The border stays 1dp wide in both states, so toggling enabled changes only its
                // color and never the layout.
                it.addState(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    setBorder(Border(
                        dp(it, 1),
                        color = R.attr.lg_color_disabled_text
                    ))
                })
                it.addState(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setBorder(Border(
                        dp(it, 1),
                        color = R.attr.lg_color_primary_text
                    ))
                })
            })
        }
            private set

        // The rule under the name the picker buttons read
        val rule: StyleRule
            get() = default
    }

    object Icon {

        init {
            StyleRegistry.register(this)
        }

        var default: StyleRule = styleOf {
            // The 20dp width plus the 5dp left margin gives the icon a fixed 25dp in the row.
            setWidth(dp(it, 20))
            setMarginLeft(dp(it, 5))
            setFontSize(dimen(it, R.dimen.lg_button_text_size_medium))
            setStateStyleList(StateStyleList().also {
                it.addState(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_disabled_text)
                })
                it.addState(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                })
            })
        }
            private set

        // The rule under the name the picker buttons read
        val rule: StyleRule
            get() = default
    }

    object TitleLabelContainer {

        init {
            StyleRegistry.register(this)
        }

        var default: StyleRule = styleOf {
            setFlexGrow(1f)
            // With width 0 and flex grow 1, this slot's width comes only from free space. In a
            // 200dp container that is about 200 - 10 - 25 = 165dp, whatever the title length.
            setWidth(0)
        }
            private set

        // The rule under the name the picker buttons read
        val rule: StyleRule
            get() = default
    }

}
