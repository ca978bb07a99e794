/*
 * Holds the state of one foreign stock order detail screen. It keeps the order keys, set through
 * setOrderInfo, and two optional subjects marked RxState for the order detail and its price
 * result. Streams derived from the detail subject give whether cancel is shown and a localized
 * multi-line status text, so both follow each new detail pushed. The application property
 * repository comes from Kodein.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreigndetail

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.AppliedExchangeStatus
import jp.ne.alravel.sasanqua.extensions.wrapInParentheses
import jp.ne.alravel.sasanqua.models.ForeignStockOrderDetail
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createOptionalSubject

class ForeignAssetOrderInquiryDetailViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    override val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    /**
     * orderNo, orderDate and code stay uninitialized until setOrderInfo runs, and reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var orderNo: String
        private set
    lateinit var orderDate: String
        private set
    lateinit var code: String
        private set

    @field:RxState
    val orderDetail = createOptionalSubject<ForeignStockOrderDetail>(null)

    @field:RxState
    val priceResult = createOptionalSubject<ForeignStockPriceResult>(null)

    val isVisibleCancelButton = orderDetail.map {
        // False before any detail arrives and whenever the subject holds null.
        it.value?.isCancelEnabled ?: false
    }

    // Order status and contract status on separate lines, followed by the exchange status unless it is NO_TURNOVER
    fun formattedOrderStatus(context: Context) = orderDetail.map {
        val displayedStatus = it.value?.orderStatusType
            ?.let { status -> status.getLocalizedName(context) } ?: context.getString(R.string.empty_default)
        val displayedContractStatus = it.value?.contractStatus
            ?.let { status -> status.getLocalizedName(context) } ?: context.getString(R.string.empty_default)


        val displayedAppliedExchangeStatus = it.value?.appliedExchangeStatus?.let { status ->
            if (status == AppliedExchangeStatus.NO_TURNOVER) {
                null
            } else {
                // Only the exchange status is localized with the extra "foreign" argument.
                status.getLocalizedName(context, "foreign")
            }
        }
        // A null detail still yields text: both lines fall back to empty_default, and the exchange
        // line is dropped because its status is null.
        var result = "$displayedStatus${context.getString(R.string.common_newline)}${displayedContractStatus.wrapInParentheses(context)}"
        displayedAppliedExchangeStatus?.let { status ->
            result += "${context.getString(R.string.common_newline)}$status"
        }
        result
    }

    fun setOrderInfo(orderNo: String, orderDate: String, code: String) {
        this.orderNo = orderNo
        this.orderDate = orderDate
        this.code = code
    }
}
