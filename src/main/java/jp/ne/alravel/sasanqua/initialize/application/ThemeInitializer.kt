/*
 * Sets up the app's UI styles for the laguna style system, either by registering named rules in
 * StyleRuleRegistry or by assigning default styles to static fields on NumberPadStyle,
 * NumberPickerStyle and SegmentStyle. initialize is the only public entry point; it runs
 * initStyles, which calls every init step in a fixed order. Each styleRule is a lambda taking a
 * builder and a Context, so resource dimensions and dp values are resolved when the rule is
 * applied, not when it is registered. The state style lists pair Android state sets with rules and
 * are ordered from the most specific set to the plain enabled one.
 */
package jp.ne.alravel.sasanqua.initialize.application

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.view.Gravity
import com.facebook.yoga.YogaEdge
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.initProjectColorStyle
import jp.ne.alravel.sasanqua.view.style.initProjectFlexStyle
import jp.ne.alravel.sasanqua.view.style.initProjectFontStyle
import simplex.laguna.ui.fragments.NumberPadStyle
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRuleRegistry
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.style.styles.initBorderStyle
import simplex.laguna.ui.style.styles.initSpacingStyle
import simplex.laguna.ui.style.styles.spacingScale
import simplex.laguna.ui.views.NumberPickerStyle

class ThemeInitializer {

    /**
     * Size names map to dimension resources in reverse numbering: the smallest name "3xs" uses
     * lg_font_size_9 and the largest "3xl" uses lg_font_size_1.
     */
    private val fontSizes = mapOf(
        "3xs" to R.dimen.lg_font_size_9,
        "2xs" to R.dimen.lg_font_size_8,
        "xs" to R.dimen.lg_font_size_7,
        "sm" to R.dimen.lg_font_size_6,
        "md" to R.dimen.lg_font_size_5,
        "lg" to R.dimen.lg_font_size_4,
        "xl" to R.dimen.lg_font_size_3,
        "2xl" to R.dimen.lg_font_size_2,
        "3xl" to R.dimen.lg_font_size_1
    )

    /**
     * Registers one rule per map entry, named "text-" plus the key. For example, entry "md"
     * becomes rule "text-md", which sets the font size from lg_font_size_5 in whatever context the
     * rule is applied to.
     */
    private fun initFontSizeStyle(ruleMap: Map<String, Int> = fontSizes) {
        ruleMap.entries.forEach { (key, resId) ->
            StyleRuleRegistry.putRule("text-${key}", styleRule { builder, context ->
                builder.setFontSize(DimensionUtils.resDimen(context, resId))
            })
        }
    }

    private fun initIconStyle() {
        // The icon rule colors glyphs with the primary color attribute, sizes them at 16 dp
        // converted for the applying context, and centers them.
        val iconRule = styleRule { builder, context ->
            builder.setColorAttr(R.attr.lg_color_primary)
            builder.setFontSize(DimensionUtils.dpToPx(context, 16))
            builder.setGravity(Gravity.CENTER)
        }
        StyleRuleRegistry.putRule("icon", iconRule)
    }

    /**
     * Only initProjectFontStyle receives the context directly. Every other step stores rules that
     * look up the context later, when they are applied.
     */
    private fun initStyles(context: Context) {
        initProjectFlexStyle()
        // default spacing scale plus a zero step named "z"
        initSpacingStyle(spacingScale + mapOf("z" to 0))
        initProjectColorStyle()
        initProjectFontStyle(context)
        initBorderStyle()
        initFontSizeStyle()
        initSegmentStyle()
        initNumberPickerStyle()
        initNumberPadStyle()
        initIconStyle()
    }

    private fun initNumberPadStyle() {

        // The column's right padding equals the normal border width, and the border is drawn on
        // that same right edge with that width.
        NumberPadStyle.LayerColStyle.defaultStyle = styleRule { builder, context ->
            builder.setPaddingRight(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_border_width_normal
                )
            )
            builder.setBorder(
                Border.builder(context)
                    .rightEdge()
                    .withNormalWidth()
                    .withColorAttr(R.attr.lg_color_number_pad_layer_col_border)
                    .build()
            )
        }

