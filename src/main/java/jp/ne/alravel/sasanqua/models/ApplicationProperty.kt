/*
 * Stores one key with an optional value. primaryKey reports only the key, while data-class
 * equality still compares key and value together.
 */
package jp.ne.alravel.sasanqua.models

data class ApplicationProperty(
    var key: String,
    var value: String? = null
): Model, Copyable<ApplicationProperty> {

    override val primaryKey: Any get() {
        return key
    }

    override fun copyTo(model: ApplicationProperty) {
        model.key = key
        model.value = value
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }

}
