/*
 * Runs a list of Initializer items one after another inside a coroutine, recording lifecycle state
 * and progress in a shared InitializeStateHolder. execute is the entry point: it returns the
 * running Deferred when one exists, otherwise marks the state reserved, starts doInitialize and
 * stores the new job in the holder. doInitialize sets the progress total, then passes each item to
 * runInitializeItem. Success sets INITIALIZED, cancellation resets to NOT_INITIALIZE, and any
 * other failure sets INITIALIZE_ERROR and is rethrown.
 */
package simplex.laguna.util.initializer

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.rx.requireValue
import tuple.Logger

open class AppInitializer(
  val stateHolder: InitializeStateHolder = InitializeStateHolder()
) {
  private var currentItem: Initializer? = null
  val items: MutableList<Initializer> = mutableListOf()

  // Skippable items count only when runInitializeItem runs them, in the first context.
  protected fun taskVolume(context: InitializeContext) =
    items.filterNot { it.isSkippable && !context.isFirst }.sumOf { it.stepVolume }

  protected fun doInitialize(
    scope: CoroutineScope, context: InitializeContext
  ): Deferred<Unit> {
    return scope.async {
      Logger.debug(TAG, "doInitialize start. [${Thread.currentThread().name}]")
      // If another run has already reached INITIALIZING, this call leaves the state alone and its
      // Deferred completes at once with Unit.
      if (stateHolder.stateSubject.requireValue() == InitializeState.INITIALIZING) {
        Logger.debug(
          TAG, "doInitialize skip. state:${stateHolder.stateSubject.requireValue()}[${Thread.currentThread().name}]"
        )
        return@async
      }

      stateHolder.changeState(InitializeState.INITIALIZING)
      val taskVolume = taskVolume(context)
      // Example: three items with step volumes 2, 3 and 5, where the 3 is skippable and the
      // context is not the first, give a total of 7.
      stateHolder.reset(taskVolume)
      Logger.debug(
        TAG, "doInitialize initializing. taskVolume:${stateHolder.totalVolume}[${Thread.currentThread().name}]"
      )

      supervisorScope {
        try {
          // Items run in list order, and the first exception stops every item after it.
          items.forEach { initializeItem ->
            runInitializeItem(this, initializeItem, context)
          }
          stateHolder.changeState(InitializeState.INITIALIZED)
        } catch (e: Exception) {
          Logger.error(TAG, "doInitialize fail.", e)
          // Coroutine cancellation exceptions have this type, so a cancelled run goes back to
          // NOT_INITIALIZE and finishes without rethrowing.
          if (e is InterruptedException || e is CancellationException) {
            Logger.warn(TAG, "doInitialize Canceled.")
            stateHolder.changeState(InitializeState.NOT_INITIALIZE)
          } else {
            Logger.warn(TAG, "doInitialize Error.")
            stateHolder.changeState(InitializeState.INITIALIZE_ERROR)
            throw e
          }
        } finally {
          // The running job is no longer tracked once initialization ends, whatever the outcome
          stateHolder.initJob = null
        }
      }
    }
  }

  fun execute(scope: CoroutineScope, context: InitializeContext): Deferred<Unit> {
    val lastInitializingJob = stateHolder.initJob
    // The existing Deferred is reused only when the holder reports a run in progress and also
    // still holds a job; otherwise a new run starts.
    if (stateHolder.isInitializing && lastInitializingJob != null) {
      Logger.debug(
        TAG,
        "doInitialize skip. state:${stateHolder.stateSubject.requireValue()}[${Thread.currentThread().name}]"
      )
      return lastInitializingJob
    }

    stateHolder.changeState(InitializeState.INITIALIZE_RESERVED)

    Logger.debug(
      TAG,
      "execute. current state:${stateHolder.stateSubject.requireValue()}"
    )

    val initJob = doInitialize(scope, context)
    stateHolder.initJob = initJob
    return initJob
  }

  protected suspend fun runInitializeItem(scope: CoroutineScope, item: Initializer, context: InitializeContext) {
    if (item.isSkippable && !context.isFirst) {
      Logger.debug(TAG, "doInitialize skipped. ($item[${Thread.currentThread().name}])")
      return
    }

    Logger.debug(TAG, "doInitialize start. ($item[${Thread.currentThread().name}])")
    currentItem = item
    // restart() always comes before run(), and completeStep() runs only after run() succeeds.
    item.restart(context)
    val startTime = System.currentTimeMillis()

    supervisorScope {
      try {
        // run is called with the child coroutine as its receiver, and await rethrows its failure
        // here so the catch below sees it.
        async(this.coroutineContext) {
          with(item) { this@async.run(context) }
        }.await()
  
        Logger.debug(TAG, "doInitialize item success.($item[${Thread.currentThread().name}])")
        item.completeStep(context)
      } catch (e: Exception) {
        Logger.error(TAG, "doInitialize item fail.($item[${Thread.currentThread().name}])", e)
        throw e
      } finally {
        // The elapsed time is logged whether the item succeeded or threw.
        val elapsedTime = System.currentTimeMillis() - startTime
        Logger.debug(
          TAG,
          "doInitialize item end. elapsed time:${elapsedTime} ms. ($item[${Thread.currentThread().name}])"
        )
      }
    }
  }

  companion object {
    private val TAG = AppInitializer::class.java.simpleName
  }
}
