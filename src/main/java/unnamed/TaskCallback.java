package unnamed;

import java.util.concurrent.Callable;

/**
 * A task that also receives its result or failure back on a Handler thread; key is stored as
 * given.
 */
public abstract class TaskCallback<T> implements Callable<T> {

    public final String key;

    public TaskCallback(String key) {
        this.key = key;
    }

    /**
     * Empty by default; subclasses override the outcome they care about.
     */
    public void onResult(T t) {}

    public void onFailure(@SuppressWarnings("unused") Throwable error) {}

}
