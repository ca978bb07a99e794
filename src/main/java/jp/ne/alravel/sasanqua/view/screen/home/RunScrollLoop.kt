/*
 * Sends index scroll commands to the presenter's list view model, keeping the position in a shared
 * Ref.IntRef so the caller sees it. The loop has no exit and runs until the coroutine is cancelled
 * at a delay.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import kotlinx.coroutines.delay
import simplex.laguna.ui.views.list.BindingListScrollCommand
import kotlin.jvm.internal.Ref

// 一覧を約1.5秒間隔で自動スクロールするループ。末尾に達したら先頭へ戻る。
suspend fun runScrollLoop(index: Ref.IntRef, count: Int, presenter: HomePresenter) {
    delay(1500)
    while (true) {
        // Count is the last index scrolled to before wrapping. With count 3 and a start of 0, the
        // list scrolls to 1, 2 and 3, then jumps to 0 with the flag false.
        if (index.element == count) {
            viewModelOf(presenter).section().list().scrollCommands().onNext(
                BindingListScrollCommand(
                    BindingListScrollCommand.ScrollType.INDEX,
                    false,
                    0
                )
            )
            index.element = 0
        }
        delay(1500)
        // Incrementing before sending means index 0 is reached only through the reset branch.
        ++index.element
        viewModelOf(presenter).section().list().scrollCommands().onNext(
            BindingListScrollCommand(
                BindingListScrollCommand.ScrollType.INDEX,
                true,
                index.element
            )
        )
        // With the delay before the increment, successive forward scrolls are about three seconds
        // apart.
        delay(1500)
    }
}
