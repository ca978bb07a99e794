/*
 * Wraps a nullable preference so reads never return null: it borrows the inner property's key and
 * parse, substitutes defaultValue when that parse gives null, and formats writes through the inner
 * property.
 */
package jp.ne.alravel.sasanqua.utils

class DefaultedPref<Value : Any, Property : PrefProperty<Value?>>(
    accessor: PrefStore,
    private val property: Property,
    private val defaultValue: Value
) : PrefProperty<Value>(accessor) {
    /**
     * Only the key is shared; this wrapper's own encrypted flag decides whether read and write use
     * the secure or the plain store calls.
     */
    override val key: String
        get() = property.key

    override fun parse(string: String?): Value {
        return property.parse(string) ?: defaultValue
    }

    override fun format(value: Value): String {
        return property.format(value)
    }
}
