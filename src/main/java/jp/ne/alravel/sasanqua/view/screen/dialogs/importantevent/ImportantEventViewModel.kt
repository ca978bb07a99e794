/*
 * Holds the dialog's state: the raw date-time string, the selected codes, the sectioned list model
 * and a loading subject that starts true. The application property repository is injected from the
 * given Kodein.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list.ImportantEventListItem
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ImportantEventViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Must match "yyyy-MM-dd HH:mm:ss" for currentDate and deadlineDate to parse.
     */
    var currentDateTime: String? = null
    /**
     * Starts as an empty list, so it holds a value before any selection is pushed.
     */
    val selectedCodes = BehaviorSubject.createDefault(listOf<String>())
    val listItems = SectionedBindingListViewModel<ImportantEventListItem>()
    private val loadingVisible = createBooleanSubject(true)

    companion object
}
