package event;

/**
 * Something that happened on a chart, such as a change of its data or a tap; the source is the
 * object it happened to.
 */
public class ChartEvent {
    private final Object source;

    public ChartEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
