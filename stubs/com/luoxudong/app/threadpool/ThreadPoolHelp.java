// Stand-in for ThreadPoolHelp (com.luoxudong.app.threadpool, not served): hands the work to a java.util.concurrent
// thread pool; Builder.cached() gives the shared cached pool.
package com.luoxudong.app.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelp {
    private static final ExecutorService CACHED = Executors.newCachedThreadPool();

    public static class Builder {
        private final ExecutorService executor;

        private Builder(ExecutorService executor) {
            this.executor = executor;
        }

        public static Builder cached() {
            return new Builder(CACHED);
        }

        public ExecutorService builder() {
            return executor;
        }
    }
}
