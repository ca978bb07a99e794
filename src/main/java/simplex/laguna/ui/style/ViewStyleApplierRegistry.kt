/*
 * Maps View classes to style appliers and finds the one for a view's runtime class. The lookup
 * walks up the superclass chain, so the applier registered for the nearest class wins.
 */
package simplex.laguna.ui.style

import android.view.View
import appliers.ButtonStyleApplier
import appliers.ImageViewStyleApplier
import appliers.TextViewStyleApplier
import appliers.ViewGroupStyleApplier
import appliers.ViewStyleApplierBase
import tuple.StyleRegistry

object ViewStyleApplierRegistry {
    init {
        StyleRegistry.register(this)
    }

    private val appliers = mutableMapOf<Class<out View>, ViewStyleApplier>()

    init {
        register(ButtonStyleApplier())
        register(TextViewStyleApplier())
        register(ImageViewStyleApplier())
        register(ViewGroupStyleApplier())
        register(ViewStyleApplierBase())
    }

    fun register(applier: ViewStyleApplier) {
        // A second applier with the same targetClass replaces the earlier one.
        appliers[applier.targetClass] = applier
    }

    fun getApplier(view: View): ViewStyleApplier? {
        return findApplier(view::class.java)
    }

    // Walks up the class hierarchy until a registered applier is found.
    fun findApplier(clazz: Class<out View>): ViewStyleApplier? {
        appliers[clazz]?.let { return it }
        val superClass = clazz.superclass
        // The walk stops with null once the superclass is missing or is not a View.
        if (superClass != null && View::class.java.isAssignableFrom(superClass)) {
            @Suppress("UNCHECKED_CAST")
            return findApplier(superClass as Class<out View>)
        }
        return null
    }
}
