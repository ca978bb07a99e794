package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.expenses

import simplex.laguna.ui.router.Navigator

class ExpensesNavigator(private val router: Navigator?) {

  fun close() {
    // With no router, closing does nothing.
    router?.dismiss()
  }
}

/** The expenses screen's presenter: it only closes the dialog. */
typealias ExpensesPresenter = ExpensesNavigator
