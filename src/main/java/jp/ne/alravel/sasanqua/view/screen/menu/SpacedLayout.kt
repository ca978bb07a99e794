package jp.ne.alravel.sasanqua.view.screen.menu

import android.view.ViewManager
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import kc.LgView
import kc.yogaNode as viewStyler
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.extensions.setViewWidth
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen

/**
 * LaguanViewを生成するレイアウトのベースクラス
 */
abstract class SpacedLayout constructor(
    private val vm: ScreenViewModel,
    private val presenter: AnimationModalPresenter
) : LifecycleDisposables() {

    /**
     * 余白の値
     */
    open var space: Int? = null

    /**
     * The height of the header row: the navigation bar height the modal was opened with, so that
     * the header lines up with it.
     */
    val headerHeight: Int?
        get() = space

    /**
     * Adds a filler view whose height is space, or lg_view_margin_large when space is null. The
     * parameter shadows the property space, which is not used as a fallback.
     */
    fun ViewManager.colSpace(space: Int? = null) {
        val context = ViewBuilder.getContext(this)
        val view = LgView(context)
        view.viewStyler().fit(true)
        view.applyStyle(null)
        view.setViewHeight(space ?: view.context.dimen(R.dimen.lg_view_margin_large))
        ViewBuilder.addView(this, view)
    }

    /**
     * Same as colSpace but sets the width, for gaps between side-by-side views.
     */
    fun ViewManager.rowSpace(space: Int? = null) {
        val context = ViewBuilder.getContext(this)
        val view = LgView(context)
        view.viewStyler().fit(true)
        view.applyStyle(null)
        view.setViewWidth(space ?: view.context.dimen(R.dimen.lg_view_margin_large))
        ViewBuilder.addView(this, view)
    }

    /** A vertical gap of [space] pixels, as [colSpace]. */
    fun addColumn(manager: ViewManager, space: Int) = manager.colSpace(space)

    fun addColumn(manager: ViewManager, space: Float) = manager.colSpace(space.toInt())

    fun ViewManager.addColumn(space: Int?) = colSpace(space)

    fun ViewManager.addColumn(space: Float?) = colSpace(space?.toInt())

    /** A horizontal gap of the default margin, as [rowSpace]. */
    fun addSpacer(manager: ViewManager) = manager.rowSpace()

    /** A thin line between two groups of a list. */
    fun addSeparator(manager: ViewManager) {
        val view = LgView(ViewBuilder.getContext(manager))
        view.viewStyler().fit(true)
        view.applyStyle(null)
        view.applyClasses("mx-md my-md border-b-0.5 border-light")
        ViewBuilder.addView(manager, view)
    }

    companion object
}
