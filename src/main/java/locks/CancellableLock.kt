/*
 * Acquires its lock in 50 ms tries, running a cancellation check between them while the caller
 * waits.
 */
package locks

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * ロックを取得できるまでキャンセル確認を繰り返すロック
 */
class CancellableLock(
        lock: Lock,
        private val checkCancelled: Runnable,
        private val interruptedExceptionHandler: (e: InterruptedException) -> Unit
) : LockWrapper(lock) {
    /**
     * コンストラクタ
     */
    constructor(
            checkCancelled: Runnable,
            interruptedExceptionHandler: (e: InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    override fun lock() {
        try {
            // Each failed 50 ms try runs checkCancelled once; if it throws, the loop ends with the
            // lock not held.
            while (!lock.tryLock(50, TimeUnit.MILLISECONDS))
                checkCancelled.run()
        } catch (e: InterruptedException) {
            // After an interrupt the method returns without the lock held.
            interruptedExceptionHandler(e)
        }
    }
}
