package chart.time;

/**
 * An item together with its index in its series, as handed to the drawing code.
 */
public class IndexedItem {
    public final Item item;
    public final int index;

    public IndexedItem(Item item, int index) {
        this.item = item;
        this.index = index;
    }
}
