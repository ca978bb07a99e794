/*
 * Predicate over exceptions that returns true only for
 * SasanquaException.PartialMaintenanceException and false for every other exception.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.errors.SasanquaException

internal object HomePresenterUserErrorHandler : (Exception) -> Boolean {
    override fun invoke(e: Exception): Boolean {
        return e is SasanquaException.PartialMaintenanceException
    }
}
