/*
 * Supplies threads to executors: each thread joins the security manager's thread group when one is
 * installed, else the creating thread's group. It is then reset to non-daemon and to normal
 * priority, so it never inherits a daemon flag or a raised or lowered priority from the thread
 * that created it.
 */
package com.blueware.agent.android.core.service;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "blueware_<threadName>-N", with N counting up from 1 per factory. For example, a
 * factory built with "upload" yields "blueware_upload-1", then "blueware_upload-2".
 */
public class NamedThreadFactory implements ThreadFactory {
    final ThreadGroup threadGroup;
    final AtomicInteger threadNumber = new AtomicInteger(1);
    final String namePrefix;

    public NamedThreadFactory(String threadName) {
        SecurityManager securityManager = System.getSecurityManager();
        this.threadGroup = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = "blueware_" + threadName + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement is atomic, so concurrent callers never get the same number; a stack size
        // of 0 lets the VM choose the size.
        Thread t = new Thread(threadGroup, r, namePrefix + threadNumber.getAndIncrement(), 0L);

        if (t.isDaemon())
            t.setDaemon(false);

        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
