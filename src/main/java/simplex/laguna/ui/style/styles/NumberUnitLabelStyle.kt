/*
 * Defines style rules for the unit text of a number-and-unit label: a default rule plus size
 * variants. The default sets text colour, font size and left and bottom margins. Each size variant
 * sets only a font size and a bottom margin, leaving colour and left margin unset. Larger sizes
 * use lower-numbered font-size helpers.
 */
package simplex.laguna.ui.style.styles

import tuple.StyleRegistry
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.R
import simplex.laguna.ui.style.FontSizes
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

object NumberUnitLabelStyle {

    object Unit { // NumberUnitLabel (Unit)

        /**
         * Runs once, on first access to Unit, passing this object to the registry.
         */
        init {
            StyleRegistry.register(this)
        }

        val defaultRule: StyleRule = styleOf { context ->

            setColorAttr(R.attr.lg_color_text)

            FontSizes.applyFontSize7(this, context)

            // The left margin is converted to whole pixels, while bottom margins stay as float
            // pixels.
            setMarginLeft(DimensionUtils.dpToPxInt(context, 2))
            setMarginBottom(DimensionUtils.dpToPx(context, 3f))

        }

        private val sizeLargeRule: StyleRule = styleOf { context ->

            FontSizes.applyFontSize6(this, context)

            setMarginBottom(DimensionUtils.dpToPx(context, 3f))
        }

        private val sizeXLRule: StyleRule = styleOf { context ->

            FontSizes.applyFontSize5(this, context)

            setMarginBottom(DimensionUtils.dpToPx(context, 3f))

        }

        /**
         * Bottom margin grows with size: 2dp for small through XXS, 3dp for default through XL,
         * 4dp for XXL and 3XL.
         */
        private val sizeXXLRule: StyleRule = styleOf { context ->

            FontSizes.applyFontSize4(this, context)

            setMarginBottom(DimensionUtils.dpToPx(context, 4f))

        }

        private val size3XLRule: StyleRule = styleOf { context ->

            FontSizes.applyFontSize3(this, context)

            setMarginBottom(DimensionUtils.dpToPx(context, 4f))

        }

        val sizeSmallRule: StyleRule = styleOf { context ->

            FontSizes.applyFontSize8(this, context)

            setMarginBottom(DimensionUtils.dpToPx(context, 2f))

        }

        private val sizeXSRule: StyleRule = styleOf { context ->

            FontSizes.applyFontSize9(this, context)

            setMarginBottom(DimensionUtils.dpToPx(context, 2f))

        }

        private val sizeXXSRule: StyleRule = styleOf { context ->

            FontSizes.applyFontSize9(this, context)

            setMarginBottom(DimensionUtils.dpToPx(context, 2f))

        }

        /**
         * XS, XXS and 3XS all use font size 9; only 3XS differs, with a 1.5dp bottom margin.
         */
        private val size3XSRule: StyleRule = styleOf { context ->

            FontSizes.applyFontSize9(this, context)

            setMarginBottom(DimensionUtils.dpToPx(context, 1.5f))

        }

    }
}
