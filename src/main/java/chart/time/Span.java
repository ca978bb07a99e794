package chart.time;

/**
 * A stretch of a series between two of its items, both ends included.
 */
public class Span {
    public final Item start;
    public final Item end;

    public Span(Item start, Item end) {
        this.start = start;
        this.end = end;
    }
}
