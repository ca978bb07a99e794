/*
 * Singleton holding the picker's size constants and style rules; it registers itself with
 * StyleRegistry when first initialised. Setters are private, so values change only inside this
 * object.
 */
package simplex.laguna.ui.views.select

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import tuple.StyleRegistry
import org.jetbrains.anko.dip
import simplex.laguna.ui.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle

object PickerFragmentStyle {
    init {
        StyleRegistry.register(this)
    }

    /**
     * Row height in dip, used both for the cell height and for PickerFragment's scroll offset, so
     * the two agree.
     */
    var rowHeight = 50
        private set
    /**
     * Yoga max-height percent of the parent; 60 stops the list growing at 60% of its parent's
     * height.
     */
    var maxHeightPercent = 60f
        private set

    /**
     * Fills the screen with the picker background, pads 20 dip on each side and centres the header
     * and list along the main axis.
     */
    var containerRule: StyleRule = styleOf {
        bgAttr(R.attr.lg_color_picker_background)
        flexGrow(1f)
        ph(it.dip(20))
        justify(YogaJustify.CENTER)
    }
        private set

    var scrollBodyRule: StyleRule = styleOf {
        bgAttr(R.attr.lg_color_background)
    }
        private set

    /**
     * Lays the label and icon side by side, vertically centred, with a bottom border separating
     * rows.
     */
    var cellRule: StyleRule = styleOf {
        height(it.dip(rowHeight))
        border(Border.defaults(it).bottomEdge().border())
        flexDirection(YogaFlexDirection.ROW)
        alignItems(YogaAlign.CENTER)
        pl(it.dip(20))
        pr(it.dip(10))
    }
        private set

    var headerRule: StyleRule = styleOf {
        bgAttr(R.attr.lg_color_background)
        border(Border(it.dip(2), colorAttr = R.attr.lg_color_primary, edge = YogaEdge.BOTTOM))
        justify(YogaJustify.CENTER)
        pl(it.dip(10))
        height(it.dip(50))
    }
        private set

    /**
     * Passed last to combineRules after the label rules in PickerFragment; fixes the icon column
     * at 30 dip wide.
     */
    var checkIconRule: StyleRule = combineRules(
        LabelStyle.size4,
        LabelStyle.fontMedium,
        styleOf {
            width(it.dip(30))
        }
    )
        private set
}
