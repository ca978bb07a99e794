/*
 * Builds one tab of the favorite-page tab bar in code and keeps it in step with bound state
 * through two subjects. The view tree is a styled root frame holding a ripple tab, which holds a
 * centred label and a 2dp-high indicator. bind pushes the page index and the stream of selection
 * flags into the subjects, and the subscriptions made in createView turn them into label text,
 * label typeface and colour, and indicator colour. A tap reports the holder's adapter position to
 * onTabClickListener. Every subscription ends up in viewDisposables, which the owner disposes.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.tab

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.newComposite
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

class FavoritePagerTabViewHolder(view: View)
    : RecyclerView.ViewHolder(view),
        UiComponent<BaseRelativeView> {

    /**
     * Receives the adapter position of the tab that was tapped.
     */
    fun interface OnTabClickListener {
        fun onTabClick(index: Int)
    }

    private val pageIndexSubject = createIntSubject()
    private val selectedState = createBooleanSubject()
    private val lifecycleDisposables = SerialDisposable()
    val viewDisposables = CompositeDisposable()
    /**
     * The default listener does nothing, so taps are ignored until the owner sets a real listener.
     */
    var onTabClickListener: OnTabClickListener = OnTabClickListener { }

    init {
        // With the serial holder inside viewDisposables, disposing viewDisposables also ends the
        // selection subscription that the latest bind made.
        lifecycleDisposables.addTo(viewDisposables)
    }

    override fun createView(ui: UiContext<BaseRelativeView>): StyledFrameLayout {
        val rootRule = ViewStyle.base
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(rootRule)
        // Tab
        val tab = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
        ViewStyler.of(tab).setEnabled(true)
        tab.applyStyle(null)
        tab.applyClassNames("flex-grow flex-basis-0")
        tab.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_tab_pager_tab_bar_background)
        }
        // The position is read when the tap happens, not when the holder is bound. If the holder
        // is no longer attached to an adapter, RecyclerView reports NO_POSITION (-1).
        tab.setExclusiveOnClick { onTabClickListener.onTabClick(bindingAdapterPosition) }
        // Text
        val textRule = mergeRules(LabelStyle.size9, null)
        val tabTextRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, textRule)
        val label = AppCompatTextView(ViewBuilder.getContext(tab))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(tabTextRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.mergeStyle {
            gravity = Gravity.CENTER
            flexGrow = 1f
            flexBasis = 0f
        }
        pageIndexSubject.map {
            // The bound index is zero-based and the label is one-based, so index 0 is shown as
            // page 1.
            label.context.getString(R.string.favorite_page_name, it + 1)
        }.subscribe(RxTextView.text(label)).addTo(viewDisposables)

        val styleStateSelected = styleOf {
            typeFace = AppTypefaces.boldTypeface
            setColorAttr(R.attr.lg_color_tab_pager_selected_text)
        }
        val styleStateNotSelected = styleOf {
            typeFace = AppTypefaces.regularTypeface
            setColorAttr(R.attr.lg_color_tab_pager_normal_text)
        }
        // Only the typeface and text colour switch with selection. The size and font rules applied
        // earlier stay in place.
        selectedState.map {
            if (it) styleStateSelected else styleStateNotSelected
        }.subscribe {
            label.applyStyle(it)
        }.addTo(viewDisposables)
        ViewBuilder.addView(tab, label)
        // Indicator
        val indicator = LgView(ViewBuilder.getContext(tab))
        ViewStyler.of(indicator).setEnabled(true)
        indicator.applyStyle(null)
        indicator.setHeight2(indicator.context.dip(2))
        // When the tab is not selected, the indicator takes the tab bar background colour. It
        // keeps its 2dp height but blends into the bar.
        selectedState.map {
            if (it) {
                styleOf {
                    setBackgroundColorAttr(R.attr.lg_color_tab_pager_indicator_background)
                }
            } else {
                styleOf {
                    setBackgroundColorAttr(R.attr.lg_color_tab_pager_tab_bar_background)
                }
            }
        }.subscribe {
            indicator.applyStyle(it)
        }.addTo(viewDisposables)
        ViewBuilder.addView(tab, indicator)
        ViewBuilder.addView(root, tab)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Can be called again when the holder is recycled. The index simply replaces the old one, and
     * the selection stream is subscribed afresh.
     */
    fun bind(state: FavoriteTabItem) {
        pageIndexSubject.onNext(state.index)
        // This subscription goes into a composite taken from lifecycleDisposables, not straight
        // into viewDisposables. It is therefore tied to the serial holder rather than to the whole
        // view.
        state.selected.subscribe(selectedState::onNext).addTo(lifecycleDisposables.newComposite())
    }
}
