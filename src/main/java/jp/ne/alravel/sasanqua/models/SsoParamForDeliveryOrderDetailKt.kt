/*
 * Returns a new mock delivery order detail with fixed values and ignores the receiver.
 */
@file:JvmName("SsoParamForDeliveryOrderDetailKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType

fun SsoParamForDeliveryOrderDetail.makeMockInstance(): SsoParamForDeliveryOrderDetail {
    // Positional arguments follow constructor order, so 19800 becomes positionAmount and "12345"
    // becomes positionId.
    return SsoParamForDeliveryOrderDetail(
        DepositType.GENERAL,
        "2000",
        "2021-12-20",
        "2021-06-30",
        "1000",
        "2021-06-30",
        1000,
        1000,
        19800,
        "12345",
        "5000",
        "800",
        "1200"
    )
}
