/*
 * Adapts any java.util.concurrent Lock to SimpleLock by forwarding lock and unlock; a
 * ReentrantLock is used when none is given.
 */
package locks

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

/**
 * Lockのラッパー
 */
open class LockWrapper(protected val lock: Lock = ReentrantLock()) : SimpleLock {
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
