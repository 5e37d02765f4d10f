package unnamed;

import java.util.concurrent.Callable;

/**
 * A task that also receives its result or failure back on a Handler thread; name is stored as
 * given.
 */
public abstract class TaskCallback<T> implements Callable<T> {

    public final String name;

    public TaskCallback(String name) {
        this.name = name;
    }

    /**
     * Empty by default; subclasses override the outcome they care about.
     */
    public void onResult(T t) {}

    public void onFailure(@SuppressWarnings("unused") Throwable error) {}

}
