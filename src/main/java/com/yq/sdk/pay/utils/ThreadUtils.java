/*
 * Builds and stops thread pools for background work.
 */
package com.yq.sdk.pay.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具
 */
public class ThreadUtils {

    /**
     * 固定线程数的线程池，任务多于线程时排队
     */
    public static ThreadPoolExecutor4Util getFixedPool(int size) {
        // Core and maximum size are equal, so the pool never grows past size and the zero
        // keep-alive never ends a thread. With size 2, two tasks run and a third waits in the
        // queue.
        return new ThreadPoolExecutor4Util(size, size, 0L, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止线程池：不再接收任务，并中断正在执行的任务
     */
    public static void cancel(ExecutorService executorService) {
        executorService.shutdownNow();
    }

    public static class ThreadPoolExecutor4Util extends ThreadPoolExecutor {
        ThreadPoolExecutor4Util(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
            // The queue has no bound, so a task is never rejected for lack of room and no thread
            // beyond the core ones is ever started.
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>());
        }
    }
}
