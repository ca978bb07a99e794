/*
 * Holds a URL and an optional path state subject whose values drive opening or clearing the PDF
 * view.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf

import java.net.URL
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject

@RxStateful
class GalroTixViewModel {
    var url: URL? = null

    @RxState
    val pathSubject = createOptionalSubject<String>()
}
