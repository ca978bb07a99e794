/*
 * Disposes Rx subscriptions once their owners are garbage-collected. track files each disposable
 * under a WeakReference to its owner, registered with one ReferenceQueue. A loop on the main
 * coroutine calls cleanup every intervalMillis. cleanup drops entries that are already disposed,
 * then drains the queue, disposing and removing each collected owner's entry.
 */
package simplex.laguna.ui.rx

import io.reactivex.disposables.Disposable
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchOnMain

/**
 * 자동 정리 메커니즘을 제공하는 singleton.
 * disposeBag을 소유하고 있는 target이 GC되면 disposeBag도 같이 정리된다.
 */
object DisposeBagCleaner {
    class Entry(val disposable: Disposable, private val name: String)

    private val targetEntries: MutableMap<WeakReference<Any>, Entry> = mutableMapOf()
    private val referenceQueue = ReferenceQueue<Any>()

    var intervalMillis: Long = 5000
        private set

    init {
        launchOnMain {
            while (true) {
                delay(intervalMillis)
                cleanup()
            }
        }
    }

    /**
     * @param target disposeBag 소유자
     * @param disposable 소유자로부터 생성된 disposable
     */
    fun track(target: Any, disposable: Disposable) {
        // A new WeakReference is made per call, so tracking one target twice keeps two separate
        // entries.
        targetEntries[WeakReference(target, referenceQueue)] =
            Entry(disposable, target::class.java.name)
    }

    fun cleanup() {
        targetEntries
            .filterValues { it.disposable.isDisposed }
            .keys
            .forEach {
                targetEntries.remove(it)
            }

        while (true) {
            val garbageCollected: Reference<out Any>? = referenceQueue.poll()
            if (garbageCollected == null) {
                break
            }

            // The polled reference is the same object track stored as the key, so the
            // identity-based map lookup finds it.
            targetEntries[garbageCollected]?.disposable?.dispose()
            targetEntries.remove(garbageCollected)
        }
    }
}
