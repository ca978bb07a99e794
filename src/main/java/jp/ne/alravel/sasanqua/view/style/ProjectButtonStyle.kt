/*
 * Holds the app's shared button style rules in one singleton, and each property is assigned once
 * when the object initializes. The rules are built in layers. Plain styleOf blocks set colors,
 * elevation and borders from theme attributes. StateStyleList or ButtonStyle.createStateStyleList
 * picks a rule by view state. Merged blocks add heights, type faces, font sizes and corner radii
 * on top. Some properties are used as receivers by later ones, and object properties initialize
 * top to bottom, so a rule used that way must be declared above its user.
 */
package jp.ne.alravel.sasanqua.view.style

import android.view.Gravity
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.style.styles.ButtonStyle

object ProjectButtonStyle {

    /**
     * Disabled fill with zero elevation. The enabled-state list in critical uses it for its
     * disabled entry.
     */
    val buttonDisabledNormal = styleOf {
        setElevation(0f)
        setBackgroundColorAttr(R.attr.lg_color_default)
        setColorAttr(R.attr.lg_color_text_invert)
    }

    /**
     * Disabled counterpart of buttonBordered: text and border both take lg_color_default over the
     * plain background color.
     */
    val buttonDisabledBordered = styleOf {
        setElevation(0f)
        setBackgroundColorAttr(R.attr.lg_color_background)
        setColorAttr(R.attr.lg_color_default)

        val borderColorAttr = R.attr.lg_color_default
        setBorder(Border.builder(it).apply {
            setColorAttr(borderColorAttr)
        }.build())
    }

    /**
     * Text and border read the same attribute through borderColorAttr, so changing that one value
     * recolors both. The setter is private. footerButtonDefault keeps whatever instance this holds
     * when the object initializes, so a later reassignment would not reach it.
     */
    var buttonBordered = styleOf {
        setElevation(0f)
        setBackgroundColorAttr(R.attr.lg_color_background)
        val borderColorAttr = R.attr.lg_color_primary_text
        setColorAttr(borderColorAttr)
        setBorder(Border.builder(it).apply {
            setColorAttr(borderColorAttr)
        }.build())
    }
        private set

