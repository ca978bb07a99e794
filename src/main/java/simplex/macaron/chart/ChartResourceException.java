package simplex.macaron.chart;

/**
 * Unchecked, so lookups need no throws clause; NewsManager catches it to apply defaults.
 */
public final class ChartResourceException extends RuntimeException {
    private static final long serialVersionUID = 3564557494118862126L;

    /**
     * Creates an instance with the specified cause.
     *
     * @param cause the exception cause
     */
    public ChartResourceException(Throwable cause) {
        super(cause);
    }

    public ChartResourceException(String message) {
        super(message);
    }
}
