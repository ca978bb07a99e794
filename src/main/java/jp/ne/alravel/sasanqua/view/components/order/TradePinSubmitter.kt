/*
 * Connects the PIN subjects to TradePasswordService by adding a required rule for the PIN,
 * restoring a stored PIN into the subjects, and storing or removing it according to the save
 * switch subject.
 */
package jp.ne.alravel.sasanqua.view.components.order

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.TradePasswordService
import jp.ne.alravel.sasanqua.utils.StringResources
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addRequiredRule

class TradePinSubmitter(
    private val viewModel: OrderSubjects,
    override val kodein: Kodein
) : KodeinAware {
    private val tradePasswordService: TradePasswordService by instance()
    private val context: Context by instance()

    fun validatePin(validator: Validator) {
        // The PIN subject is checked under the key "tradePin", with message M0109 when it is
        // empty.
        validator.addValueTarget(viewModel.searchQuery, "tradePin")
                .addRequiredRule(StringResources.getMessage(context, R.string.M0109))
    }

    fun submit() {
        submitPin()
    }

    fun savePinIfResumed() {
        // When the switch subject is true, the current PIN is stored. When it is false, any stored
        // PIN is removed.
        if (viewModel.refreshing.requireValue()) {
            tradePasswordService.updateTradePassword(viewModel.searchQuery.requireValue())
        } else {
            tradePasswordService.removeTradePassword()
        }
    }

    private fun submitPin() {
        val result = tradePasswordService.findTradePassword()
        // A blank result means there is nothing stored, so the field and the switch are left
        // unchanged.
        if (result.isBlank()) {
            return
        }

        viewModel.searchQuery.onNext(result)
        // Switching save on means a restored PIN stays stored the next time savePinIfResumed runs.
        viewModel.refreshing.onNext(true)
    }
}
