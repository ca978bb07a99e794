/*
 * Lets a coroutine run the presenter's domestic stock order load.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

@Suppress("MemberVisibilityCanBePrivate")
internal class DomesticStockOrderLoadJob(private val p: AssetOrderInquiryPresenter) {
    suspend fun run() {
        p.loadDomesticStockOrders()
    }
}
