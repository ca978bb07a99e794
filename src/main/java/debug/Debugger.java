package debug;

/**
 * Receives diagnostic messages of a chart; a chart without one stays silent.
 */
public interface Debugger {
    void log(String message);
}
