/*
 * Orders receiver pairs by ascending priority, so GlobalMessageQueueImpl offers messages to lower
 * numbers first.
 */
package jp.ne.alravel.sasanqua.messaging

class PriorityComparator : Comparator<Pair<Int, MessageReceiver>> {
   override fun compare(o1: Pair<Int, MessageReceiver>, o2: Pair<Int, MessageReceiver>): Int {
    return compareValues(o1.first, o2.first)
 } 
}
