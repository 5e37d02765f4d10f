/*
 * A Callable base class that carries a className label and three empty hooks that subclasses
 * override as needed; the label defaults to the runtime subclass name.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class LifecycleTaskCallback<T> implements Callable<T> {

    public final String className;

    public LifecycleTaskCallback() {
        className = getClass().getName();
    }

    public LifecycleTaskCallback(String className) {
        this.className = className;
    }

    public void onStart() {
        // implement if needed
    }

    public void onSuccess(T result) {
        // implement if needed
    }

    public void onFailure(Throwable t) {
        // implement if needed
    }
}
