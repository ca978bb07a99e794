package simplex.laguna.ui.style

import android.content.Context
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * The theme's style tokens, read through a Context: borders in the theme's border colours and
 * colours chosen by theme attribute.
 */
class StyleTheme private constructor(private val context: Context) {

    /** A border builder, in the theme's border colour unless told otherwise. */
    val borders: BorderBuilder get() = Border.createBuilder(context)
    val border: BorderBuilder get() = borders

    /** The theme's colours. */
    val colors: ThemeColor get() = ThemeColor(context, R.attr.lg_color_text, R.attr.lg_color_secondary)
    fun colors(): ThemeColor = colors
    fun asColor(): ThemeColor = colors
    fun theme(): StyleTheme = this
    val level3: StyleTheme get() = this
    val borderPalette: ThemeColor get() = colors.border

    /**
     * A colour picked by theme attribute: [attr] until another is chosen, [secondaryAttr] for
     * the family's secondary shade. [resolve] reads it from the theme.
     */
    class ThemeColor internal constructor(
        private val context: Context,
        private var attr: Int,
        private val secondaryAttr: Int
    ) {
        val background: ThemeColor get() = ThemeColor(context, R.attr.lg_color_background, R.attr.lg_color_background_secondary)
        val border: ThemeColor get() = ThemeColor(context, R.attr.lg_color_border, R.attr.lg_color_border_light)
        val custom: ThemeColor get() = this
        fun bind(): ThemeColor = this
        fun attr(attr: Int): ThemeColor = apply { this.attr = attr }
        fun fromAttr(attr: Int): ThemeColor = attr(attr)
        fun resolve(): Int = context.getColorFromTheme(attr)
        fun build(): Int = resolve()
        val color: Int get() = resolve()
        val normal: Int get() = resolve()
        val secondary: Int get() = context.getColorFromTheme(secondaryAttr)
    }

    companion object {
        fun of(context: Context): StyleTheme = StyleTheme(context)
        fun from(context: Context): StyleTheme = of(context)
    }
}
