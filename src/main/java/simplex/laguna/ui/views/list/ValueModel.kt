/*
 * Row model wrapping one value, which serves as both its diff identifier and the content that is
 * compared.
 */
package simplex.laguna.ui.views.list

@Suppress("EqualsOrHashCode")
open class ValueModel<T : Any>(val value: T) : BindingListItemModel {
    override fun isEqualsToObject(other: Any): Boolean {
        if (other is ValueModel<*>) return value == other.value
        return false
    }

    override val diffIdentifier: Any? get() = value
}
