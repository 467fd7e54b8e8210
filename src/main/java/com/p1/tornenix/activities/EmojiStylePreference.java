/*
 * Provides a list preference for choosing an emoji set, built from every EmojiSet that
 * EmojiManager knows. Each entry shows the set's display text, and each value is the set's version
 * string. The chosen value is stored through ChompPrefs. The row switches between three states: a
 * download button, a "downloading" label, or the selected set's name with the summary. The
 * constructor registers the preference with EmojiManager, BackgroundFileTasks and PackageMonitor.
 * Their callbacks post notifyChanged through a Handler, so each download, file or package event
 * rebinds the row on the thread that created it.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.os.Handler;
import android.preference.Preference;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiSet;
import com.p1.tornenix.util.emoji.EmojiUtil;
import com.p1.tornenix.system.BackgroundFileTasks;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.p1.tornenix.views.BaseButton;

import java.io.File;
import java.util.List;

public class EmojiStylePreference extends ListPreference2
    implements Preference.OnPreferenceChangeListener, View.OnClickListener,
               BackgroundFileTasks.FileTaskListener, PackageMonitor.PackageAddedListener,
               PackageMonitor.PackageReplacedListener, PackageMonitor.PackageChangedListener,
               PackageMonitor.PackagesChangeListener, 
               EmojiManager.EmojiChangeListener {
  
  /**
   * The summary is kept here and applied in onBindView, because setSummary is overridden and never
   * passes it to the base Preference.
   */
  private CharSequence summaryText;
  /**
   * Entries and entry values are built from this list by matching index, so it must not be
   * reordered after construction.
   */
  private final List<EmojiSet> styles;
  /**
   * The no-argument Handler binds to the constructing thread's Looper, so the posted rebinds run
   * on that thread.
   */
  private Handler handler;

  public EmojiStylePreference(Context context) {
    super(context);
    
    setLayoutResource(ResourceIds.LayoutResources.emoji_style_preference);
    setTitle(ResourceIds.StringIds.emoji_style_title);
    styles = EmojiManager.getInstance().getAllSources();
    CharSequence[] displayText = new CharSequence[styles.size()];
    for (int i = 0; i < styles.size(); i++) {
      displayText[i] = styles.get(i).getDisplayText();
    }
    setEntries(displayText);
    String[] styleIds = new String[styles.size()];
    for (int i = 0; i < styles.size(); i++) {
      styleIds[i] = styles.get(i).getVersion();
    }
    setEntryValues(styleIds);
    // A stored style that matches no known version is replaced with "0" on KitKat or later, and
    // "1" otherwise. For example, a stored "9" missing from styles becomes "0" on KitKat.
    if (findStyle(ChompPrefs.getEmojiStyle(getContext())) == null) {
      ChompPrefs.setEmojiStyle(context, EmojiUtil.isKitKatOrLater() ? "0" : "1");
    }
    setValue(ChompPrefs.getEmojiStyle(getContext()));
    updateSummary(getValue());
    setOnPreferenceChangeListener(this);

    // The handler is created before any listener is registered, so callbacks that arrive later
    // always find it set.
    handler = new Handler();

    // Registration here means this instance receives callbacks for as long as these managers hold
    // it.
    EmojiManager.getInstance().addListener(this);
    BackgroundFileTasks.getInstance().addListener(this);
    PackageMonitor.getInstance().register(this);
  }
  
  @Override
  protected void notifyChanged() {
    super.notifyChanged();
  }
  
  @Override
  protected void onPrepareForRemoval() {
    super.onPrepareForRemoval();
  }

  /**
   * The text is stored and notifyChanged is called, so the next bind shows it through onBindView.
   */
  public void setSummary(CharSequence charSequence) {
    this.summaryText = charSequence;
    this.notifyChanged();
  }

  @Override
  protected void onBindView(View view) {
    super.onBindView(view);
    TextView summary = (TextView) ViewUtils.findView(view, android.R.id.summary);
    summary.setText(summaryText);
    TextView title = (TextView) ViewUtils.findView(view, android.R.id.title);
    BaseButton downloadButton = (BaseButton) ViewUtils.findView(view, ResourceIds.Id.download_emojis);
    downloadButton.setOnClickListener(this);
    TextView label = (TextView) ViewUtils.findView(view, ResourceIds.Id.download_label);
    TextView selectedEmojisText = (TextView) ViewUtils.findView(view, ResourceIds.Id.download_label2);
    TextView downloadingLabel = (TextView) ViewUtils.findView(view, ResourceIds.Id.downloading_label);
    
    // The same fallback as in the constructor is used, in case the stored style has changed since
    // then or is unknown.
    EmojiSet selectedStyle = findStyle(ChompPrefs.getEmojiStyle(getContext()));
    if (selectedStyle == null) {
      if (EmojiUtil.isKitKatOrLater()) {
        selectedStyle = findStyle("0");
      } else {
        selectedStyle = findStyle("1");
      }
    }
        
    ViewUtils.setVisible(selectedEmojisText, false);
    ViewUtils.setVisible(downloadingLabel, false);
    // The download button appears when the set is not ready or needs an update, and no background
    // task is already running for it. The button reads "download latest" for an update and
    // "download now" otherwise.
    if (selectedStyle != null && (!selectedStyle.isReady() || selectedStyle.needsUpdate()) &&
        !BackgroundFileTasks.getInstance().isRunningTask(selectedStyle)) {
      ViewUtils.setVisible(downloadButton, true);
      ViewUtils.setVisible(label, true);
      downloadButton.setText(selectedStyle.needsUpdate() ? ResourceIds.StringIds.download_latest : ResourceIds.StringIds.download_now);
      label.setText(selectedStyle.getName());
      ViewUtils.setVisible(summary, false);
      ViewUtils.setRelativeRule(title, RelativeLayout.ALIGN_BASELINE, downloadButton.getId());
      ViewUtils.setRelativeRule(label, RelativeLayout.BELOW, downloadButton.getId());
    } else if (selectedStyle != null && BackgroundFileTasks.getInstance().isRunningTask(selectedStyle)) {
      ViewUtils.setVisible(downloadingLabel, true);
      ViewUtils.setVisible(label, true);
      label.setText(selectedStyle.getName());
      ViewUtils.setVisible(summary, false);
      ViewUtils.setVisible(downloadButton, false);
      ViewUtils.setRelativeRule(title, RelativeLayout.ALIGN_BASELINE, downloadingLabel.getId());
      ViewUtils.setRelativeRule(label, RelativeLayout.BELOW, downloadingLabel.getId());
    } else {
      if (selectedStyle != null) {
        selectedEmojisText.setText(selectedStyle.getName());
        ViewUtils.setVisible(selectedEmojisText, true);
      }
      ViewUtils.setVisible(downloadButton, false);
      ViewUtils.setVisible(summary, true);
      ViewUtils.setVisible(label, false);
      ViewUtils.setRelativeRule(title, RelativeLayout.ALIGN_BASELINE, summary.getId());
    }
  }

  public void onClick(View view) {
    if (view.getId() == ResourceIds.Id.download_emojis) {
      EmojiManager.getInstance().openOrDownload();
    }
  }

  /**
   * Returning true lets the new value be accepted. The summary is updated first from the newly
   * chosen version.
   */
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    updateSummary((String)newValue);
    return true;
  }

  /**
   * The summary is the icons text of the source that EmojiManager.sourceForStyle gives for this
   * version.
   */
  private void updateSummary(String version) {
    EmojiManager.getInstance();
    setSummary(EmojiManager.sourceForStyle(version).getIconsText());
  }

  @Override
  public final void onSourceChanged() {
    notifyChanged();
  }

  /**
   * This callback and the file and package callbacks below may arrive off the handler's thread, so
   * each one posts notifyChanged instead of calling it directly.
   */
  @Override
  public final void onCancelled() {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        EmojiStylePreference.this.notifyChanged();
      }
    });
  }

  @Override
  public final void onFileSaved(File fileName) {
    // No need to react
  }

  @Override
  public final void onFileDeleted(File fileName) {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        EmojiStylePreference.this.notifyChanged();
      }
    });
  }

  @Override
  public final void onComplete() {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        EmojiStylePreference.this.notifyChanged();
      }
    });
  }

  @Override
  public final void onPackageAdded(String packageName) {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        EmojiStylePreference.this.notifyChanged();
      }
    });
    }

  @Override
  public final void onPackagesChanged() {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        EmojiStylePreference.this.notifyChanged();
      }
    });
  }

  @Override
  public final void onPackageChanged(String packageName) {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        EmojiStylePreference.this.notifyChanged();
      }
    });
  }

  @Override
  public final void onPackageReplaced(String packageName) {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        EmojiStylePreference.this.notifyChanged();
      }
    });
   }
  
  /**
   * Linear search by version string that returns the first match, or null when no set matches,
   * including when styleId is null.
   */
  private EmojiSet findStyle(String styleId) {
    EmojiSet selectedSource = null;
    for (EmojiSet source: styles) {
      if (source.getVersion().equals(styleId)) {
        selectedSource = source;
        break;
      }
    }
    return selectedSource;
  }
}
