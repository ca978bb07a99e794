/*
 * Exposes a buffered reader's lines as a lazy sequence: hasNext reads one line ahead and keeps it,
 * and next hands it out.
 */
package io

import java.io.BufferedReader

internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> {
        return object : Iterator<String> {
            private var nextLine: String? = null
            /**
             * Set once readLine returns null, so later hasNext calls never read again.
             */
            private var endOfStream = false

            override fun next(): String {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                val answer = nextLine!!
                // Clearing the held line makes the following hasNext read a fresh one.
                nextLine = null
                return answer
            }

            override fun hasNext(): Boolean {
                if (nextLine == null && !endOfStream) {
                    nextLine = reader.readLine()
                    if (nextLine == null) {
                        endOfStream = true
                    }
                }
                return nextLine != null
            }
        }
    }
}
