package jp.ne.alravel.sasanqua.models

data class UrlResource(var key: String,
                       var url: String? = null
) : Model, Copyable<UrlResource> {

    companion object {
        private const val serialVersionUID = 1L
    }

    override fun getPrimaryKey(): Any {
        return key
    }

    /**
     * Overwrites both fields of the target, including setting url to null.
     */
    override fun copyTo(model: UrlResource) {
        model.key = key
        model.url = url
    }
}
