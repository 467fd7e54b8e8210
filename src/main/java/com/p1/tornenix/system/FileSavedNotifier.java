package com.p1.tornenix.system;

import java.io.File;

/**
 * Sends onFileSaved with the stored file to each listener still alive in the given
 * BackgroundFileTasks, through the inherited dispatch.
 */
final class FileSavedNotifier extends BackgroundFileTasks.ListenerNotifier
{
    final BackgroundFileTasks tasks;
    final File file;

    FileSavedNotifier (BackgroundFileTasks tasks, File file)
    {
        // Binds this inner-class subclass to tasks, whose listener set dispatch reads.
        tasks.super();
        this.tasks = tasks;
        this.file = file;
    }

    @Override
    protected final void notifyListener (BackgroundFileTasks.FileTaskListener listener)
    {
        listener.onFileSaved(file);
    }
}
