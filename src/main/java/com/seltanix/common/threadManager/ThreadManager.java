/*
 * Hands out two lazily created, process-wide pools, one of five threads and one of three, each a
 * ThreadPoolProxy that builds its executor on the first execute. Callers take a pool from
 * getLongPool or getDownloadPool and submit Runnables through execute. The static getters are
 * synchronized, so concurrent first calls share one proxy.
 */
package com.seltanix.common.threadManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理：耗时任务（网络、文件）用 long 池，图片下载用 download 池
 */
public class ThreadManager {

    private static ThreadPoolProxy mLongPool;
    private static ThreadPoolProxy mDownloadPool;

    public static synchronized ThreadPoolProxy getLongPool() {
        if (mLongPool == null) {
            mLongPool = new ThreadPoolProxy(5, 5, 5000L);
        }
        return mLongPool;
    }

    public static synchronized ThreadPoolProxy getDownloadPool() {
        if (mDownloadPool == null) {
            mDownloadPool = new ThreadPoolProxy(3, 3, 5000L);
        }
        return mDownloadPool;
    }

    /**
     * The executor is built on first use and built again after shutdown, so a shut-down pool
     * accepts new work.
     */
    public static class ThreadPoolProxy {
        private ThreadPoolExecutor mPool;
        private final int mCorePoolSize;
        private final int mMaximumPoolSize;
        private final long mKeepAliveTime;

        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            mCorePoolSize = corePoolSize;
            mMaximumPoolSize = maximumPoolSize;
            mKeepAliveTime = keepAliveTime;
        }

        public synchronized void execute(Runnable run) {
            if (run == null) {
                return;
            }
            // Rebuilding here lets a proxy take work again after shutdown; checking for null alone
            // would pass work to a shut-down executor, which rejects it.
            if (mPool == null || mPool.isShutdown()) {
                // The queue is unbounded, so work beyond the core threads waits in line instead of
                // starting extra threads or being rejected.
                mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            }
            mPool.execute(run);
        }

        /**
         * Lets queued and running tasks finish, then releases the threads.
         */
        public synchronized void shutdown() {
            if (mPool != null && !mPool.isShutdown()) {
                mPool.shutdown();
            }
        }
    }
}
