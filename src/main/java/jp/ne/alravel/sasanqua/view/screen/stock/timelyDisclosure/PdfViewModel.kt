/*
 * Holds the state of a PDF screen: the subject publishes the name of the downloaded file, or none
 * while absent, and pdfUrl is the address to fetch.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.timelyDisclosure

import io.reactivex.subjects.BehaviorSubject
import java.net.URL
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createRxOptionalSubject

@RxStateful
class PdfViewModel {
    @field:RxState
    val fileNameSubject: BehaviorSubject<RxOptional<String>> = createRxOptionalSubject<String>()
    var pdfUrl: URL? = null
    var loading: Boolean = false
}
