/*
 * A country keyed by its code, which primaryKey returns; copyTo overwrites all three properties on
 * the target, clearing its names when these are null.
 */
package jp.ne.alravel.sasanqua.models

data class Country(
    var code: String,
    var name: String? = null,
    var nameFull: String? = null
) : Model, Copyable<Country> {
    override val primaryKey: Any
        get() = code

    override fun copyTo(model: Country) {
        model.code = code
        model.name = name
        model.nameFull = nameFull
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
