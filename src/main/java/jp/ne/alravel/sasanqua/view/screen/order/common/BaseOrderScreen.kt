/*
 * Holds the shared state of an order-entry screen: a busy flag, a validator and the order input
 * subjects, each marked @RxState. It also provides empty onEnter, onExit and onClear hooks that
 * subclasses may override.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.order.OrderSubjects
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.validation.Validator

/**
 * A base class which provides basic functionality to input orders.
 * Subclasses must implement [viewType].
 *
 * @param context the context.
 */
abstract class BaseOrderScreen(
    private val context: Context
) : ApplicationPropertyProvider {
    /**
     * Resolved through Kodein's instance() delegate, so a matching binding must be available when
     * this property is first read.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    abstract val viewType: OrderViewType

    @RxState
    val busySubject = createBooleanSubject()

    @RxState
    val validator = Validator()
    @RxState
    val orderComponent = OrderSubjects()

    open fun onEnter() {}
    open fun onExit() {}
    open fun onClear() {}

    /**
     * Returns the validator's own result, so it checks only the rules registered on validator.
     */
    fun isValid(): Boolean = validator.validate()
}
