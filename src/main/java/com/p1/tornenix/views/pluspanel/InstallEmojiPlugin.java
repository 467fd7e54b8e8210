/*
 * Lets the user fetch the current emoji source. It shows the source's summary and either a
 * download button or a downloading label. During onFinishInflate it registers itself with
 * BackgroundFileTasks. After that, each task completion or cancellation posts updateState to its
 * Handler, which recomputes which of the two views is visible.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.system.BackgroundFileTasks;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.emoji.EmojiManager;

import java.io.File;

public class InstallEmojiPlugin extends FrameLayout implements BackgroundFileTasks.FileTaskListener {
    private Button downloadButton;
    private TextView downloadingLabel;
    private Handler handler;

    public InstallEmojiPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instances need inflation from this layout: the child views, the click listener and the task
     * registration are all set up in onFinishInflate, which a direct constructor call does not
     * run.
     */
    public static InstallEmojiPlugin create(Context context, ViewGroup parent) {
        return (InstallEmojiPlugin) LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.plus_panel_install_emoji_plugin, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        // The Handler belongs to the thread running onFinishInflate, so the callbacks below update
        // views on that thread rather than on whichever thread reports the task.
        this.handler = new Handler();
        this.downloadButton = (Button) findViewById(ResourceIds.Id.install_emoji_plugin_button);
        this.downloadingLabel = (TextView) findViewById(ResourceIds.Id.downloading_label);
        ((TextView) findViewById(ResourceIds.Id.install_emoji_summary)).setText(EmojiManager.getInstance().getCurrentSource().getSummary());
        BackgroundFileTasks.getInstance().addListener(this);
        this.downloadButton.setText(ResourceIds.StringIds.download_now);
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                EmojiManager.getInstance().openOrDownload();
            }
        });
        updateState();
        super.onFinishInflate();
    }

    @Override // com.p1.tornenix.system.BackgroundFileTasks.FileTaskListener
    public final void onComplete() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                InstallEmojiPlugin.this.updateState();
            }
        });
    }

    @Override // com.p1.tornenix.system.BackgroundFileTasks.FileTaskListener
    public final void onCancelled() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                InstallEmojiPlugin.this.updateState();
            }
        });
    }

    @Override // com.p1.tornenix.system.BackgroundFileTasks.FileTaskListener
    public final void onFileSaved(File file) {
    }

    @Override // com.p1.tornenix.system.BackgroundFileTasks.FileTaskListener
    public final void onFileDeleted(File file) {
    }

    private void updateState() {
        // Exactly one of label and button is visible: the label while a task for the current
        // source is running, the button otherwise.
        boolean downloading = BackgroundFileTasks.getInstance().isRunningTask(EmojiManager.getInstance().getCurrentSource());
        ViewUtils.setVisible(this.downloadingLabel, downloading);
        ViewUtils.setVisible(this.downloadButton, !downloading);
    }
}
