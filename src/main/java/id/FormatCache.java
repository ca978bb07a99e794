package id;

import java.text.Format;

/**
 * The label format cache under the name the time axis formatter uses.
 */
public class FormatCache<F extends Format, V> extends format.FormatCache<F, V> {
    public FormatCache(F format) {
        super(format);
    }
}
