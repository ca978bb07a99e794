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
		// Without a width, or with a null edge, the list stays empty and the colour getters return
		// null.
		if (width != null && edge != null) {
			entryList.add(BorderValues(width, color, colorAttr, colorRes, edge, insets))
		}
	}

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

		/**
		 * EMPTY holds one entry with width 0, not an empty list.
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
			// Only the first entry is read, and its color and colorRes are not carried into the
			// result.
			val first = border?.firstEntry
			// With no width given and none in the first entry, the result has no entries.
			return Border(
				width = width ?: first?.width,
				colorAttr = colorAttr ?: first?.colorAttr,
				edge = edge ?: first?.edge ?: YogaEdge.ALL,
				insets = insets ?: first?.insets
			)
		}
	}

}