    /**
     * Bold danger button. A negated state_enabled id matches a view that is not enabled, so
     * disabled views get buttonDisabledNormal and enabled ones get the library's dangerNormal.
     */
    val critical = styleOf {
        setElevation(0f)
        setTypeFace(AppTypefaces.boldTypeface)
        setStateStyleList(StateStyleList().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), buttonDisabledNormal)
            addState(intArrayOf(android.R.attr.state_enabled), ButtonStyle.Base.dangerNormal)
        })
    }

    /**
     * Dialog choice button whose colors switch between the two bordered rules above. Its font size
     * and corner radius come from dimension resources instead of fixed dp values.
     */
    private val selectDialog = styleOf {
        setElevation(0f)
        setTypeFace(AppTypefaces.boldTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setCornerRadius(DimensionUtils.dimen(it, R.dimen.lg_button_corner_radius_select_dialog).toFloat())

        setStateStyleList(StateStyleList().apply {
            setTypeFace(AppTypefaces.boldTypeface)

            addState(intArrayOf(-android.R.attr.state_enabled), buttonDisabledBordered)
            addState(intArrayOf(android.R.attr.state_enabled), buttonBordered)
        })
    }

    /**
     * Height is 52 dp and corner radius is 26 dp, exactly half the height, so both ends come out
     * as full semicircles.
     */
    val footerButtonPrimary = ButtonStyle.primaryButton.merged {
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setHeight(DimensionUtils.dp(it, 52))
        setTypeFace(AppTypefaces.boldTypeface)
        setCornerRadius(DimensionUtils.dp(it, 26).toFloat())
        setElevation(0f)
    }

    /**
     * Smaller danger variant: 40 dp tall with a 4 dp radius, which gives nearly square corners
     * rather than a pill.
     */
    private val footerButtonDanger = ButtonStyle.dangerButton.merged {
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setHeight(DimensionUtils.dp(it, 40))
        setTypeFace(AppTypefaces.boldTypeface)
        setCornerRadius(DimensionUtils.dp(it, 4).toFloat())
    }

    private val labelCheckBoxButtonStyle = styleOf {
        setElevation(0f)
        setTypeFace(AppTypefaces.boldTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setCornerRadius(DimensionUtils.dimen(it, R.dimen.lg_button_corner_radius_select_dialog).toFloat())
    }

    /**
     * Base for footerButtonSecondary. It must stay above that property, since merged is called on
     * it while the object initializes.
     */
    private val buttonSecondary = ButtonStyle.createStateStyleList(styleOf {
        setBackgroundColorAttr(R.attr.lg_color_secondary)
        setColorAttr(R.attr.lg_color_primary_text)
        setTypeFace(AppTypefaces.regularTypeface)
    })

    private val footerButtonSecondary = buttonSecondary.merged {
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setHeight(DimensionUtils.dp(it, 40))
        setCornerRadius(DimensionUtils.dp(it, 4).toFloat())
        setTypeFace(AppTypefaces.regularTypeface)
    }

    /**
     * Layers footer size and bold text onto the bordered rule, keeping its shared text and border
     * color.
     */
    private val footerButtonDefault = buttonBordered.merged {
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setHeight(DimensionUtils.dp(it, 40))
        setCornerRadius(DimensionUtils.dp(it, 4).toFloat())
        setTypeFace(AppTypefaces.boldTypeface)
    }

    /**
     * Applies the library's small size first, then overrides the radius with 16 dp. Only the text
     * color changes with enabled state.
     */
    private val buttonRoundedSmall = styleOf {
        applyRule(ButtonStyle.sizeSmall, it)
        setCornerRadius(DimensionUtils.dp(it, 16).toFloat())

        setStateStyleList(StateStyleList().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), styleOf {
                setColorAttr(R.attr.lg_color_disabled_text)
            })
            addState(intArrayOf(android.R.attr.state_enabled), styleOf {
                setColorAttr(R.attr.lg_color_primary_text)
            })
        })
    }

    /**
     * The buy, sell, primary and switching rules share one shape: 52 dp tall with a 24 dp radius.
     * That radius is just short of the 26 dp half height, so the corners are round while each side
     * keeps a 4 dp straight part.
     */
    val buyStyle = ButtonStyle.createStateStyleList(styleOf {
        setColorAttr(R.attr.lg_color_trade_button_text)
        setBackgroundColorAttr(R.attr.lg_color_buy)
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    }).merged {
        setHeight(DimensionUtils.dp(it, 52))
        setTypeFace(AppTypefaces.boldTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setElevation(0f)
    }

    /**
     * Same shape as buyStyle. Only the background differs: lg_color_sell instead of lg_color_buy.
     */
    val sellStyle = ButtonStyle.createStateStyleList(styleOf {
        setColorAttr(R.attr.lg_color_trade_button_text)
        setBackgroundColorAttr(R.attr.lg_color_sell)
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    }).merged {
        setHeight(DimensionUtils.dp(it, 52))
        setTypeFace(AppTypefaces.boldTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setElevation(0f)
    }

    val primaryStyle = ButtonStyle.createStateStyleList(styleOf {
        setColorAttr(R.attr.lg_color_primary_button_label)
        setBackgroundColorAttr(R.attr.lg_color_primary)
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    }).merged {
        setHeight(DimensionUtils.dp(it, 52))
        setTypeFace(AppTypefaces.boldTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setElevation(0f)
    }

    /** The primary button style, under the names the screens read it by. */
    val primary get() = primaryStyle

    /**
     * Function form of primary. The property and this function both return the same primaryStyle
     * instance.
     */
    fun primary() = primaryStyle

    /**
     * A 20 dp radius on a 40 dp height is exactly half, giving a pill shape.
     */
    val tradeButtonStyle = ButtonStyle.primaryButton.merged {
        setHeight(DimensionUtils.dp(it, 40))
        setCornerRadius(DimensionUtils.dp(it, 20).toFloat())
    }

    /**
     * Gray and white follow the 52 dp shape of primaryStyle but use the regular type face instead
     * of bold.
     */
    val grayStyle = ButtonStyle.createStateStyleList(styleOf {
        setColorAttr(R.attr.lg_color_trade_button_text_primary)
        setBackgroundColorAttr(R.attr.lg_color_gray)
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    }).merged {
        setHeight(DimensionUtils.dp(it, 52))
        setTypeFace(AppTypefaces.regularTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setElevation(0f)
    }

    val whiteStyle = ButtonStyle.createStateStyleList(styleOf {
        setColorAttr(R.attr.lg_color_primary)
        setBackgroundColorAttr(R.attr.lg_color_white)
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    }).merged {
        setHeight(DimensionUtils.dp(it, 52))
        setTypeFace(AppTypefaces.regularTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setElevation(0f)
    }

    /**
     * Sets only colors and the 24 dp radius. Unlike the 52 dp rules above, it has no height, font
     * size or elevation.
     */
    val commonStyle = ButtonStyle.createStateStyleList(styleOf {
        setColorAttr(R.attr.lg_color_white)
        setBackgroundColorAttr(R.attr.lg_color_primary)
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    })

    /**
     * createTabStyleList is a function rather than a property, so calling it here works even
     * though it is declared further down.
     */
    val selectTabStyle = createTabStyleList(
        selectedStyle = styleOf {
            setColorAttr(R.attr.lg_color_white)
            setBackgroundColorAttr(R.attr.lg_color_primary)
        },
        unselectedStyle = styleOf {
            setColorAttr(R.attr.lg_color_inactive)
            setBackgroundColorAttr(R.attr.lg_color_clear)
        }
    )

    val toolBarStyle = ButtonStyle.createStateStyleList(styleOf {
        setColorAttr(R.attr.lg_color_primary)
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    }).merged {
        setTypeFace(AppTypefaces.regularTypeface)
        setGravity(Gravity.CENTER_VERTICAL)
    }

    /**
     * Same as toolBarStyle but sets no text color.
     */
    val toolBarStyleForOrder = ButtonStyle.createStateStyleList(styleOf {
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    }).merged {
        setTypeFace(AppTypefaces.regularTypeface)
        setGravity(Gravity.CENTER_VERTICAL)
    }

    val chartAndOrderBookStyle = ButtonStyle.createStateStyleList(styleOf {
        setBackgroundColorAttr(R.attr.lg_color_gray)
        setColorAttr(R.attr.lg_color_primary)
    }).merged {
        setTypeFace(AppTypefaces.regularTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
    }

    /**
     * Fixed at 92 by 32 dp, with a 16 dp radius that is half the height.
     */
    val roundButtonChartDetail = ButtonStyle.createStateStyleList(styleOf {
        setBackgroundColorAttr(R.attr.lg_color_primary)
        setCornerRadius(DimensionUtils.dp(it, 16).toFloat())
    }).merged {
        setWidth(DimensionUtils.dp(it, 92))
        setHeight(DimensionUtils.dp(it, 32))
    }

    /**
     * The only rule here that uses lg_font_size_8.
     */
    private val priceSetStyle = ButtonStyle.createStateStyleList(styleOf {
        setBackgroundColorAttr(R.attr.lg_color_primary)
        setColorAttr(R.attr.lg_color_white)
    }).merged {
        setTypeFace(AppTypefaces.regularTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_8))
    }

    val switchingStyle = ButtonStyle.createStateStyleList(styleOf {
        setColorAttr(R.attr.lg_color_switching_button_text)
        setBackgroundColorAttr(R.attr.lg_color_switching_button)
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    }).merged {
        setHeight(DimensionUtils.dp(it, 52))
        setTypeFace(AppTypefaces.boldTypeface)
        setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_7))
        setElevation(0f)
    }

    /**
     * Unlike the rules above, merged is applied to the base rule before it goes into
     * createStateStyleList, so height and radius are part of the rule passed in.
     */
    val loginPrimary = ButtonStyle.createStateStyleList(styleOf {
        setBackgroundColorAttr(R.attr.lg_color_login_primary_invert)
        setColorAttr(R.attr.lg_color_login_primary)
    }.merged {
        setHeight(DimensionUtils.dp(it, 52))
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
    })

    /**
     * Swaps the two colors of loginPrimary and adds a border in the invert color.
     */
    val loginSecondary = ButtonStyle.createStateStyleList(styleOf {
        setBackgroundColorAttr(R.attr.lg_color_login_primary)
        setColorAttr(R.attr.lg_color_login_primary_invert)
    }.merged {
        setHeight(DimensionUtils.dp(it, 52))
        setCornerRadius(DimensionUtils.dp(it, 24).toFloat())
        // Inside also, it names the border builder, shadowing the outer lambda argument used for
        // the dimensions above.
        setBorder(Border.builder(it).also {
            it.setColorAttr(R.attr.lg_color_login_primary_invert)
            it.withNormalWidth()
        }.build())
    })

    // Applies one of the two rules depending on the view's selected state.
    fun createTabStyleList(selectedStyle: StyleRule, unselectedStyle: StyleRule) = styleOf {
        // Tab styles keep zero elevation whichever state applies.
        setElevation(0f)
        setStateStyleList(StateStyleList().apply {
            // The negated state_selected id below matches unselected views. Each entry wraps the
            // passed rule in a new styleOf that applies it with the same lambda argument.
            addState(intArrayOf(android.R.attr.state_selected), styleOf {
                applyRule(selectedStyle, it)
            })
            addState(intArrayOf(-android.R.attr.state_selected), styleOf {
                applyRule(unselectedStyle, it)
            })
        })
    }

}
