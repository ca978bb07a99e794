/*
 * Holds the dialog's pending theme choice, starting at LIGHT until the presenter loads the saved
 * theme.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.displaysetting

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.AppThemeType
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful

@RxStateful
class ThemeSettingViewModel {
    @RxState val themeSubject = BehaviorSubject.createDefault(AppThemeType.LIGHT)
}
