/*
 * Builds Android switch style rules for six colour roles, each tinting the thumb and track from
 * theme attributes. Every role's plain colour rule goes through createSwitchStyle, which adds a
 * one-dp margin and a state list of disabled, checked and unchecked variants. Only the default and
 * primary results are public, under several alias names.
 */
package simplex.laguna.ui.style.styles

import tuple.StyleRegistry
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleRule

object SwitchStyle {

    init {
        StyleRegistry.register(this)
    }

    /**
     * Each plain colour rule pairs a solid thumb tint with the matching alpha attribute on the
     * track.
     */
    private val defaultNormal = styleRule {
        setThumbTintColorAttr(R.attr.lg_color_default)
        setTrackTintColorAttr(R.attr.lg_color_default_alpha)
    }

    private val primaryNormal = styleRule {
        setThumbTintColorAttr(R.attr.lg_color_primary)
        setTrackTintColorAttr(R.attr.lg_color_primary_alpha)
    }

    private val secondaryNormal = styleRule {
        setThumbTintColorAttr(R.attr.lg_color_secondary)
        setTrackTintColorAttr(R.attr.lg_color_secondary_alpha)
    }

    private val successNormal = styleRule {
        setThumbTintColorAttr(R.attr.lg_color_success)
        setTrackTintColorAttr(R.attr.lg_color_success_alpha)
    }

    private val warningNormal = styleRule {
        setThumbTintColorAttr(R.attr.lg_color_warning)
        setTrackTintColorAttr(R.attr.lg_color_warning_alpha)
    }

    private val dangerNormal = styleRule {
        setThumbTintColorAttr(R.attr.lg_color_danger)
        setTrackTintColorAttr(R.attr.lg_color_danger_alpha)
    }

    // Wraps a colour rule with per-state variants: disabled, checked and unchecked.
    private fun createSwitchStyle(style: StyleRule): StyleRule = styleRule {
        setMarginAll(DimensionUtils.dpToPx(it, 1))
        val scs = StateStyleList()
        
        // A negative attribute ID marks a state that must be absent, so this entry covers a
        // disabled switch; the colour rule is applied first and the disabled tints are set after
        // it.
        scs.addState(intArrayOf(-android.R.attr.state_enabled), styleRule {
            this.applyRule(style, it)
            setThumbTintColorAttr(R.attr.lg_color_disabled)
            setTrackTintColorAttr(R.attr.lg_color_disabled_light)
        })
        
        // The checked entry applies the colour rule and sets no tints of its own.
        scs.addState(intArrayOf(android.R.attr.state_checked), styleRule {
            this.applyRule(style, it)
        })

        // The unchecked entry puts the light disabled tint on the thumb and the plain disabled
        // tint on the track, the reverse of the disabled entry.
        scs.addState(intArrayOf(-android.R.attr.state_checked), styleRule {
            this.applyRule(style, it)
            setThumbTintColorAttr(R.attr.lg_color_disabled_light)
            setTrackTintColorAttr(R.attr.lg_color_disabled)
        })
        
        // The state list is stored on the outer rule, not on any per-state rule.
        stateStyleList = scs
    }

    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getDefaultSwitch() below; primarySwitch does the same.
     */
    @get:JvmName("defaultSwitchRule") val defaultSwitch = createSwitchStyle(defaultNormal)
    @get:JvmName("primarySwitchRule") val primarySwitch = createSwitchStyle(primaryNormal)
    private val secondarySwitch = createSwitchStyle(secondaryNormal)
    private val successSwitch = createSwitchStyle(successNormal)
    private val warningSwitch = createSwitchStyle(warningNormal)
    private val dangerSwitch = createSwitchStyle(dangerNormal)

    fun getDefaultSwitch() = defaultSwitch
    fun getPrimarySwitch() = primarySwitch

    // the default switch under the other names the app's files use
    val defaultRule: StyleRule get() = defaultSwitch
    val basic: StyleRule get() = defaultSwitch
    val base: StyleRule get() = defaultSwitch
    fun base(): StyleRule = defaultSwitch
}
