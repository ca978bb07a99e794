package simplex.laguna.ui.style.styles

import android.view.Gravity
import dimension.DimensionUtils
import tuple.StyleRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.styleOf

object LabelStyle {

    /**
     * Initializers run in textual order, so this registration happens before any style property
     * below is assigned; register must not read them during the call.
     */
    init {
        StyleRegistry.register(this)
    }

    /**
     * Each color is a theme attribute, not a fixed color, so the applying theme supplies the
     * value.
     */
    val default = styleOf {
        setColorAttr(R.attr.lg_color_text)
    }

    private val defaultInvert = styleOf {
        setColorAttr(R.attr.lg_color_text_invert)
    }

    val light = styleOf {
        setColorAttr(R.attr.lg_color_text_light)
    }

    private val lighter = styleOf {
        setColorAttr(R.attr.lg_color_text_lighter)
    }

    private val strong = styleOf {
        setColorAttr(R.attr.lg_color_text_strong)
    }

    val primary = styleOf {
        setColorAttr(R.attr.lg_color_primary_text)
    }

    private val primaryLight = styleOf {
        setColorAttr(R.attr.lg_color_primary_light)
    }

    val primaryInvert = styleOf {
        setColorAttr(R.attr.lg_color_primary_invert)
    }

    private val secondary = styleOf {
        setColorAttr(R.attr.lg_color_secondary_text)
    }

    private val secondaryLight = styleOf {
        setColorAttr(R.attr.lg_color_secondary_light)
    }

    private val secondaryInvert = styleOf {
        setColorAttr(R.attr.lg_color_secondary_invert)
    }

    private val success = styleOf {
        setColorAttr(R.attr.lg_color_success_text)
    }

    private val successLight = styleOf {
        setColorAttr(R.attr.lg_color_success_light)
    }

    private val successInvert = styleOf {
        setColorAttr(R.attr.lg_color_success_invert)
    }

    private val warning = styleOf {
        setColorAttr(R.attr.lg_color_warning_text)
    }

    private val warningLight = styleOf {
        setColorAttr(R.attr.lg_color_warning_light)
    }

    private val warningInvert = styleOf {
        setColorAttr(R.attr.lg_color_warning_invert)
    }

    val danger = styleOf {
        setColorAttr(R.attr.lg_color_danger)
    }

    private val dangerLight = styleOf {
        setColorAttr(R.attr.lg_color_danger_light)
    }

    private val dangerInvert = styleOf {
        setColorAttr(R.attr.lg_color_danger_invert)
    }

    val fontNormal = styleOf {
        setTypeFace(Typefaces.regularTypeface)
    }

    val fontBold = styleOf {
        setTypeFace(Typefaces.boldTypeface)
    }

    private val fontNumeric = styleOf {
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val fontNumericBold = styleOf {
        setTypeFace(Typefaces.emphasisTypeface)
    }

    private val fontNumericThin = styleOf {
        setTypeFace(Typefaces.fallbackTypeface)
    }

    /**
     * The pixel size is resolved from the lambda's argument when the rule runs, not fixed here.
     */
    val size1 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_1))
    }

    val size2 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_2))
    }

    val size3 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_3))
    }

    val size4 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_4))
    }

    val size5 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_5))
    }

    val size6 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_6))
    }

    val size7 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_7))
    }

    val size8 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_8))
    }

    val size9 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_9))
    }


    /**
     * Bold variants exist only for size1 through size7, not size8 or size9.
     */
    private val size1Bold = size1.combine(fontBold)

    private val size2Bold = size2.combine(fontBold)

    private val size3Bold = size3.combine(fontBold)

    private val size4Bold = size4.combine(fontBold)

    private val size5Bold = size5.combine(fontBold)

    private val size6Bold = size6.combine(fontBold)

    private val size7Bold = size7.combine(fontBold)

    val number = styleOf {
        // END is relative to layout direction, so numbers sit on the right in left-to-right
        // layouts and on the left in right-to-left ones, centered vertically.
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    /**
     * Applies number first so its gravity is kept; the emphasis typeface set afterwards takes the
     * place of number's tertiary one.
     */
    private val numberBold = styleOf { src ->
        applyRule(number, src)
        setTypeFace(Typefaces.emphasisTypeface)
    }

    /**
     * Number sizes run opposite to the index: 3XL uses size1, XXL size2, XL size3, Large size4,
     * Small size6, XS size7, XXS size8, 3XS size9. No variant uses size5.
     */
    private val number3XL = styleOf { src ->
        applyRule(size1, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberXXL = styleOf { src ->
        applyRule(size2, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberXL = styleOf { src ->
        applyRule(size3, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberLarge = styleOf { src ->
        applyRule(size4, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    val numberSmall = styleOf { src ->
        applyRule(size6, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberXS = styleOf { src ->
        applyRule(size7, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberXXS = styleOf { src ->
        applyRule(size8, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val number3XS = styleOf { src ->
        applyRule(size9, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }
}
