/*
 * Saves and restores the current values of BehaviorSubject fields marked with RxState, keyed by
 * their field path, through a Bundle. register walks the fields once and remembers the subjects;
 * saveState reads each value, and restoreState pushes stored values back, so register must run
 * before both.
 */
package simplex.laguna.core.rx

import android.os.Build
import android.os.Bundle
import app.util.getAllDeclaredFields
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable

class RxStateSaver {
    private val subjects = mutableMapOf<String, BehaviorSubject<*>>()

    /**
     * Keys are prefix plus field name, such as vm.form.name for field name inside an RxStateful
     * field form. Optional fields are taken only when isForce is set: true at the top level, and
     * the parent field's isFull flag for nested objects.
     */
    private fun collectSubjects(vm: Any, prefix: String, isForce: Boolean) {
        vm.javaClass.getAllDeclaredFields().forEach { field ->
            val rxState = field.getAnnotation(RxState::class.java)
            if (rxState != null && (isForce || !rxState.isOptional)) {
                field.isAccessible = true
                val rxSubject = field.get(vm)
                if (rxSubject != null) {
                    val key = "$prefix.${field.name}"
                    if (rxSubject is BehaviorSubject<*>) {
                        subjects[key] = rxSubject
                    } else if (rxSubject::class.java.getAnnotation(RxStateful::class.java) != null) {
                        collectSubjects(rxSubject, key, rxState.isFull)
                    }
                }
            }
        }
    }

    fun restoreState(savedState: Bundle?) {
        if (savedState == null) {
            return
        }

        subjects.forEach { pair ->
            @Suppress("UNCHECKED_CAST")
            val subj = pair.value as BehaviorSubject<Any>
            val value = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                savedState.getSerializable(pair.key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedState.getSerializable(pair.key)
            }
            // Missing keys, and values saved as null because they were not Serializable, leave the
            // subject unchanged.
            if (value != null) {
                subj.onNext(value)
            }
        }
    }

    fun register(viewModel: Any, name: String?) {
        collectSubjects(viewModel, name ?: "vm", true)
    }

    fun saveState(): Bundle? {
        if (subjects.isEmpty()) {
            return null
        }
        val bundle = Bundle()
        subjects.forEach { pair ->
            @Suppress("UNCHECKED_CAST")
            val b = pair.value as BehaviorSubject<Any>
            val o = b.requireValue()
            bundle.putSerializable(pair.key, o as? Serializable?)
        }
        return bundle
    }
}
