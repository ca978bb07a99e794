/*
 * Holds a key's minimum polling interval and when it last ran.
 */
package simplex.laguna.util.subscriber

internal class MinIntervalHolder(val minInterval: Long, var lastExecTime: Long?)
