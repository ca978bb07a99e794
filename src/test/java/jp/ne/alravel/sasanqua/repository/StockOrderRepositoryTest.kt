/*
 * Starts a StandInServer before each test and points the app's requests at it through the system
 * property that ServerAddressInterceptor names. It then takes StockOrderRepository from the app's
 * Kodein container after signing in and places a buy order: confirm first, then submit with the
 * confirmation's token, then read it back from the inquiry. Order lookups are keyed on the accept
 * number that the submission returns. A second confirmation, for a quantity of 100,000, must fail
 * with a business error.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.OrderInput
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer
import java.math.BigDecimal
import java.util.Date

/**
 * Places a domestic stock order through the app's own repository and API client against the
 * stand-in server, and reads it back in the order inquiry.
 */
@RunWith(RobolectricTestRunner::class)
class StockOrderRepositoryTest {
    /**
     * JUnit 4 makes a new test instance per test method, so each test gets its own server.
     */
    private val server = StandInServer()

    @Before
    fun setUp() {
        server.start()
        // Set only after start(), so the address read is that of the running server.
        System.setProperty(ServerAddressInterceptor.PROPERTY, server.address)
    }

    @After
    fun tearDown() {
        // Cleared before stopping, so no later test keeps sending requests to this server's
        // address.
        System.clearProperty(ServerAddressInterceptor.PROPERTY)
        server.stop()
    }

    /**
     * Builds a market, same-day buy of stock "7203". Only the quantity and the PIN vary between
     * calls.
     */
    private fun buyOrder(quantity: Long, pin: String) = OrderInput(
        stockCode = "7203", buySellType = BuySellType.BUY, orderQuantity = BigDecimal(quantity),
        orderPriceType = OrderPriceType.MARKET, orderExecCondType = OrderExecCondType.NONE_VALUE,
        deliveryType = DeliveryType.PROTECT, marketType = ExchangeType.TSE, expDateType = OrderExpDateType.DAY,
        expDate = Date(), depositType = DepositType.SPECIAL, orderConditionType = OrderConditionType.NORMAL, pinNo = pin
    )

    @Test
    fun placedOrderShowsInInquiryAndOverBuyingPowerIsRefused() = runBlocking {
        // Under Robolectric this is the app's own Application; the cast fails if it does not
        // implement KodeinAware.
        val kodein = (RuntimeEnvironment.getApplication() as KodeinAware).kodein
        signIn(kodein, "sample01", "pass1234")
        val repository = kodein.direct.instance<StockOrderRepository>()

        val order = buyOrder(100, "1234")
        // Confirmation has to come first: submitOrder takes its doubleRequestToken, and the !!
        // fails the test if the server sent none.
        val confirmation = repository.fetchOrderConfirmation(BuySellType.BUY, "7203", order)
        val reception = repository.submitOrder(BuySellType.BUY, order, confirmation.doubleRequestToken!!)

        // single fails both when no inquiry row and when more than one row carries this accept
        // number.
        val placed = repository.find("7203", null, null).single { it.receivedOrderNo == reception.orderAcceptNo }
        assertEquals(100L, placed.orderAmount)
        assertEquals(OrderStatusType.EXECUTED, placed.orderStatusType)
        // Looking the order up by accept number must give the same order number as the inquiry
        // list.
        assertEquals(placed.orderNo, repository.fetchOrderStateByAcceptNo(reception.orderAcceptNo!!).orderNo)

        // assertThrows takes a plain, non-suspending block, so the suspending call is wrapped in
        // runBlocking of its own.
        val refused = assertThrows(SasanquaException.BusinessException::class.java) {
            runBlocking { repository.fetchOrderConfirmation(BuySellType.BUY, "7203", buyOrder(100_000, "1234")) }
        }
        assertEquals("E-BFF-0021-001", refused.errorCode)
    }
}
