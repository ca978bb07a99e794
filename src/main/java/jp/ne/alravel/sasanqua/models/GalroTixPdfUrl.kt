/*
 * Mutable pairing of a report ID with its PDF URL; copyTo pushes both values onto another
 * instance.
 */
package jp.ne.alravel.sasanqua.models

class GalroTixPdfUrl(var reportId: String? = null,
                          var pdfUrl: String? = null) : Model, Copyable<GalroTixPdfUrl> {
    /**
     * Overwrites both target fields, including with null when this side is unset.
     */
    override fun copyTo(model: GalroTixPdfUrl) {
        model.reportId = reportId
        model.pdfUrl = pdfUrl
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
