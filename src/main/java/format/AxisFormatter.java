package format;

/**
 * The value axis scaler that plots and charts accept.
 */
public interface AxisFormatter extends formatter.AxisFormatter {
}
