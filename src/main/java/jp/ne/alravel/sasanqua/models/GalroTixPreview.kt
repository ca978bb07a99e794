/*
 * Mutable preview of one report. Unlike the serialized result, it keeps the timestamp as a String,
 * links full Stock objects and makes isViewable a non-null flag that defaults to false.
 */
package jp.ne.alravel.sasanqua.models

class GalroTixPreview(var body: String? = null,
                           var publishDateTime: String? = null,
                           var reportId: String? = null,
                           var subtitle: String? = null,
                           var title: String? = null,
                           var totalPage: Int? = null,
                           var relatedStocks: List<Stock>? = null,
                           var isViewable: Boolean = false) : Model, Copyable<GalroTixPreview> {
    /**
     * Copies all eight fields by reference, so relatedStocks ends up as the same list object on
     * both sides.
     */
    override fun copyTo(model: GalroTixPreview) {
        model.body = body
        model.publishDateTime = publishDateTime
        model.reportId = reportId
        model.subtitle = subtitle
        model.title = title
        model.totalPage = totalPage
        model.relatedStocks = relatedStocks
        model.isViewable = isViewable
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
