/*
 * Describes a view border as a list of entries, each holding a width, colours, an edge and insets.
 * The constructor adds at most one entry, and only when both width and edge are non-null. The
 * ColorSpec colours are read from the first entry. The companion's many aliases all return a
 * BorderBuilder; merge and of build a new border from explicit values, falling back to an existing
 * border's first entry.
 */
package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import com.facebook.yoga.YogaEdge

class Border(
        width: Int? = null,
        color: Int? = null,
        colorAttr: Int? = null,
        colorRes: Int? = null,
        edge: YogaEdge? = YogaEdge.ALL,
        insets: Rect? = null
) : ColorSpec {

	private val entryList = mutableListOf<BorderValues>()

	init {
		if (width != null && edge != null) {
			// Width is stored as a Float; merge and of convert it back with toInt, which truncates
			// any fraction.
			entryList.add(BorderValues(width.toFloat(), color, colorAttr, colorRes, edge, insets))
		}
	}

	/**
	 * Returns the backing list itself, typed as read-only.
	 */
	val entries: List<BorderValues>
		get() {
			return entryList
		}

	val firstEntry: BorderValues?
		get() = entryList.firstOrNull()

    override val colorAttr: Int?
        get() {
            return firstEntry?.colorAttr
        }

    override val color: Int?
        get() {
            return firstEntry?.color
        }

    override val colorRes: Int?
        get() {
            return firstEntry?.colorRes
        }


	companion object {

		fun createBuilder(context: Context): BorderBuilder {
			return BorderBuilder(context)
		}

		fun builder(context: Context): BorderBuilder = createBuilder(context)
		fun from(context: Context): BorderBuilder = createBuilder(context)
		fun createBorder(context: Context): BorderBuilder = createBuilder(context)
		fun fromContext(context: Context): BorderBuilder = createBuilder(context)
		fun of(context: Context): BorderBuilder = createBuilder(context)
		fun forContext(context: Context): BorderBuilder = createBuilder(context)
		fun defaults(context: Context): BorderBuilder = createBuilder(context)

		/** A border with no entries: it draws nothing. */
		fun none(): Border = Border()
		fun create(): Border = Border()
		fun create(context: Context): BorderBuilder = createBuilder(context)

		/**
		 * Has one zero-width entry on ALL edges, unlike none(), which has no entries.
		 */
		val EMPTY: Border = Border(width = 0)

		// Values not given are taken from the first entry of the given border.
		fun merge(
			border: Border?,
			width: Int?,
			colorAttr: Int?,
			edge: YogaEdge?,
			insets: Rect?
		): Border {
			val first = border?.firstEntry
			return Border(
				width = width ?: first?.width?.toInt(),
				colorAttr = colorAttr ?: first?.colorAttr,
				edge = edge ?: first?.edge ?: YogaEdge.ALL,
				insets = insets ?: first?.insets
			)
		}

		/**
		 * merge under the name ViewStyle.buildBorder calls; an explicit [color] takes the place
		 * of the colour attribute.
		 */
		fun of(border: Border?, width: Int?, colorAttr: Int?, edge: YogaEdge?, insets: Rect?, color: Int? = null): Border {
			val merged = merge(border, width, colorAttr, edge, insets)
			// When neither the arguments nor the old border supply a width, merged has no entry,
			// and any color passed here is ignored.
			val first = merged.firstEntry ?: return merged
			if (color == null) return merged
			// Example: of(b, 2, attr, null, null, color = c) keeps width 2 and b's edge and
			// insets, but clears colorAttr and colorRes so that c is the only colour.
			return Border(first.width.toInt(), color, null, null, first.edge, first.insets)
		}
	}

}
