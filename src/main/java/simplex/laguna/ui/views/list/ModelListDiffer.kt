/*
 * Compares old and new section/model pairs position by position and reduces the result to one of
 * four outcomes: no change, one changed index, one range covering every changed index, or a full
 * reload. Identity comes from diffIdentifier and content from isEqualsToObject. A size change or
 * an identity mismatch forces a full reload.
 */
package simplex.laguna.ui.views.list

/**
 * Utility class for comparing lists of models with proper diff identifier comparison.
 */
object ModelListDiffer {

    /**
     * SingleChange and RangeChange compare by value, so results can be checked with equals.
     */
    sealed class ListDiffResult {
        object FullReload : ListDiffResult()
        object NoChange : ListDiffResult()
        class SingleChange(val index: Int) : ListDiffResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SingleChange) return false
                return index == other.index
            }

            override fun hashCode(): Int = index

            override fun toString(): String = "Single(index=$index)"
        }

        class RangeChange(val from: Int, val count: Int) : ListDiffResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RangeChange) return false

                if (from != other.from) return false
                if (count != other.count) return false

                return true
            }

            override fun hashCode(): Int {
                var result = from
                result = 31 * result + count
                return result
            }

            override fun toString(): String = "Range(from=$from, count=$count)"
        }
    }

    /**
     * Compares two lists position by position: identity through diffIdentifier, content through
     * isEqualsToObject.
     */
    fun diffModels(
        oldModels: List<SectionModelPair>,
        newModels: List<SectionModelPair>
    ): ListDiffResult {
        if (oldModels.size != newModels.size) return ListDiffResult.FullReload
        // Sizes are equal and both lists are empty, so there is nothing to compare.
        if (newModels.isEmpty()) return ListDiffResult.NoChange
        var minChange: Int? = null
        var maxChange: Int? = null
        oldModels.forEachIndexed { index, modelPair ->
            val thisDiff = modelPair.model.diffIdentifier
            val next = newModels[index].model
            val otherDiff = next.diffIdentifier
            // A different identifier at the same index means rows were inserted, removed or
            // reordered, which a positional scan can't express, so the method returns at once.
            if (thisDiff != otherDiff) {
                //Full reload
                return ListDiffResult.FullReload
            }
            val isEqualTo = modelPair.model.isEqualsToObject(next)
            if (!isEqualTo) {
                // Only the first and last changed indices are kept, so unchanged rows between them
                // fall inside the range.
                if (minChange == null) minChange = index
                maxChange = index
            }
        }
        // Example: changes at 2 and 5 give 5 - 2 + 1 = 4, a Range(from=2, count=4) that also
        // covers the unchanged rows 3 and 4.
        val changeCount = if (minChange == null) 0 else if (maxChange == null) 0 else maxChange!! - minChange!! + 1

        return if (minChange == null) {
            //No change
            ListDiffResult.NoChange
        } else if (changeCount == newModels.size) {
            //Full reload
            ListDiffResult.FullReload
        } else if (changeCount > 1) {
            //Range damage
            ListDiffResult.RangeChange(minChange!!, changeCount)
        } else {
            //Single item damage
            ListDiffResult.SingleChange(minChange!!)
        }
    }
}
