/*
 * Describes a named source that loads a string asynchronously as a Task and accepts listeners.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskSource {
    interface Listener {}

    void addListener(Listener listener);

    Task<String> loadAsync();

    String getName();
}
