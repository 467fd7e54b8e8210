package com.p1.tornenix.system;

import java.io.File;

/**
 * Sends onFileDeleted with the stored file to each listener still alive in the given
 * BackgroundFileTasks, through the inherited dispatch.
 */
final class FileDeletedNotifier extends BackgroundFileTasks.ListenerNotifier
{
    final BackgroundFileTasks tasks;
    final File file;

    FileDeletedNotifier (BackgroundFileTasks tasks, File file)
    {
        // Binds this inner-class subclass to tasks, so getListeners runs on that instance.
        tasks.super();
        this.tasks = tasks;
        this.file = file;
    }

    @Override
    protected final void notifyListener (BackgroundFileTasks.FileTaskListener listener)
    {
        listener.onFileDeleted(file);
    }
}
