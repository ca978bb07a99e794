package format;

import java.text.Format;

/**
 * Formats values with one Format and remembers the text of the last value, so redrawing the same
 * labels does not format them again.
 */
public class FormatCache<F extends Format, V> {
    private F format;
    private Object lastValue;
    private String lastText;

    public FormatCache(F format) {
        setFormat(format);
    }

    public F getFormat() {
        return format;
    }

    public void setFormat(F format) {
        if (format == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'format'");
        }
        this.format = format;
        this.lastValue = null;
        this.lastText = null;
    }

    public String format(V value) {
        if (lastText != null && value != null && value.equals(lastValue)) {
            return lastText;
        }
        String text = format.format(value);
        lastValue = value;
        lastText = text;
        return text;
    }
}
