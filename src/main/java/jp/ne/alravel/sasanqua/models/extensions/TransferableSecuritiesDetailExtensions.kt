package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.enums.CollateralType
import jp.ne.alravel.sasanqua.enums.TransferInvestmentsType
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesDetailResult

// The transfer target is the opposite of the current collateral type.
fun TransferableSecuritiesDetailResult.toTransferInvestmentsType(): TransferInvestmentsType? {
    // Any other collateral type has no transfer direction, so the result is null.
    return when (collateralType) {
        CollateralType.SUBSTITUTE -> TransferInvestmentsType.TO_PROTECT
        CollateralType.PROTECT -> TransferInvestmentsType.TO_SUBSTITUTE
        else -> null
    }
}

/** [toTransferInvestmentsType] in the static form. */
@JvmName("toTransferInvestmentsTypeOf") fun toTransferInvestmentsType(data: TransferableSecuritiesDetailResult): TransferInvestmentsType? = data.toTransferInvestmentsType()
