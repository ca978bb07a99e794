/*
 * Holds the Help screen's state: one read-only flag, derived from application properties, that
 * decides whether the UI shows reception info.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.help

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.menu.ScreenViewModel

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class HelpViewModel(
    override val kodein: Kodein
) : ScreenViewModel(), ApplicationPropertyProvider {

    /**
     * Resolved from kodein by delegation; it fulfils the repository that
     * ApplicationPropertyProvider requires.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /** The support desk's hours and number are shown to individual customers. */
    val isReceptionInfoVisible: Boolean
        get() = isNotCorporateOrEmployee()
}
