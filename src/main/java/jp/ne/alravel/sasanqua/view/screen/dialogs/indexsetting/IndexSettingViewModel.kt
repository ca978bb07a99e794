/*
 * Holds the setting list and its reactive counts. The rows go in items, and countSubject carries
 * the visible-row count that refreshCount pushes. optionalCountSubject holds an optional Int,
 * which the screen reads as limitExceededIndex.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list.IndexSettingItem
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createOptionalIntSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

@RxStateful
class IndexSettingViewModel {
    @RxState(isFull = true)
    val items = SectionedBindingListViewModel<IndexSettingItem>()

    @RxState
    val countSubject: BehaviorSubject<Int> = createIntSubject()

    val optionalCountSubject: BehaviorSubject<RxOptional<Int>> = createOptionalIntSubject()

    // The visible count, and the row that went over the limit, under the names the screen uses.
    val visibleCount get() = countSubject
    val limitExceededIndex get() = optionalCountSubject

    fun titleFor(applicationContext: Context, type: IndexType?): String {
        // Domestic and foreign indexes share one message and FX has its own. A null type or any
        // other type falls through to the third message, so titleFor(context, null) gives M0075.
        val messageId = when (type) {
            IndexType.DOMESTIC_INDEX,
            IndexType.FOREIGN_INDEX -> R.string.M0076
            IndexType.FX -> R.string.M0077
            else -> R.string.M0075
        }
        return StringResources.formatMessage(applicationContext, messageId)
    }

    fun setItems(itemList: List<IndexSettingItem>) {
        // Replaces the whole list but does not recompute the visible count; call refreshCount for
        // that.
        items.items.onNext(itemList)
    }
}
