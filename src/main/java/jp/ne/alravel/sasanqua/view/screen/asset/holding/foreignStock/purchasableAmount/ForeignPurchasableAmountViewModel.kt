/*
 * Holds the screen's state: subjects for the row list and the help-link flag, which the UI
 * subscribes to, and a Boolean read once from the application property repository.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.purchasableAmount

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.BuyingPowerRow
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject

class ForeignPurchasableAmountViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    val foreignPowerList = createListSubject<BuyingPowerRow>()

    val visibleHelpPurchaseMethod = createBooleanSubject(false)

    /**
     * This is read during construction, so later changes to the property are not reflected, and
     * kodein must already provide the repository.
     */
    val applicationPropertyValue: Boolean = applicationPropertyRepository
        .foreignOpen
        .read()
}
