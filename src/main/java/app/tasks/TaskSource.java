package app.tasks;

import m2.Task;

/**
 * A named source whose text loads asynchronously and which accepts listeners.
 */
public interface TaskSource {
    interface Listener {}

    void addListener(Listener listener);

    Task<String> loadAsync();

    String getName();
}
