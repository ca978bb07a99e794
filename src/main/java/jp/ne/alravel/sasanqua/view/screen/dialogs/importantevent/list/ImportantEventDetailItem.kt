/*
 * Wraps one event detail result as a list row whose diff identity is that result object.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import jp.ne.alravel.sasanqua.models.EventDetailResult

class ImportantEventDetailItem(val data: EventDetailResult) : ImportantEventListItem() {

    override val diffIdentifier: Any?
        get() = data
}
