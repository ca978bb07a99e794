package jp.ne.alravel.sasanqua.messaging

/**
 * 値を一度だけ取り出せるホルダー。
 * take() で取り出すと null に戻り、put() は null を無視する
 */
class ConsumableHolder<Item> {
    private var value: Item? = null

    fun take(): Item? {
        val r = value
        value = null
        return r
    }

    /**
     * A second put before take overwrites the earlier value, so only the latest survives.
     */
    fun put(item: Item?) {
        if (item != null)
            value = item
    }
}
