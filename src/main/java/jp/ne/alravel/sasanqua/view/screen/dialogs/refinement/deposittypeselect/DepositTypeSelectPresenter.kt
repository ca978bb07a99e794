/*
 * Drives the deposit type picker: setDepositTypes builds checkable rows, setup subscribes to cell
 * taps to flip a row's check, clearSelection unchecks all rows, and confirmSelection emits the
 * checked types and closes the dialog. Each change replaces the whole row list in the view model
 * instead of changing rows in place.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect.list.DepositTypeSelectItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.router.Navigator

class DepositTypeSelectPresenter(
    override val kodein: Kodein,
    private val owner: LifecycleOwner,
    private val viewModel: DepositTypeSelectViewModel,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) : KodeinAware, LifecycleOwner {

    override val lifecycle: Lifecycle
        get() = owner.lifecycle

    /**
     * Rebuilds every row as unchecked, keeping the same types in the same order.
     */
    fun clearSelection() {
        viewModel.items.currentItems.map {
            DepositTypeSelectItem(it.depositType, false)
        }.let(viewModel.items::setItems)
    }

    /**
     * Checked types are sent in current row order; with nothing checked, an empty list is still
     * sent before dismissing.
     */
    fun confirmSelection() {
        viewModel.items.currentItems.filter {
            it.isChecked
        }.map {
            it.depositType
        }.let {
            modalEventMixinDelegate.sendModalEvent(it)
        }

        // Skipped when no router was given, so the event is still sent but the dialog stays open.
        router?.dismiss()
    }

    class OrdinalComparator<T> : Comparator<DepositType> {
        override fun compare(o1: DepositType, o2: DepositType) = compareValues(o1.ordinal, o2.ordinal)
    }

    /**
     * Sorts by enum declaration order and then drops duplicates, so [B, A, B] becomes [A, B]; a
     * row starts checked only if its type is in the selected set.
     */
    fun setDepositTypes(depositTypeList: List<DepositType>,
                        selectedDepositTypeList: Set<DepositType>) {
        depositTypeList.sortedWith(OrdinalComparator<DepositType>())
                .distinct()
                .map {
                    if (selectedDepositTypeList.contains(it)) {
                        DepositTypeSelectItem(it, true)
                    } else {
                        DepositTypeSelectItem(it, false)
                    }
                }.also {
                    viewModel.publishItems(it)
                }
    }

    fun setup() {
        useEffect(lifecycle, {
            // Toggles the checked state of the tapped item
            viewModel.items.cellEvents.subscribe {
                // Cell events whose target is not a DepositTypeSelectItem are ignored.
                val item = it.target as? DepositTypeSelectItem
                        ?: return@subscribe

                viewModel.items.currentItems.map {
                    // Rows are matched by rawValue; each matching row has its check flipped, and
                    // all other rows are kept unchanged.
                    if (it.depositType.rawValue == item.depositType.rawValue) {
                        DepositTypeSelectItem(it.depositType, !it.isChecked)
                    } else it
                }.let(viewModel.items::setItems)
            }
        }, emptyList())
    }
}
