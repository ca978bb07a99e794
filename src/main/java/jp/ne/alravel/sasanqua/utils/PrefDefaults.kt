/*
 * Wraps a nullable preference in a DefaultedPref on the same store, so reads give defaultValue
 * when nothing is stored.
 */
package jp.ne.alravel.sasanqua.utils

fun <Value : Any, Property : PrefProperty<Value?>> Property.withDefault(defaultValue: Value): DefaultedPref<Value, Property> {
    return DefaultedPref(this.accessor, this, defaultValue)
}