        // One rule instance is shared by the plus and minus buttons below. It is flat, with no
        // corner radius and a clear background, has a fixed width and height from resources, and
        // changes only its text color between enabled and disabled.
        val numberPadButton = styleRule { builder, context ->

            builder.setFontSize(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_number_pad_icon_button_font_size
                )
            )
            builder.setCornerRadius(0f)
            builder.setBackgroundColorAttr(R.attr.lg_color_clear)
            builder.setWidth(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_number_pad_picker_button_Width
                )
            )
            builder.setHeight(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_number_pad_picker_button_Height
                )
            )

            val stateStyleList = StateStyleList().apply {

                // A negative attribute in an Android state set means the state is absent, so this
                // entry matches views that are not enabled.
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_disabled_text)
                    })

                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_primary_text)
                    })
            }

            builder.setStateStyleList(stateStyleList)
        }

        NumberPadStyle.PlusButton.defaultStyle = numberPadButton
        NumberPadStyle.MinusButton.defaultStyle = numberPadButton

        // The back key's icon is given as a name string rather than a resource id.
        NumberPadStyle.backIcon = "SS_DELETE_KEY"

        // The field's height uses the number picker button height, the same resource the picker's
        // text field uses. Its font uses lg_font_size_4, the same resource as the "text-lg" rule.
        NumberPadStyle.TextField.defaultStyle = styleRule { builder, context ->

            builder.setHeight(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_number_picker_button_height
                )
            )

            builder.setFontSize(DimensionUtils.resDimen(context, R.dimen.lg_font_size_4))

            builder.setCornerRadius(DimensionUtils.dpToPx(context, 3).toFloat())

            builder.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)

            // Focused comes first, ahead of the disabled and enabled entries. Each EditTextStyle
            // factory receives two color attributes, the normal border width, and YogaEdge.ALL so
            // the border surrounds the whole field.
            val stateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(android.R.attr.state_focused),
                    EditTextStyle.createHighlighted(
                        R.attr.lg_color_text,
                        R.attr.lg_color_primary_text,
                        R.dimen.lg_border_width_normal,
                        YogaEdge.ALL
                    )
                )

                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    EditTextStyle.createDisabled(
                        R.attr.lg_color_disabled_text,
                        R.attr.lg_color_disabled_text,
                        R.dimen.lg_border_width_normal,
                        YogaEdge.ALL
                    )
                )

                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    EditTextStyle.createNormal(
                        R.attr.lg_color_text,
                        R.attr.lg_color_border,
                        R.dimen.lg_border_width_normal,
                        YogaEdge.ALL
                    )
                )
            }

            builder.setStateStyleList(stateStyleList)
        }

        // Special keys and special icon keys get the same background color attribute.
        with(NumberPadStyle.Button) {
            specialStyle = styleRule{ builder, _ ->
                builder.setBackgroundColorAttr(R.attr.lg_color_number_pad_button_special)
            }

            specialIconStyle = styleRule{ builder, _ ->
                builder.setBackgroundColorAttr(R.attr.lg_color_number_pad_button_special)
            }
        }
    }

    private fun initNumberPickerStyle() {
        // This is the base rule for both picker buttons, which differ only in gravity, added
        // through merged. When disabled, a button takes the disabled text color and half alpha.
        val defaultButtonStyle = styleRule { builder, context ->

            builder.setFontSize(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_number_picker_button_fontSize
                )
            )
            builder.setCornerRadius(0f)
            builder.setWidth(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_number_picker_button_width
                )
            )
            builder.setHeight(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_number_picker_button_height
                )
            )

            val stateStyleList = StateStyleList().apply {

                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_disabled_text)
                        builder.setAlpha(0.5f)
                    })

                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_primary_text)
                    })
            }

            builder.setStateStyleList(stateStyleList)
        }

        // The plus button aligns its content to the end and the minus button aligns to the start,
        // both vertically centered.
        NumberPickerStyle.PlusButton.style = defaultButtonStyle.merged { builder, _ ->
            builder.setGravity(
                Gravity.END or Gravity.CENTER_VERTICAL
            )
        }

        NumberPickerStyle.MinusButton.style = defaultButtonStyle.merged { builder, _ ->
            builder.setGravity(
                Gravity.START or Gravity.CENTER_VERTICAL
            )
        }

        // The field starts from EditTextStyle.sizeMediumRule and then sets its height, padding,
        // corners, gravity and border. These are applied after the medium rule, so they come last
        // in the build.
        NumberPickerStyle.TextField.style = styleRule { builder, context ->
            builder.applyRule(EditTextStyle.sizeMediumRule, context)
            builder.setHeight(
                DimensionUtils.resDimen(
                    context,
                    R.dimen.lg_number_picker_button_height
                )
            )

            // Rect(0, 0, 0, 0) zeroes the native padding on the left, top, right and bottom.
            builder.setNativePadding(Rect(0, 0, 0, 0))

            builder.setCornerRadius(0f)

            builder.setGravity(Gravity.CENTER)

            builder.setBorder(Border.none())

            // Both states repeat Border.none(), so neither the disabled nor the enabled state
            // carries its own border.
            val stateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_disabled_text)
                        builder.setBorder(Border.none())
                    })

                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_text)
                        builder.setBorder(Border.none())
                    })
            }

            builder.setStateStyleList(stateStyleList)
        }

        // The container's bottom padding is passed as a raw 3, with no dpToPx or resource lookup
        // like the other sizes in this file.
        NumberPickerStyle.Container.style = styleRule { builder, _ ->
            builder.setPaddingBottom(3)

            val stateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleRule { builder, context ->
                        val borderBuilder = Border.builder(context)
                        borderBuilder.setColorAttr(R.attr.lg_color_disabled_text)
                        builder.setAlpha(0.5f)
                        builder.setBorder(
                            borderBuilder
                                .bottomEdge()
                                .build()
                        )
                    })

                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleRule { builder, context ->
                        val borderBuilder = Border.builder(context)
                        borderBuilder.setColorAttr(R.attr.lg_color_border)
                        builder.setBorder(
                            borderBuilder
                                .bottomEdge()
                                .build()
                        )
                    })
            }

            builder.setStateStyleList(stateStyleList)
        }
    }

    private fun initSegmentStyle() {
        // The container's padding equals the segment border width, which leaves a ring of the
        // inactive background around the buttons. Its 20f corner radius matches the buttons'
        // radius.
        val containerStyle = styleRule { builder, context ->
            builder.setPaddingAll(DimensionUtils.resDimen(context, R.dimen.lg_segment_border_width))
            builder.setBackgroundColorAttr(R.attr.lg_color_segmented_control_inactive)
            builder.setColorAttr(R.attr.lg_color_primary)
            builder.setCornerRadius(20f)
        }
        SegmentStyle.Container.defaultStyle = containerStyle

        // selectedStyle and defaultStyle are not registered on their own. They are reused by the
        // button state list below, either directly or wrapped through applyRule.
        val selectedStyle = styleRule { builder, _ ->
            builder.setBackgroundColorAttr(R.attr.lg_color_segmented_control_tint)
            builder.setColorAttr(R.attr.lg_color_text)
            builder.setCornerRadius(20f)
        }

        val defaultStyle = styleRule { builder, _ ->
            builder.setBackgroundColorAttr(R.attr.lg_color_clear)
            builder.setColorAttr(R.attr.lg_color_text)
            builder.setCornerRadius(20f)
        }

        // Disabled text is listed first, then selected, then enabled. Selected and enabled set the
        // same text color attribute, so only the disabled state changes the text.
        SegmentStyle.primaryText = styleRule { builder, context ->
            builder.setMarginAll(0)
            builder.setPaddingVertical(DimensionUtils.dpToPx(context, 5))
            builder.setGravity(Gravity.CENTER)

            val stateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_disabled)
                    })

                addState(
                    intArrayOf(android.R.attr.state_selected),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_text)
                    })

                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleRule { builder, _ ->
                        builder.setColorAttr(R.attr.lg_color_text)
                    })
            }
            builder.setStateStyleList(stateStyleList)
        }

        // Secondary segment text is bold; tertiary text uses the default typeface.
        SegmentStyle.secondary = styleRule { builder, _ ->
            builder.setTypeFace(Typeface.DEFAULT_BOLD)
        }

        SegmentStyle.tertiary = styleRule { builder, _ ->
            builder.setTypeFace(Typeface.DEFAULT)
        }

        val segmentButtonStyle = styleRule { builder, _ ->

            builder.setCornerRadius(20f)

            builder.setMarginAll(0)

            // disabled buttons keep their selected / deselected look
            val stateStyleList = StateStyleList().apply {

                // This entry requires both not-enabled and selected. It sits ahead of the plain
                // disabled entry, so a selected disabled button is matched by the more specific
                // set.
                addState(
                    intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected),
                    styleRule { builder, context ->
                        builder.applyRule(selectedStyle, context)
                    })

                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleRule { builder, context ->
                        builder.applyRule(defaultStyle, context)
                    })

                addState(
                    intArrayOf(android.R.attr.state_selected),
                    selectedStyle
                )

                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    defaultStyle
                )
            }

            builder.setStateStyleList(stateStyleList)
        }

        // The default and right button styles are the same instance, so the rightmost button is
        // styled like every other button.
        SegmentStyle.Button.defaultStyle = segmentButtonStyle

        SegmentStyle.Button.rightStyle = segmentButtonStyle
    }

    /**
     * Each call reruns every init step, and the static style fields are simply reassigned with new
     * rule instances.
     */
    fun initialize(context: Context) {
        initStyles(context)
    }
}
