/*
 * Builds switch styles on a shared base of thumb and track tints. createSwitchStyle merges an
 * optional container rule with a 1dp margin and a state list. Each state entry first applies the
 * base rule and then overrides tints for the disabled or checked case. The two public styles
 * differ only in their container rule.
 */
package jp.ne.alravel.sasanqua.view.style

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import org.jetbrains.anko.dip as dpToPx

object ProjectSwitchStyle {
    private var defaultNormal = styleOf { _: Context ->
        setThumbTintColorAttr(R.attr.lg_color_switch_thumb)
        setTrackTintColorAttr(R.attr.lg_color_switch_background)
    }

    /**
     * Uses the empty default container, so only the margin and the state-dependent tints apply.
     */
    val switchStyle = createSwitchStyle(style = defaultNormal)
    /**
     * The container rule fixes the height at 80dp, and the margin and state list are merged on top
     * of it.
     */
    val wideHeight = createSwitchStyle(styleOf { context: Context -> setHeight(dpToPx(context, 80)) },
        defaultNormal)

    private fun createSwitchStyle(containerStyle: StyleRule = styleOf { _: Context -> }, style: StyleRule): StyleRule {
        return containerStyle.merged { context ->
            setMarginAll(dpToPx(context, 1))
            setStateStyleList(StateStyleList().also {
                // The disabled entry reapplies the base tints and then replaces both thumb and
                // track with disabled colors.
                it.set(intArrayOf(-android.R.attr.state_enabled), styleOf { context ->
                    applyRule(style, context)
                    setThumbTintColorAttr(R.attr.lg_color_switch_thumb_disable)
                    setTrackTintColorAttr(R.attr.lg_color_switch_background_disable)
                })
                it.set(intArrayOf(android.R.attr.state_checked), styleOf { context ->
                    applyRule(style, context)
                    setTrackTintColorAttr(R.attr.lg_color_primary)
                })
                // The unchecked entry keeps the base tints unchanged.
                it.set(intArrayOf(-android.R.attr.state_checked), styleOf { context ->
                    applyRule(style, context)
                })
            })
        }
    }
}
