/*
 * Holds the form's style rules as one singleton. Each rule is built by styleOf from a lambda whose
 * argument converts dip values to pixels and looks up the StyleTheme. Rules build on shared ones
 * through applyRule and size7, then set further properties after that call. Only container and
 * conditionAreaIcon are public; every other rule is private to this object.
 */
package jp.ne.alravel.sasanqua.view.components

import android.graphics.Typeface
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleTheme
import simplex.laguna.ui.style.size7
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle

object FormComponentStyle {
    /**
     * Plain dip units, not pixels; each use goes through it.dp, so at density 2 the 16 becomes 32
     * pixels.
     */
    private val defaultSpacing = 16
    private val sectionHeaderContainer = styleOf {
        height = it.dp(46)
        alignItems = YogaAlign.FLEX_END
        // Bottom padding is zero here, so with FLEX_END the label's marginBottom of 8 sets the gap
        // under the header text.
        paddingHorizontal = it.dp(defaultSpacing)
    }
    private val sectionHeaderLabel = styleOf {
        applyRule(LabelStyle.fontBold, it)
        applyRule(LabelStyle.size8, it)
        colorAttr = R.attr.lg_color_text
        marginBottom = it.dp(8)
    }
    private val dividerSmall = styleOf {
        marginTop = it.dp(15)
        height = it.dp(30)
    }
    val container = styleOf {
        height = it.dp(48)
        paddingHorizontal = it.dp(defaultSpacing)
        alignItems = YogaAlign.CENTER
        // The inset is the literal 16 rather than defaultSpacing, so changing defaultSpacing does
        // not move the bottom line.
        border = StyleTheme.of(it).borders.bottomLine().inset(it.dp(16)).build()
    }
    private val containerFree = styleOf {
        paddingHorizontal = it.dp(defaultSpacing)
        paddingVertical = it.dp(defaultSpacing)
        border = StyleTheme.of(it).borders.bottomLine().inset(it.dp(16)).build()
    }
    private val labelCommon = styleOf {
        size7(it)
        flexGrow = 1f
    }

    private val switch = styleOf {
        applyRule(SwitchStyle.primarySwitch, it)
    }

    private val groupContainer = styleOf {
        border = StyleTheme.of(it).borders.outline().build()
        backgroundColorAttr = R.attr.lg_color_background
    }

    private val blockButton = styleOf {
        applyRule(ButtonStyle.primaryTextButton, it)
        height = it.dp(48)
        // Set after applyRule, so Typeface.DEFAULT, the background, border, zero corner radius and
        // zero elevation apply on top of whatever primaryTextButton sets.
        typeface = Typeface.DEFAULT
        size7(it)
        backgroundColorAttr = R.attr.lg_color_background
        border = StyleTheme.of(it).borders.bottomLine().build()
        cornerRadius = 0f
        elevation = 0f
        // text color depends on the enabled state
        stateStyleList = StateStyleList().apply {
            // A negative state attribute follows the Android state-set convention and matches when
            // the view is not enabled.
            add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                colorAttr = R.attr.lg_color_disabled_text
            })
            add(intArrayOf(android.R.attr.state_enabled), styleOf {
                colorAttr = R.attr.lg_color_primary_text
            })
        }
    }

    private val pickerSelectedLabelEmpty = styleOf {
        colorAttr = R.attr.lg_color_text_light
    }

    private val pickerSelectedLabelHasAny = styleOf {
        colorAttr = R.attr.lg_color_text
    }

    val conditionAreaIcon = styleOf {
        // The icon size goes through it.dp too, so 22 gives 44 pixels at density 2.
        fontSize = it.dp(22)
        marginRight = it.dp(4)
        colorAttr = R.attr.lg_color_primary_text
    }
}
