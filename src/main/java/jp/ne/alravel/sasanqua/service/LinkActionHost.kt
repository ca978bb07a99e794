package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.view.utils.Navigator

/**
 * Provides the surfaces required to open links or re-dispatch confirmation-dialog
 * actions. Implementations abstract over alert-dialog and URL-opening services.
 */
interface LinkActionHost {
    /**
     * When null, caution dialogs are skipped and the guarded link is never opened.
     */
    val alertDialog: Navigator?
    /** When null, links are not opened. */
    val urlLauncher: ExternalUrlOpener?
}
