/*
 * Decides whether the customer-card update check should be shown. It reads the latest non-null
 * emission of the observable with a blocking call, then returns true only when a record exists,
 * its service status is not OUT_OF_SERVICE and its update status is NEED_UPDATE_CHECK.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.enums.CustomerCardServiceStatusType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateStatusType
import jp.ne.alravel.sasanqua.models.CustomerCardStatusResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import io.reactivex.Observable

/**
 * カードアップデート確認が必要かどうかを判定します
 */
fun Observable<RxOptional<CustomerCardStatusResult>>.needShowCustomerCard(): Boolean {
    // The RxOptional taken here can still hold no value, and the next line treats that as "no
    // record".
    val customerCardServiceStatus: RxOptional<CustomerCardStatusResult> = this.blockingLatestNonNull()
    // レコードが存在しない場合、カードアップデート確認の必要なし
    val status = customerCardServiceStatus.value ?: return false
    // カード廃止済の場合、カードアップデート確認の必要なし
    if (status.customerCardServiceStatusType == CustomerCardServiceStatusType.OUT_OF_SERVICE) return false
    // アップデートステータスチェック
    return if (status.customerCardUpdateStatusType == CustomerCardUpdateStatusType.NEED_UPDATE_CHECK) {
        true
    } else {
        // 更新必要なステータスではない場合
        false
    }
}
