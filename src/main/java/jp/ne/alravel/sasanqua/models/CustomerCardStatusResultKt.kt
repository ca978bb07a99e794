/*
 * Builds a fixed CustomerCardStatusResult for mocks.
 */
@file:JvmName("CustomerCardStatusResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.CustomerCardServiceStatusType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateStatusType

/**
 * Ignores the receiver's values and always returns a new instance with out-of-service and
 * need-update-check statuses.
 */
fun CustomerCardStatusResult.makeMockInstance(): CustomerCardStatusResult {
    return CustomerCardStatusResult(
        customerCardServiceStatusType = CustomerCardServiceStatusType.OUT_OF_SERVICE,
        customerCardUpdateStatusType = CustomerCardUpdateStatusType.NEED_UPDATE_CHECK
    )
}
