/*
 * Sends onComplete to each live listener of the given BackgroundFileTasks; the stored file is not
 * passed on.
 */
package com.p1.tornenix.system;

import java.io.File;

final class CompleteNotifier extends BackgroundFileTasks.ListenerNotifier
{
    final BackgroundFileTasks tasks;
    final File file;

    CompleteNotifier (BackgroundFileTasks tasks, File file)
    {
        // Binds this inner-class subclass to tasks, whose listener set dispatch reads.
        tasks.super();
        this.tasks = tasks;
        this.file = file;
    }

    @Override
    protected final void notifyListener (BackgroundFileTasks.FileTaskListener listener)
    {
        listener.onComplete();
    }
}
