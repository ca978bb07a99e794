/*
 * Defines style rules for form picker buttons in a default and a small size. Each rule starts from
 * a PickerButtonStyle base rule or from another rule in this file, and converts dp values and
 * dimen resources to pixels through the Context it receives. State-dependent looks are
 * StateStyleList entries keyed by Android state attributes, so one rule can render differently
 * when the button is enabled and when it is disabled. The small variants build on
 * Default.container and share Default.icon.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.Gravity
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.select.PickerButtonStyle
import org.jetbrains.anko.DimensionUtils

object FormPickerButtonStyle {

    object Default {

        val container: StyleRule = PickerButtonStyle.Container.rule.merged {
            val stateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf {
                        border = Border.create()
                    }
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf {
                        border = Border.create()
                    }
                )
            }
            this.stateStyleList = stateStyleList
        }

        /**
         * Private, so only code inside Default can reach it; the Small title rules do not build on
         * this one.
         */
        private val titleLabel: StyleRule = PickerButtonStyle.TitleLabel.rule.merged { context ->
            fontSize = DimensionUtils.dimen(
                context, R.dimen.lg_font_size_8
            )
            marginRight = DimensionUtils.dp(context, 4)
        }

        val icon: StyleRule = PickerButtonStyle.Icon.rule.merged { context ->
            width = DimensionUtils.dp(context, 25)
            fontSize = DimensionUtils.dp(context, 14)
        }
    }

    object Small {

        /**
         * Starts from Default.container rather than the library base, then sets the compact
         * height, corner radius, left padding and background states.
         */
        val container: StyleRule = Default.container.merged { context ->
            height = DimensionUtils.dp(context, 30)
            // A radius of 15dp is half the 30dp height, so the short ends round into full
            // semicircles and the button becomes a pill.
            cornerRadius =
                DimensionUtils.dp(context, 15).toFloat()
            paddingLeft =
                DimensionUtils.dp(context, 12)

            val stateStyleList = StateStyleList().apply {
                // The negated attribute matches a view that is not enabled, as in Android state
                // lists. The next entry covers the enabled case with the same gray, so the
                // background stays the same in both states.
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf {
                        backgroundColorAttr =
                            R.attr.lg_color_gray
                    }
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf {
                        backgroundColorAttr =
                            R.attr.lg_color_gray
                    }
                )
            }
            this.stateStyleList = stateStyleList
        }

        /**
         * Starts from an empty rule instead of PickerButtonStyle.TitleLabel, so only the
         * properties set in this block come from this file.
         */
        val titleLabel: StyleRule = styleOf { context ->
            fontSize = DimensionUtils.dimen(
                context, R.dimen.lg_font_size_8
            )
            gravity = Gravity.CENTER_VERTICAL
            marginRight = DimensionUtils.dp(context, 4)

            val stateStyleList = StateStyleList().apply {
                // Disabled text keeps the text color at half opacity, and enabled text is fully
                // opaque. The alpha is the only difference between the two states.
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf {
                        colorAttr = R.attr.lg_color_text
                        alpha = 0.5f
                    }
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf {
                        colorAttr = R.attr.lg_color_text
                        alpha = 1.0f
                    }
                )
            }
            this.stateStyleList = stateStyleList
        }

        /**
         * Same layout and dimming as titleLabel, but it uses the primary color attribute instead
         * of the text color.
         */
        val titlePrimaryLabel: StyleRule = styleOf { context ->
            fontSize = DimensionUtils.dimen(
                context, R.dimen.lg_font_size_8
            )
            gravity = Gravity.CENTER_VERTICAL
            marginRight = DimensionUtils.dp(context, 4)

            val stateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf {
                        colorAttr = R.attr.lg_color_primary
                        alpha = 0.5f
                    }
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf {
                        colorAttr = R.attr.lg_color_primary
                        alpha = 1.0f
                    }
                )
            }
            this.stateStyleList = stateStyleList
        }

        /**
         * Refers to the same rule object as Default.icon, so a change there also changes the small
         * icon.
         */
        val icon: StyleRule = Default.icon
    }
}
