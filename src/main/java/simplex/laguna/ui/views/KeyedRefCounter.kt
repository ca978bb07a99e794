package simplex.laguna.ui.views

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.createBooleanSubject

/**
 * Counts references per key; the key's subject emits true when the count reaches 1
 * and false when it drops back to 0.
 */
class KeyedRefCounter{
    private val subjects = linkedMapOf<String,BehaviorSubject<Boolean>>()
    private val counts = mutableMapOf<String,Int>()

    fun decrement(key: String)  {
        // Decrementing an unseen key stores -1 and emits nothing; a later increment then reaches
        // 0, not 1, so true is not emitted.
        counts[key] = (counts[key] ?: 0) - 1
        if (counts[key]==0) subjectFor(key).onNext(false)
    }

    fun increment(key: String) {
        counts[key] =  (counts[key] ?: 0) + 1
        if (counts[key]==1) subjectFor(key).onNext(true)
    }

    fun subjectFor(key: String): BehaviorSubject<Boolean> {
        // Subjects are created on first use and kept even after the count returns to 0.
        return subjects.getOrPut(key) { createBooleanSubject() }
    }
}
