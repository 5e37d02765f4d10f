/*
 * Wraps a ScheduledThreadPoolExecutor so callers can run Runnables or TaskCallbacks once, after a
 * delay or repeatedly. Each run goes through onStart, the task's call, then onFinish with the
 * elapsed milliseconds, or onError on an exception. The result or error is then posted to the
 * given Handler; with no Handler, onResult and onFailure are never called. A rejected submission,
 * as after shutdown, is reported through that Handler too. The three hooks are empty and can be
 * overridden, and the executor is reached through a ScheduledWrapper that forwards every call.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 用于子线程调度
 */
public class TaskScheduler {

    /**
     * Does nothing unless both a handler and a task are given; otherwise onResult runs on the
     * handler's thread, apart from the pool thread.
     */
    private static <T> void postResult(final Handler h, final TaskCallback<T> t, final T result) {
        if (h == null || t == null) {
            return;
        }

        h.post(new Runnable() {
            @Override
            public void run() {
                t.onResult(result);
            }
        });
    }

    private static <T> void postError(final Handler h, final TaskCallback<T> t, final Throwable error) {
        if (h == null || t == null) {
            return;
        }

        h.post(new Runnable() {
            @Override
            public void run() {
                t.onFailure(error);
            }
        });
    }

    /**
     * Hooks that run on the pool thread around every task; empty by default.
     */
    public <T> void onStart(TaskCallback<T> t) {}

    public <T> void onFinish(TaskCallback<T> t, @SuppressWarnings("unused") long time) {}

    public <T> void onError(TaskCallback<T> t, @SuppressWarnings("unused") Throwable e) {}

    /**
     * coreSize sets the pool's thread count. With 1, tasks never overlap, and tasks due at the
     * same time run in submission order.
     */
    public TaskScheduler(String name, int coreSize) {
        this.name = name;
        executor = new ScheduledThreadPoolExecutor(coreSize);
        scheduler = new ScheduledWrapper(executor);
    }

    final String name;

    /* 线程池 */
    final ScheduledThreadPoolExecutor executor;
    final ScheduledExecutorService scheduler;

    /**
     * Drops the scheduled runs and interrupts the running ones; nothing can be scheduled after it.
     */
    public void shutdown() {
        scheduler.shutdownNow();
    }

    /**
     * Runs once after delay ms with no handler, so the outcome reaches only the hooks.
     */
    public <T> void scheduleOnce(TaskCallback<T> t, long delay) {
        scheduleDelayed(t, delay, null);
    }

    /**
     * 调度定时任务
     * @param t 任务
     * @param init 初始时间间隔
     * @param interval 重复间隔
     * @param uiHandler handler,用于返回给UI线程.如果为null,则不会返回
     */
    public <T> void scheduleRepeating(final TaskCallback<T> t, long init, long interval, final Handler uiHandler) {
        if (t == null) {
            return;
        }

        try {
            // Every Exception is caught inside the runnable, because a throwing run would end a
            // fixed-rate schedule; an Error still ends it. With init 1000 and interval 5000, runs
            // start at about 1 s, 6 s and 11 s, and a run longer than the interval delays the next
            // one instead of overlapping it.
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        onStart(t);
                        long start = System.currentTimeMillis();
                        T result = t.call();
                        // Measures only call(), not onStart.
                        long delta = System.currentTimeMillis() - start;
                        onFinish(t, delta);
                        postResult(uiHandler, t, result);
                    } catch (Exception e) {
                        onError(t, e);
                        postError(uiHandler, t, e);
                    }
                }
            }, init, interval, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // A rejection is reported to the handler instead of being thrown to the caller.
            postError(uiHandler, t, e);
        }
    }

    public <T> void scheduleDelayed(final TaskCallback<T> t, long delay, final Handler uiHandler) {
        if (t == null) {
            return;
        }
        try {
            // Same run sequence as in scheduleRepeating, done once after delay ms.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        onStart(t);
                        long start = System.currentTimeMillis();
                        T result = t.call();
                        long delta = System.currentTimeMillis() - start;
                        onFinish(t, delta);
                        postResult(uiHandler, t, result);
                    } catch (Exception e) {
                        onError(t, e);
                        postError(uiHandler, t, e);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            postError(uiHandler, t, e);
        }
    }

    /**
     * Runs the runnable once, as soon as a pool thread is free.
     */
    public void post(Runnable r) {
        // With delay 0 and no handler, an exception from r reaches only onError.
        scheduleOnce(asTask(r), 0);
    }

    /**
     * Runs the runnable after init and then every period milliseconds; a run that throws does not
     * stop the later ones.
     */
    public void schedule(Runnable r, long init, long period) {
        scheduleRepeating(asTask(r), init, period, null);
    }

    /**
     * Adapts a Runnable to a TaskCallback named after this scheduler that returns null as its
     * result.
     */
    private TaskCallback<Void> asTask(final Runnable r) {
        return new TaskCallback<Void>(name) {
            @Override
            public Void call() {
                r.run();
                return null;
            }
        };
    }

    /**
     * scheduleRepeating for a LifecycleTaskCallback: onStart runs on the pool thread before each run,
     * onSuccess and onFailure on the Handler's thread.
     */
    public <T> void schedule(final LifecycleTaskCallback<T> t, long init, long interval, Handler uiHandler) {
        // The wrapper's call runs t.onStart before t.call, so an exception from either reaches
        // t.onFailure; the wrapper takes t.className as its name.
        scheduleRepeating(new TaskCallback<T>(t.className) {
            @Override
            public T call() throws Exception {
                t.onStart();
                return t.call();
            }

            @Override
            public void onResult(T result) {
                t.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error) {
                t.onFailure(error);
            }
        }, init, interval, uiHandler);
    }

    /**
     * 代理
     */
    static class ScheduledWrapper extends ExecutorWrapper implements ScheduledExecutorService {

        /**
         * Only the scheduling methods use this delegate; all other calls reach the same executor
         * through ExecutorWrapper.
         */
        private final ScheduledExecutorService delegate;

        ScheduledWrapper(ScheduledExecutorService delegate) {
            super(delegate);
            this.delegate = delegate;
        }

        /**
         * When the wrapper is garbage-collected, it shuts down the executor, which then accepts no
         * new tasks.
         */
        @Override
        protected void finalize() {
            super.shutdown();
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            return delegate.schedule(command, delay, unit);
        }

        @Override
        public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
            return delegate.schedule(callable, delay, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            return delegate.scheduleAtFixedRate(command, initialDelay, period, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
            return delegate.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        }
    }

    /**
     * Forwards each ExecutorService method to the delegate unchanged, exposing only the interface
     * and not the concrete executor.
     */
    static class ExecutorWrapper extends AbstractExecutorService {

        private final ExecutorService delegate;

        ExecutorWrapper(ExecutorService delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }

        @Override
        public void execute(Runnable command) {
            delegate.execute(command);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
                throws InterruptedException {
            return delegate.invokeAll(tasks);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout,
                                             TimeUnit unit) throws InterruptedException {
            return delegate.invokeAll(tasks, timeout, unit);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
                throws InterruptedException, ExecutionException {
            return delegate.invokeAny(tasks);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.invokeAny(tasks, timeout, unit);
        }

        @Override
        public boolean isShutdown() {
            return delegate.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return delegate.isTerminated();
        }

        @Override
        public void shutdown() {
            delegate.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return delegate.shutdownNow();
        }

        @Override
        public Future<?> submit(Runnable task) {
            return delegate.submit(task);
        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            return delegate.submit(task, result);
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return delegate.submit(task);
        }
    }
}
