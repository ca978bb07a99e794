/*
 * An action that marks the model's details as closed and republishes the same model on closeCard.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional

/**
 * 詳細を閉じた状態にして closeCard に通知するアクションです。
 */
internal class OpenCardAction(
    private val model: CyveTraCellModel,
    private val closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>
) : () -> Unit {

    override operator fun invoke() {
        // 詳細の展開状態をfalseに更新
        model.detailOpened = false
        // The flag is set before the emission, so subscribers that map detailOpened, such as both
        // visibility binders, see false; changing the field alone notifies no one.
        closeCard.onNextOptional(model)
    }
}
