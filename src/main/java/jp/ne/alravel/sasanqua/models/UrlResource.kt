/*
 * Holds a URL under a string key, and that key also serves as the model's primary key.
 */
package jp.ne.alravel.sasanqua.models

data class UrlResource(var key: String,
                       var url: String? = null
) : Model, Copyable<UrlResource> {

    companion object {
        private const val serialVersionUID = 1L
    }

    override val primaryKey: Any get() {
        return key
    }

    /**
     * Overwrites both fields of the target, including a null url.
     */
    override fun copyTo(model: UrlResource) {
        model.key = key
        model.url = url
    }
}
