/*
 * Chains initialization steps into a dependency graph. Each task runs doWork on its TaskExecutor,
 * then removes itself from each dependent's prerequisite list and posts any dependent whose list
 * is now empty to the same executor. Only root tasks are started explicitly with executeOn;
 * dependents inherit the executor of the prerequisite that finishes last. Edges must be declared
 * before a prerequisite runs, because notification happens once, at the end of run.
 */
package com.uu.uunavi.biz.startup.task;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class InitializeTask implements Runnable {
    private LinkedList<InitializeTask> prerequisites = new LinkedList<InitializeTask>();

    private LinkedList<InitializeTask> dependents = new LinkedList<InitializeTask>();

    private TaskExecutor executor;

    /**
     * This locks only this task's prerequisites list while it also adds to the other task's
     * dependents list. It returns this so calls can be chained.
     */
    public final InitializeTask dependsOn(InitializeTask prerequisite) {
        synchronized (prerequisites) {
            prerequisites.add(prerequisite);
            prerequisite.dependents.add(this);
        }
        return this;
    }

    public final InitializeTask precedes(InitializeTask dependent) {
        synchronized (dependents) {
            dependents.add(dependent);
            dependent.prerequisites.add(this);
        }
        return this;
    }

    /**
     * The executor is stored so that run can hand the same executor on to dependents when they
     * become ready.
     */
    public final InitializeTask executeOn(TaskExecutor executor) {
        this.executor = executor;
        this.executor.post(this);
        return this;
    }

    public abstract void doWork();

    @Override
    public void run() {
        // execute task
        doWork();

        // notify dependent;
        synchronized (dependents) {
            for (InitializeTask task : dependents) {
                synchronized (task.prerequisites) {
                    Iterator<InitializeTask> iter = task.prerequisites
                            .iterator();
                    while (iter.hasNext()) {
                        if (iter.next().equals(this)) {
                            // Every entry equal to this is removed, so an edge declared more than
                            // once is fully cleared from the dependent.
                            iter.remove();
                        }
                    }
                    if (task.prerequisites.isEmpty()) {
                        task.executeOn(executor);
                    }
                }
            }
        }
    }
}
