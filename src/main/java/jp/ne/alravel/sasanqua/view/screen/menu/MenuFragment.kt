/*
 * Hosts the menu as an animated modal and lets a leftward swipe close it. It builds its presenter,
 * view model and UI through overrides, handing the presenter this fragment as owner and loading
 * handler, plus a router bound to it when one is found. Before the view is created it reads an
 * unread badge from the router's serialized argument map and passes it to two presenter setters.
 * On start it installs a touch listener on the top view that feeds each event to the swipe
 * tracker.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.models.MenuBadgeParam
import jp.ne.alravel.sasanqua.service.createUrlOpener
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable

@Suppress("EmptyForIterator", "EmptyFunctionBlock")
internal class MenuFragment :
    AnimationModalFragment<DepositsMenuViewModel, MenuPresenter, MenuFragmentUI>() {

    /**
     * x where the tracked touch began; it is reset to 0 after each release or cancel.
     */
    private var touchStartX = 0f
    private var swipeTracking = false

    // 画面へのタッチのx座標からスワイプの取扱い有無を判断します。
    // - 左方向へのスワイプ:メニューを閉じる/タッチ停止:停止した時点でスワイプ終了扱いとします。
    private fun handleSwipe(event: MotionEvent) {
        // A swipe is tracked only when the touch starts at x ≥ 10 px; a start at 200 and a release
        // at 90 moves 110 px left, which meets the 100 px threshold and dismisses.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (event.x >= TOUCH_ZONE) {
                    touchStartX = event.x
                    swipeTracking = true
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (swipeTracking && touchStartX - event.x >= SWIPE_THRESHOLD) {
                    // 左へ一定量スワイプした場合はメニューを閉じる
                    presenter.dismiss()
                }

                swipeTracking = false
                touchStartX = 0F
            }

            else -> {
                // NOOP
            }
        }
    }

    override fun onStart() {
        super.onStart()
        disposableHolder.topView.setOnTouchListener { _, event ->
            handleSwipe(event)
            // Returning true consumes every touch, so the top view's own touch handling never sees
            // them.
            true
        }
    }

    override fun createComponent(kodein: Kodein): MenuFragmentUI {
        return MenuFragmentUI(vm, presenter)
    }

    override fun createPresenter(kodein: Kodein): MenuPresenter {
        return MenuPresenter(
            context = requireContext(),
            vm = vm,
            apiHandler = this,
            owner = this,
            router = findRouter(this)?.let {
                bindRouter(
                    it,
                    this
                )
            },
            urlOpenable = createUrlOpener(this),
            kodein = kodein
        )
    }

    override fun createVm(kodein: Kodein): DepositsMenuViewModel {
        return DepositsMenuViewModel(kodein)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // API 33 and later use the typed getSerializable, and older versions use the deprecated
        // form. Either way, a missing argument, a non-map value or a badge of the wrong type
        // yields null, which both setters receive.
        val badge = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.let {
                it["unReadBadge"]
            } as? MenuBadgeParam
        } else {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            (arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>)?.let {
                it["unReadBadge"]
            } as? MenuBadgeParam
        }

        presenter.setWeeklyLetterBadge(badge)
        presenter.setUnreadNoticeBadge(badge)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        // メニュー展開時のスワイプのタッチ有効範囲のピクセル数
        private const val TOUCH_ZONE: Int = 10
        // メニュー展開時のスワイプの移動入力量の閾値（スワイプ移動量 100px以上でメニューを閉じる）
        private const val SWIPE_THRESHOLD: Int = 100
    }
}
