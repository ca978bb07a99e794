/*
 * Runs when an animator ends. It calls the optional onEnd callback, hides the view through the
 * presenter, sets the "lastweek-firstview" animation flag to "1" in the property repository, and
 * then publishes a WAIT animation state.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import simplex.laguna.ui.views.MaskedRippleFrameLayout

class AnimationEndListener(
    private var onEnd: (() -> Unit)?,
    private val presenter: WeeklyLetterLastWeekPresenter,
    private var view: MaskedRippleFrameLayout
): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke()
        presenter.hideView(view)
        presenter.propertyRepository.run {
            this
                .weeklyLetterAnimationFlags.also { list ->
                    list["lastweek-firstview"] = "1"
                }
        }.also {
            // Assigns the map back, so the repository setter receives the flags map that the run
            // block just changed.
            presenter.propertyRepository.weeklyLetterAnimationFlags = it
        }
        presenter.stateSubject.onNext(
            WeeklyLetterLastWeekPresenter.AnimationStateEvent(
                type = WeeklyLetterLastWeekPresenter.AnimationStateType.WAIT
            )
        )
    }

}
