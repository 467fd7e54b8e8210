/*
 * Shows incoming SMS messages in a quick-reply window, one message per screen of a sliding
 * container, and lets the user reply, call, delete, forward or postpone each one. Each message is
 * a QuickReplyMessageInfo in `messages`, paired by position with a child view of slidingContainer;
 * messageIndex and `message` point at the shown pair, and every removal path has to keep the list,
 * the children and the index in step. New intents add messages through messageFromIntent and
 * bindMessageView, showMessage rewires the shared buttons to the shown message, and setMode
 * switches every view between the quick view (0) and the reply view (1). Wake locks and the
 * show-when-locked flag keep the window up after a message arrives; user actions suspend them, and
 * finish or screen-off releases them. A background task drops messages that were read or deleted
 * elsewhere.
 */
package com.p1.tornenix.activities.quickreply;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.AppConfig;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ContactsCache;
import com.tornenix.R;
import com.p1.tornenix.activities.MainActivity;
import com.p1.tornenix.activities.PermissionResultDispatcher;
import com.p1.tornenix.activities.PlaybackListener;
import com.p1.tornenix.activities.QuickCompose;
import com.p1.tornenix.activities.RecipientsSource;
import com.p1.tornenix.activities.TextSource;
import com.p1.tornenix.activities.ThreadIdSource;
import com.p1.tornenix.activities.themesettings.QuickReplyThemePreview;
import com.p1.tornenix.sms.DeleteService;
import com.p1.tornenix.sms.SendingSoundPlayerService;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.sms.TextQueueService;
import com.p1.tornenix.system.KeyguardHelper;
import com.p1.tornenix.system.ManageWakeLockReceiver;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.system.ThemedContextWrapper;
import com.p1.tornenix.system.ThemedResources;
import com.p1.tornenix.system.ViewServerHelper;
import com.p1.tornenix.system.WakeLockHelper;
import com.tornenix.system.logging.Logger2;
import com.p1.tornenix.system.tts.Speaker;
import com.tornenix.util.CallDialer;
import com.tornenix.util.PermissionRequester;
import com.tornenix.util.RecipientList;
import com.tornenix.util.SmsSegmentCounter;
import com.tornenix.util.TextHelper;
import com.tornenix.util.VoiceTextHelper;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.DelayFinishedListener;
import com.p1.tornenix.views.EditorActionHandler;
import com.p1.tornenix.views.FrameLayoutWithChangeListener;
import com.p1.tornenix.views.Message;
import com.p1.tornenix.views.MessageField;
import com.p1.tornenix.views.PlusPanelDialog;
import com.p1.tornenix.views.QuickDialogAddHideButton;
import com.p1.tornenix.views.RecentMessagesCurtain;
import com.p1.tornenix.views.SendModeButton;
import com.p1.tornenix.views.SlidingViewContainer;
import com.p1.tornenix.views.SlidingViewContainerIndicator;
import com.p1.tornenix.views.pluspanel.PlusPanel;

import java.util.ArrayList;
import java.util.List;

public class QuickReply extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
    RecipientsSource, TextSource, ThreadIdSource, PermissionResultDispatcher.ListenerAction, PlaybackListener,
    SlidingViewContainer.FocusHandler, SlidingViewContainer.SlidingViewListener, DelayFinishedListener,
    EditorActionHandler.EditorActionCallback, SendModeButton.NetworkListener {

  /**
   * Request code whose result is passed to the current reply field's insertRecipients.
   */
  private static final int REPLY_CODE = 601;

  /**
   * Request code whose result names a message index in the "msg" extra; only a match with the
   * shown message removes anything.
   */
  static final int REMOVE_MESSAGE_ID = 5426;

  /**
   * Request code for a confirm dialog: RESULT_OK sends and removes the current message, and any
   * other result brings the keyboard back.
   */
  private static final int CONFIRM_DIALOG_REQUEST_CODE = 5243;

  /**
   * Voucher credit total, read in onCreate and again on every preference change; a send on a
   * network other than the two carrier ones needs it above zero.
   */
  private int creditsLeft = 0;

  private TorneNix torneNix;

  /**
   * Messages in display order; entry i belongs to child i of slidingContainer. Saved and restored
   * through the instance state bundle.
   */
  ArrayList<QuickReplyMessageInfo> messages = new ArrayList<QuickReplyMessageInfo>();

  /**
   * Position of the shown message in both `messages` and slidingContainer.
   */
  private int messageIndex = 0;

  private ContactsCache messageStore;

  /**
   * View of the shown message; it is re-read from slidingContainer whenever messageIndex changes.
   */
  QuickReplyMessage message;

  /**
   * Orientation last seen; onConfigurationChanged rebuilds views only when this differs from the
   * new one.
   */
  private int orientation;

  /**
   * Created and registered lazily by registerScreenOffListener and set back to null in onDestroy;
   * both places lock on this activity.
   */
  private ScreenOffReceiver screenOffReceiver;

  private MarkAsReadReceiver markAsReadReceiver;

  /**
   * 0 is the quick view and 1 the reply view; setMode ignores a request for the mode already held.
   */
  volatile int mode = 0;

  private Button openButton;

  private Button replyButton;

  private Button closeButton;

  private Button doneButton;

  private Button callButton;

  private Button laterButton;

  private QuickReplySendButton sendButton;

  private Button templatesButton;

  QuickDialogAddHideButton addButton;

  private Button deleteButton;

  private Button forwardButton;

  private Button showButton;

  private View contentView;

  private SmsSegmentCounter smsFormatter;

  private ImageView overflowButton;

  /**
   * True from onPause until onResume; the delayed recent-messages display is skipped while it is
   * set.
   */
  private boolean paused = false;

  public QuickReplyLayout layout;

  RecentMessagesCurtain recentMessagesCurtain;

  private LayoutInflater inflater;

  SlidingViewContainer slidingContainer;

  /**
   * Its selected network decides the send route and its enabled state decides whether editor
   * actions send.
   */
  private SendModeButton sendButtonDelegate;

  /**
   * Read check in progress, if any; handed across configuration changes by
   * onRetainCustomNonConfigurationInstance and detached (activity set to null) while no activity
   * owns it.
   */
  private MessageReadCheckTask messageTask;

  private ReplyTextWatcher replyTextWatcher;

  private QuickReplyButtonPanel buttonPanel;

  /**
   * True when the activity was launched with the widget action; messages from such launches skip
   * the privacy hiding.
   */
  private boolean startedFromWidget = false;

  private Handler handler = new Handler();

  private Speaker speaker;

  private QuickReplyThemePreview themeSettings;

  private final PermissionResultDispatcher permissionHandler = new PermissionResultDispatcher();

  private PermissionRequester telephony;

  private WakeLockExpiredReceiver wakeLockExpiredReceiver;

  /**
   * Thread of the shown message; onCancel recomputes it from the sender number right before
   * queueing a reply.
   */
  private volatile long threadId;

  /**
   * Whether the last reported focus was in a reply field; focusReplyField uses it to focus the
   * same kind of field on the next screen.
   */
  private boolean focusInReplyField = false;

  private TextView characterCounter;

  /**
   * Cleared on the first layout change seen in reply mode; both branches of the layout listener
   * still post updatePopup.
   */
  private boolean refreshOnLayout = true;

  /**
   * Positioner through which setMode and onNewIntent place and center the content.
   */
  private QuickReplyPositioner messageAdapter;

  /**
   * Address of the shown message; the send button stays disabled while it is null.
   */
  private String senderNumber;

  /**
   * Builds the launch intent for one message; messageFromIntent reads the extras back under the
   * same keys. NEW_TASK lets a service or receiver start the activity from a non-activity context.
   */
  public static Intent createIntent(Context context, Uri uri, long id, long threadId, String from, String text, long date,
      int simId) {
    Intent intent = new Intent(Intent.ACTION_VIEW, uri, context, QuickReply.class);
    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("messageId", id);
    intent.putExtra("threadId", threadId);
    intent.putExtra("senderNumber", from);
    intent.putExtra("message", text);
    intent.putExtra("date", date);
    intent.putExtra("simId", simId);
    return intent;
  }

  /**
   * Plain cast with no check: the context must be this activity or a ClassCastException follows.
   */
  public static QuickReply fromContext(Context context) {
    return (QuickReply) context;
  }

  /**
   * A title holding a voice-text URL becomes a voice-text link through the renderer; any other
   * title is decorated and has its mentions linkified.
   */
  static CharSequence formatMessageText(QuickReplyMessageInfo info, Context context, TextView view,
      VoiceTextHelper renderer) {
    String text = VoiceTextHelper.findVoiceTextUrl(info.title);
    return text != null ? renderer.buildVoiceTextLink(view, text, false)
        : TextHelper.linkifyMentions(TextHelper.decorate(info.title, context));
  }

  /**
   * Set by suspendAutoLock once the user interacts; startAutoLock passes its inverse to
   * acquireFullWakeLock, and releaseAutoLock clears it. Kept across recreation in the saved state.
   */
  private boolean autoLockCancelled = false;

  /**
   * Set when the editor is wanted before the soft keyboard has shrunk the layout; the layout
   * listener opens the editor once the layout falls below 60% of the screen height.
   */
  private boolean scrollToReply = false;

  private SlidingViewContainerIndicator slidingIndicator;

  /**
   * Non-null only while the editor dialog is open; its dismiss listener sets it back to null.
   */
  PlusPanelDialog messageEditorDialog;

  private ReplyButtonClickListener messageEditorClickListener = new ReplyButtonClickListener();

  /**
   * Shared UpdateViewsRunnable that refreshViews hands to runOnUiThread.
   */
  private Runnable refreshRunnable;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {

    // Window features must be requested before setContentView installs the content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    ((ThemedResources) getBaseContext().getResources()).setThemeColor(ChompPrefs.getConversationActionBarColor(this));
    // Theme colour and dark mode are stored before setContentView inflates the layout below.
    ThemeManager.instance.actionBarColor = ChompPrefs.getConversationActionBarColor(this);
    ThemeManager.instance.darkMode = ChompPrefs.isConversationActionBarDarkMode(this);

    super.onCreate(savedInstanceState);

    if (AppConfig.debugViewServer) {
      ViewServerHelper.getInstance().addWindow(this);
    }

    applyOrientation();

    refreshRunnable = new UpdateViewsRunnable();

    smsFormatter = new SmsSegmentCounter(getApplicationContext());

    // Locked mode 2 holds a partial wake lock only while this method sets up; it is released
    // further down instead of starting auto-lock.
    if (ChompPrefs.getQuickReplyInLockedMode3(this) == 2) {
      WakeLockHelper.acquirePartialWakeLock(this);
    }

    torneNix = (TorneNix) getApplicationContext();

    // Set here and in onResume; releaseAutoLock clears it when the window goes away.
    torneNix.paused = true;

    messageStore = torneNix.smsIndex;
    setContentView(R.layout.quick_reply);

    setFullScreenLayout();

    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    telephony = new PermissionRequester(this);

    replyTextWatcher = new ReplyTextWatcher();

    // Get views by their given id.
    openButton = (Button) findViewById(R.id.open_button);
    closeButton = (Button) findViewById(R.id.close_button);
    doneButton = (Button) findViewById(R.id.done_button);
    callButton = (Button) findViewById(R.id.call_button);
    laterButton = (Button) findViewById(R.id.later_button);
    sendButton = (QuickReplySendButton) findViewById(R.id.send_button);
    templatesButton = (Button) findViewById(R.id.templates_button);
    addButton = (QuickDialogAddHideButton) findViewById(R.id.add_button);
    forwardButton = (Button) findViewById(R.id.forward_button);
    deleteButton = (Button) findViewById(R.id.delete_button);
    slidingContainer = (SlidingViewContainer) findViewById(R.id.sliding_view_container);
    contentView = findViewById(R.id.quick_reply_content);
    replyButton = (Button) findViewById(R.id.reply_button);
    showButton = (Button) findViewById(R.id.show_button);
    buttonPanel = (QuickReplyButtonPanel) findViewById(R.id.buttonPanel);
    layout = (QuickReplyLayout) findViewById(R.id.root);
    characterCounter = (TextView) findViewById(R.id.character_counter);
    slidingIndicator = (SlidingViewContainerIndicator) findViewById(R.id.sliding_view_indicator);
    overflowButton = (ImageView) findViewById(R.id.overflow_button);
    sendButtonDelegate = sendButton.getSendButtonDelegate();
    recentMessagesCurtain = RecentMessagesCurtain.inflateInto(this, layout);

    themeSettings = new QuickReplyThemePreview(this, layout, recentMessagesCurtain);

    // 1 (reply view) when locked with the locked-mode pref at 1, or unlocked with the
    // unlocked-mode pref at 1; for example locked with the locked pref at 2 gives 0.
    int defaultMode = (KeyguardHelper.getKeyguardManager(this).inKeyguardRestrictedInputMode()
        && ChompPrefs.getQuickReplyInLockedMode3(this) == 1)
        || (!KeyguardHelper.getKeyguardManager(this).inKeyguardRestrictedInputMode()
            && ChompPrefs.getQuickReplyInUnlockedMode3(this) == 1) ? 1 : 0;

    boolean landscape = Util.isKeyboardAbsent(this);
    boolean portrait = !Util.isLandscape(this);

    // True only when isKeyboardAbsent is false and the screen is not landscape.
    boolean twoview = !landscape && portrait;

    // A first launch that will open straight into the reply view in this setup holds off drawing
    // until GlobalLayoutListener sees a settled window; every other case draws at once.
    if (savedInstanceState == null) {
      if (defaultMode == 1 && twoview) {
        layout.setDraw(false);
      } else {
        layout.setDraw(true);
      }
    } else {
      layout.setDraw(true);
    }

    layout.setOnLayoutChangedListener(new FrameLayoutWithChangeListener.OnLayoutChangedListener() {

      @Override
      public void onLayoutChanged() {

        // Both branches post updatePopup; the first also clears refreshOnLayout, so it runs at
        // most once while in reply mode.
        if (refreshOnLayout && mode != 0) {
          refreshOnLayout = false;
          recentMessagesCurtain.post(new Runnable() {

            @Override
            public void run() {
              recentMessagesCurtain.updatePopup();
            }
          });
        } else {
          recentMessagesCurtain.post(new Runnable() {

            @Override
            public void run() {
              recentMessagesCurtain.updatePopup();
            }
          });
        }

        // A layout shorter than 60% of the screen height is taken as the keyboard being up; on a
        // 1920 px display the cut is 1152 px, so a 1000 px layout with scrollToReply set opens the
        // editor.
        final double keyboardHeightRatio = 0.6;
        if (layout.getMeasuredHeight() < getResources().getDisplayMetrics().heightPixels * keyboardHeightRatio
            && scrollToReply) {
          scrollToReply = false;
          layout.post(new Runnable() {

            @Override
            public void run() {
              showMessageEditor();
            }
          });
        }
      }
    });

    // The listener removes itself after the first layout that qualifies.
    layout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());

    slidingContainer.setSlidingViewContainerListener(this);
    slidingContainer.setFocusHandler(this);

    sendButtonDelegate.listener = this;

    buttonPanel.updateButtonVisibility();
    buttonPanel.updateButtonLabels();

    ChompPrefs.registerPrefsListener(this, this);

    startedFromWidget = "com.p1.tornenix.VIEW_QUICK_REPLY_FROM_WIDGET".equals(getIntent().getAction());

    // The first message creates the first child, so child 0 is its view.
    QuickReplyMessageInfo info = messageFromIntent(getIntent(), startedFromWidget);
    messageIndex = 0;
    message = (QuickReplyMessage) slidingContainer.getChildAt(messageIndex);
    showMessage(info, message);

    // setMode works through this positioner, so every setMode call must come after this line;
    // onRestoreInstanceState runs after onCreate and meets that.
    messageAdapter = new QuickReplyPositioner(this);

    View.OnClickListener closeActivityClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    };

    closeButton.setOnClickListener(closeActivityClickListener);

    applyThemeSettings();

    openButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Opens the full conversation for the shown message, passing its draft body, or an empty
        // string when there is none.
        final QuickReplyMessageInfo info = messages.get(messageIndex);
        final Intent intent = MainActivity.createConversationIntent(QuickReply.this, info.threadId, info.body != null
            ? info.body.toString() : "");

        KeyguardManager km = KeyguardHelper.getKeyguardManager(QuickReply.this);

        // Before Ice Cream Sandwich on a locked screen the conversation starts only after a
        // successful secure keyguard exit, and the keyguard and wake locks are then released;
        // otherwise the window asks to dismiss the keyguard when locking is supported.
        if (km.inKeyguardRestrictedInputMode() && !Util.isIceCreamSandwichOrLater()) {
          KeyguardHelper.exitKeyguardSecurely(QuickReply.this, new KeyguardManager.OnKeyguardExitResult() {

            @Override
            public void onKeyguardExitResult(boolean success) {
              if (success) {
                ManageWakeLockReceiver.resetWakeLock(QuickReply.this);
                startActivity(intent);
                finish();

                KeyguardHelper.reenableKeyguard();
                WakeLockHelper.releasePartialWakeLock();
                WakeLockHelper.releaseFullWakeLock();
              }
            }
          });
        } else {
          if (KeyguardHelper.isLockSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
          }

          startActivity(intent);
          finish();
        }
      }
    });

    replyButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Tapping reply counts as interaction, so the auto-lock timeout stops before entering the
        // reply view.
        suspendAutoLock();
        setMode(1);
      }
    });

    // The overflow button opens the context menu of the message view; the listener is attached
    // just for this call and removed right after.
    registerForContextMenu(overflowButton);
    overflowButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        message.setOnCreateContextMenuListener(QuickReply.this);
        message.showContextMenu();
        message.setOnCreateContextMenuListener(null);
      }
    });

    orientation = getResources().getConfiguration().orientation;
    creditsLeft = ChompPrefs.getVoucherCreditTotal(this);

    // A read check retained across a configuration change is reattached so its result reaches this
    // instance.
    messageTask = (MessageReadCheckTask) getLastCustomNonConfigurationInstance();
    if (messageTask != null) {
      messageTask.activity = this;
    }

    // Locked mode 2 releases the partial lock taken above; every other setting starts auto-lock
    // with a full wake lock and show-when-locked.
    if (ChompPrefs.getQuickReplyInLockedMode3(this) == 2) {
      WakeLockHelper.releasePartialWakeLock();
    } else {
      startAutoLock();
    }

    markAsReadReceiver = new MarkAsReadReceiver();
    registerReceiver(markAsReadReceiver, new IntentFilter("com.p1.tornenix.markAsRead"));

    wakeLockExpiredReceiver = new WakeLockExpiredReceiver();
    registerReceiver(wakeLockExpiredReceiver, new IntentFilter("com.p1.tornenix.WAKE_LOCK_EXPIRED"));

    // Only on a first launch; a recreated instance takes its mode from onRestoreInstanceState.
    if (savedInstanceState == null) {
      setMode(KeyguardHelper.getKeyguardManager(this).inKeyguardRestrictedInputMode()
          && ChompPrefs.getQuickReplyInLockedMode3(this) == 1
          || !KeyguardHelper.getKeyguardManager(this).inKeyguardRestrictedInputMode()
          && ChompPrefs.getQuickReplyInUnlockedMode3(this) == 1 ? 1 : 0);
    }

    // When the application reports an activity of its own, this window closes right after setup.
    if (TorneNix.getInstance().hasActivity()) {
      finish();
    }

  }

  @Override
  protected void attachBaseContext(Context baseContext) {
    // The themed wrapper becomes the base context whose resources onCreate reads.
    super.attachBaseContext(new ThemedContextWrapper(baseContext, this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
    if (AppConfig.debugViewServer) {
      ViewServerHelper.getInstance().setFocusedWindow(this);
    }

    torneNix.paused = true;

    // A visible curtain reloads the shown message's thread, because onPause closed its cursor.
    if (recentMessagesCurtain != null && ViewUtils.isVisible(recentMessagesCurtain)) {
      if (messageIndex >= 0 && messageIndex < messages.size()) {
        QuickReplyMessageInfo info = messages.get(messageIndex);
        recentMessagesCurtain.loadThread(info.threadId);
      }
    }

    // 0xCC000000 is black at about 80% opacity behind the content on a locked screen; unlocked,
    // the background is fully transparent.
    boolean isPhoneLocked = KeyguardHelper.getKeyguardManager(this).inKeyguardRestrictedInputMode();
    layout.setBackgroundColor(isPhoneLocked ? 0xCC000000 : 0x00000000);
  }

  @Override
  protected void onPause() {
    paused = true;

    // A delayed send still counting down when the screen pauses is sent at once. onDelayStopped must run
    // first, because onCancel removes the message and replaces `message`.
    if (!messages.isEmpty()) {
      if (message != null) {
        if (message.isDelayedSending()) {
          onDelayStopped();
          sendButtonDelegate.reset();
          onCancel();
        }
      }
    }

    // The curtain's cursor is closed while paused; onResume and showRecentMessages load it again.
    if (recentMessagesCurtain != null) {
      recentMessagesCurtain.closeCursor();
    }

    super.onPause();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void finish() {
    // Every way out, including removeCurrentMessage on the last message, hides the keyboard and
    // releases the wake locks.
    Util.hideKeyboard(this, layout.getWindowToken());
    releaseAutoLock();
    super.finish();
  }

  @Override
  protected void onDestroy() {
    ChompPrefs.unregisterPrefsListener(this, this);

    if (AppConfig.debugViewServer) {
      ViewServerHelper.getInstance().removeWindow(this);
    }
    // Same lock as registerScreenOffListener, so registration and teardown of the screen-off
    // receiver do not interleave.
    synchronized (this) {
      unregisterSafely(screenOffReceiver);
      unregisterSafely(markAsReadReceiver);
      unregisterSafely(wakeLockExpiredReceiver);
      screenOffReceiver = null;
      markAsReadReceiver = null;
    }

    // The layout listener posts work to the curtain, so it is detached before the curtain is
    // released.
    layout.setOnLayoutChangedListener(null);

    recentMessagesCurtain.hidePopup();
    recentMessagesCurtain.release();

    Util.invalidateTree(layout);

    super.onDestroy();
  }

  @Override
  public Object onRetainCustomNonConfigurationInstance() {
    // Detaches the running read check from this instance and hands it on; onCreate of the next
    // instance reattaches it.
    if (messageTask != null) {
      messageTask.activity = null;
    }
    return messageTask;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelableArrayList("messages", messages);
    outState.putInt("messagesIndex", messageIndex);
    outState.putBoolean("startedFromWidget", startedFromWidget);
    outState.putBoolean("autoLockCancelled", autoLockCancelled);
    outState.putInt("mode", mode);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The saved flag wins; the current value is only the fallback when the key is absent.
    autoLockCancelled = savedInstanceState.getBoolean("autoLockCancelled", autoLockCancelled);

    // The whole list is replaced; each contact is looked up again from the cache and
    // bindMessageView reuses or recreates the view at that index.
    messages = savedInstanceState.getParcelableArrayList("messages");
    if (messages != null) {
      final int messageCount = messages.size();
      for (int i = 0; i < messageCount; ++i) {
        QuickReplyMessageInfo info = messages.get(i);
        info.contact = ((TorneNix) getApplicationContext()).smsIndex.getContact(info.address, false);
        bindMessageView(i);

      }
      startedFromWidget = savedInstanceState.getBoolean("startedFromWidget", false);
      if (!messages.isEmpty()) {
        // Index, current screen and current view are set together so `messages`, the children and
        // messageIndex agree before showMessage runs.
        messageIndex = savedInstanceState.getInt("messagesIndex", 0);
        slidingContainer.setCurrentScreen(messageIndex);
        message = (QuickReplyMessage) slidingContainer.getChildAt(messageIndex);
        if (mode == 0 && messages.size() > 1) {
          setFullScreenLayout();
        }
        showMessage(messages.get(messageIndex), message);
        // The saved mode is applied after showMessage has wired the current reply field.
        setMode(savedInstanceState.getInt("mode", 0));
      }
    }
    // Messages read or deleted while the activity was gone are dropped by a fresh read check.
    checkReadMessages();
  }

  @Override
  protected void onNewIntent(Intent intent) {

    setFullScreenLayout();

    // A widget launch while messages are shown replaces them all with the widget's single message;
    // any other intent appends a message only while 10 or fewer are held, so at most 11 screens
    // exist.
    if (intent.getAction().equals("com.p1.tornenix.VIEW_QUICK_REPLY_FROM_WIDGET") && !messages.isEmpty()) {
      QuickReplyMessageInfo info;

      // Remove all current messages from the sliding container.
      while (!messages.isEmpty()) {
        messages.remove(0);
        slidingContainer.removeScreen(0);
      }

      setMode(0);

      info = messageFromIntent(intent, true);
      messageIndex = 0;
      // The loop emptied the list, so indexOf returns 0 here and this is the new message's view.
      showMessage(info, (QuickReplyMessage) slidingContainer.getChildAt(messages.indexOf(info)));
      message = (QuickReplyMessage) slidingContainer.getChildAt(messageIndex);

      messageAdapter.centerReply();

    } else if (messages.size() <= 10) {
      messageFromIntent(intent, false);
    }

    // Same lock handling as onCreate, armed again for the new arrival.
    if (ChompPrefs.getQuickReplyInLockedMode3(this) != 2) {
      startAutoLock();
    } else {
      WakeLockHelper.releasePartialWakeLock();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REPLY_CODE && data != null) {
      // Falls back to the view at messageIndex when no current view is recorded.
      if (message == null) {
        message = (QuickReplyMessage) slidingContainer.getChildAt(messageIndex);
      }

      if (message != null) {
        message.getReplyField().insertRecipients(requestCode, resultCode, data);
      }
    } else if (requestCode == CONFIRM_DIALOG_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        sendMessageAt(messageIndex);
        removeCurrentMessage();
      } else { // Show keyboard again.
        if (message != null) {
          message.getReplyField().showSoftKeyboard();
        }
      }
    } else if (requestCode == REMOVE_MESSAGE_ID) {
      // -1 when there is no data, which never equals a valid index.
      int i = data != null ? data.getIntExtra("msg", -1) : -1;
      if (i == messageIndex) {
        removeCurrentMessage();
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (orientation != newConfig.orientation) {
      // Only the quick view rebuilds its message views; in reply mode the existing views stay as
      // they are.
      if (mode == 0) {
        // Rebuild the message views.
        for (int i = 0; i < messages.size(); i++) {
          bindMessageView(i);
        }
        if (messageIndex < messages.size()) {
          message = (QuickReplyMessage) slidingContainer.getChildAt(messageIndex);
          showMessage(messages.get(messageIndex), message);
        }
      }
      orientation = newConfig.orientation;
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    // Item ids 0 to 4 are the cases matched in onContextItemSelected.
    menu.add(0, 0, 0, R.string.delete);
    menu.add(0, 1, 1, R.string.copy_message_text);
    menu.add(0, 2, 2, R.string.forward);
    menu.add(0, 3, 3, R.string.speak_text);
    menu.add(0, 4, 4, R.string.call_button_text);
  }

  boolean contextMenuClosed = false;

  @Override
  public void onContextMenuClosed(Menu menu) {
    super.onContextMenuClosed(menu);
    // Set on every close and never cleared in this class.
    contextMenuClosed = true;
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Delete, copy and forward return true early; speak and call leave the switch and report
    // false; with no current message it returns true without acting.
    boolean handled = true;
    if (messageIndex >= 0 && messageIndex < messages.size()) {
      final int id = item.getItemId();
      final QuickReplyMessageInfo info = messages.get(messageIndex);
      final String copyText = messages.get(messageIndex).title;
      final String phoneNumber = messages.get(messageIndex).address;
      switch (id) {
      case 0:
        suspendAutoLock();
        DeleteService.deleteMessage(QuickReply.this, info.uri);
        removeCurrentMessage();
        return true;
      case 1: {
        suspendAutoLock();
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(copyText);
        return true;
      }
      case 2: {
        suspendAutoLock();
        Intent intent = QuickCompose.createMessageIntent(QuickReply.this, copyText, null);
        startActivity(intent);
        removeCurrentMessage();
        return true;
      }
      case 3:
        // One Speaker is created on first use and reused with new text afterwards.
        if (speaker == null) {
          speaker = Speaker.create(this, info.title);
        } else {
          speaker.setText(info.title);
        }

        speaker.waitUntilSpeechFinished(new Speaker.SpeechFinishedListener() {

          @Override
          public void onSpeechFinished() {

          }
        });
        break;
      case 4: {
        suspendAutoLock();
        CallDialer dialer = new CallDialer(telephony, this, phoneNumber);
        // For a call, the message is removed only once the dialer reports that the call started.
        dialer.callStartedListener = new CallDialer.CallStartedListener() {

          @Override
          public void onCallStarted() {
            removeCurrentMessage();
          }
        };
        dialer.dial();
        break;
      }

      default:
        break;
      }
      handled = false;
    }
    return handled;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // When focus returns and the curtain isn't showing, show the recent messages again
    if (hasFocus && !recentMessagesCurtain.isPopupShowing() && messageIndex >= 0 && messageIndex < messages.size()) {
      showRecentMessages(messages.get(messageIndex).threadId);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = true;
    // Back closes the dragging curtain first, then the editor dialog, and only then the activity;
    // other keys get default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (recentMessagesCurtain.dragging) {
        recentMessagesCurtain.closePanel();
      } else if (messageEditorShowing) {
        dismissMessageEditor();
      } else {
        finish();
      }
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Listeners registered through apply receive the results from this dispatcher.
    permissionHandler.dispatchPermissionResult(requestCode, permissions, grantResults);
  }

  /**
   * Recomputes button visibility, send enablement and reply hints from the mode, the selected
   * network and the credit count; refreshViews runs it on the UI thread.
   */
  private class UpdateViewsRunnable implements Runnable {

    UpdateViewsRunnable() {
    }

    @Override
    public void run() {
      final String sendText = sendButtonDelegate.getSelectedNetwork();
      // A missing current view is fetched from the container; with none there yet, nothing is
      // updated.
      if (message == null) {
        message = (QuickReplyMessage) slidingContainer.getChildAt(messageIndex);

        if (message == null) {
          return;
        }
      }
      boolean textEntered = !message.getReplyField().isEmpty();

      // Only the networks "carrier" and "carrier_sim2" send without credits.
      boolean sentFromCarrier = sendText.equals("carrier") || sendText.equals("carrier_sim2");

      // Example: text typed, sender known, a non-carrier network and 0 credits gives false; the
      // same with 3 credits gives true.
      boolean enableSend = textEntered && senderNumber != null && (sentFromCarrier || creditsLeft > 0);
      if (messages != null && messageIndex < messages.size()) {
        final QuickReplyMessageInfo info = messages.get(messageIndex);

        // The quick view hides sending and the counter; reply or show appears depending on whether
        // the message is hidden.
        if (mode == 0) {
          sendButton.setVisibility(View.GONE);
          characterCounter.setVisibility(View.INVISIBLE);

          replyButton.setVisibility(info.isHidden() ? View.GONE : View.VISIBLE);
          showButton.setVisibility(info.isHidden() ? View.VISIBLE : View.GONE);
        } else {
          replyButton.setVisibility(View.GONE);
          showButton.setVisibility(View.GONE);

          laterButton.setEnabled(true);
          openButton.setEnabled(true);

          sendButton.setVisibility(View.VISIBLE);
          sendButtonDelegate.setEnabled(textEntered);

          if (message != null) {
            characterCounter.setVisibility(View.VISIBLE);
          } else {
            characterCounter.setVisibility(View.INVISIBLE);
          }

        }

        recentMessagesCurtain.setVisibility(ChompPrefs.isQuickReplyRecentMessagesPullDown(QuickReply.this) ? View.VISIBLE
            : View.GONE);

        // This overrides the textEntered value set in the reply branch, so the final enabled state
        // is always enableSend.
        sendButtonDelegate.setEnabled(enableSend);
        final int childCount = slidingContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
          QuickReplyMessage msgView = (QuickReplyMessage) slidingContainer.getChildAt(i);
          MessageField messageField = msgView.getReplyField();
          // Carrier sends clear the hint; other sends show the credits left as a half-transparent
          // black 14dp hint in every message view.
          if (sentFromCarrier) {
            messageField.setHint("");
          } else {
            SpannableStringBuilder hint = new SpannableStringBuilder();
            int start = hint.length();
            hint.append(String.format(getString(R.string.credits_left), creditsLeft));
            hint.setSpan(new TextAppearanceSpan("sans", Typeface.NORMAL, Util.dpToPx(14.0F), ColorStateList.valueOf(0x80000000), ColorStateList.valueOf(0x80000000)), start, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageField.setHint(hint);
          }
        }
      }
    }
  }

  private class ReplyTextWatcher implements TextWatcher {

    ReplyTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Stores typed text on the current info so it survives view rebuilds and recreation;
      // showMessage and showScreen keep the watcher on the current field only, which keeps this
      // index right.
      messages.get(messageIndex).body = s;
      refreshViews();
      updateCharacterCounter();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  }

  private final class ReplyButtonClickListener implements View.OnClickListener {

    private ReplyButtonClickListener() {
    }

    /**
     * Toggles the editor: an open one is dismissed; otherwise reply mode is entered, and in
     * portrait with no dialog a virtual keyboard defers the editor to the layout listener through
     * scrollToReply, while a hardware keyboard opens it directly once already in reply mode.
     */
    @Override
    public void onClick(View view) {
      suspendAutoLock();

      if (messageEditorShowing) {
        dismissMessageEditor();
      } else {
        boolean isVirtualKeyboard = Util.isHardwareKeyboardAbsent(QuickReply.this);
        if (mode != 1) {
          setMode(1);
          if (Util.isPortrait(QuickReply.this) && messageEditorDialog == null) {
            if (isVirtualKeyboard) {
              PlusPanel.setDialogSize(getWindow(), QuickReply.this);
            }
            scrollToReply = true;
          }
        } else if (Util.isPortrait(QuickReply.this) && messageEditorDialog == null) {
          if (isVirtualKeyboard) {
            PlusPanel.setDialogSize(getWindow(), QuickReply.this);
            scrollToReply = true;
          } else {
            showMessageEditor();
          }
        }
      }
    }
  }

  /**
   * Kept in step with messageEditorDialog by showMessageEditor and its dismiss listener.
   */
  boolean messageEditorShowing = false;

  private void showMessageEditor() {
    // Binds the dialog to the current reply field and anchors it at the bottom of the layout on
    // screen.
    messageEditorDialog = new PlusPanelDialog(this, message.getReplyField(), layout, getWindow(),
        ViewUtils.getBottomOnScreen(layout));
    messageEditorDialog.show();
    messageEditorShowing = true;
    addButton.setMessageEditorDialogVisible(true);
    messageEditorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        // Dismissal resets the dialog state and restores the window to full height.
        messageEditorDialog = null;
        messageEditorShowing = false;
        addButton.setMessageEditorDialogVisible(false);
        PlusPanel.setFullHeight(getWindow());
      }
    });
  }

  /**
   * Queries each message's read flag off the main thread and removes from the activity those found
   * read or gone. The activity reference is a settable field, so a retained task can be handed to
   * a new instance or detached.
   */
  static final class MessageReadCheckTask extends AsyncTask<List<QuickReplyMessageInfo>, Void, List<QuickReplyMessageInfo>> {
    private Context appContext;

    QuickReply activity;

    MessageReadCheckTask(QuickReply activity) {
      appContext = activity.getApplicationContext();
      this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @TargetApi(19)
    @Override
    protected List<QuickReplyMessageInfo> doInBackground(List<QuickReplyMessageInfo>... params) {
      return filterUnread(params);
    }

    /**
     * Returns the messages that are already read or no longer exist.
     */
    @TargetApi(19)
    @SuppressWarnings("unchecked")
    private List<QuickReplyMessageInfo> filterUnread(List<QuickReplyMessageInfo>... params) {
      List<QuickReplyMessageInfo> result = null;
      if (params != null && params.length != 0) {
        List<QuickReplyMessageInfo> data = params[0];

        if (data != null && !data.isEmpty()) {
          result = new ArrayList<QuickReplyMessageInfo>();
          for (QuickReplyMessageInfo info : data) {
            Uri messageUri = info.uri;
            if (messageUri == null) {
              Logger2.debug("TorneNix", "messageUri was null?");
              continue;
            }
            // Column 1 of this projection is "read", which the check below reads.
            Cursor cursor = appContext.getContentResolver().query(messageUri, new String[] { "_id", "read" }, null, null,
                null);
            try {
              // An empty cursor (the message no longer exists) or read equal to 1 marks the
              // message for removal; a null cursor leaves it shown.
              if (cursor != null && (!cursor.moveToFirst() || cursor.getInt(1) == 1)) {
                result.add(info);
              }
            } finally {
              Util.closeQuietly(cursor);
            }
          }
        }
      }

      return result;
    }

    @Override
    protected void onPostExecute(List<QuickReplyMessageInfo> result) {
      final QuickReply activity = this.activity;
      // A detached or finishing activity drops the result entirely.
      if (activity != null && !activity.isFinishing()) {
        try {
          if (result != null && !result.isEmpty()) {
            for (QuickReplyMessageInfo info : result) {
              int index = -1;

              int messageCount = activity.messages.size();
              for (int i = 0; i < messageCount; i++) {
                QuickReplyMessageInfo message = activity.messages.get(i);
                // Entries are matched by uri; messages without a uri never match.
                if (message.uri != null && info.uri != null && message.uri.equals(info.uri)) {
                  index = i;
                  break;
                }
              }

              if (index != -1) {
                // The shown message goes through removeCurrentMessage, which also rewires the
                // views or finishes on the last one; others are removed directly, and messageIndex
                // moves down when the removed entry was before it, e.g. shown 3 and removed 1
                // gives 2.
                if (activity.messageIndex == index) {
                  activity.removeCurrentMessage();
                } else {
                  activity.messages.remove(index);
                  activity.slidingContainer.removeScreen(index);
                  if (index < activity.messageIndex) {
                    --activity.messageIndex;
                  }
                }
              }
            }
          }
        } finally {
          // The activity forgets the finished task, so checkReadMessages has nothing left to
          // cancel.
          if (activity.messageTask != null) {
            activity.messageTask.activity = null;
            activity.messageTask = null;
          }
        }
      }
    }
  }

  /**
   * Drops show-when-locked once the wake lock expiry broadcast arrives, so the window no longer
   * appears over the lock screen.
   */
  public class WakeLockExpiredReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (KeyguardHelper.isLockSupported()) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
      }
    }
  }

  /**
   * Registers the screen-off listener at most once, takes a full wake lock with the value 60 and a
   * flag that stays true until the user interacts, and shows the window over the lock screen when
   * locking is supported.
   */
  private void startAutoLock() {
    registerScreenOffListener();
    WakeLockHelper.acquireFullWakeLock(this, !autoLockCancelled, 60);
    if (KeyguardHelper.isLockSupported()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
  }

  /**
   * Undoes startAutoLock's wake locks and clears the interaction flag and the application's paused
   * mark.
   */
  private void releaseAutoLock() {
    torneNix.paused = false;
    ManageWakeLockReceiver.resetWakeLock(QuickReply.this);
    WakeLockHelper.releaseAll();
    autoLockCancelled = false;

  }

  /**
   * Called on each user action: the wake lock timer is reset and later startAutoLock calls pass
   * false.
   */
  final void suspendAutoLock() {
    ManageWakeLockReceiver.resetWakeLock(QuickReply.this);
    autoLockCancelled = true;
  }

  /**
   * Runs a fresh read check whenever another part of the app broadcasts the mark-as-read action.
   */
  final class MarkAsReadReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if ("com.p1.tornenix.markAsRead".equals(intent.getAction())) {
        checkReadMessages();
      }
    }
  }

  /**
   * The filter also delivers screen-on, but only screen-off releases the wake locks.
   */
  final class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
        releaseAutoLock();
        autoLockCancelled = false;
      }
    }
  }

  final void refreshViews() {
    // Callable from any thread; on the UI thread runOnUiThread runs the update at once.
    runOnUiThread(refreshRunnable);
  }

  private void updateCharacterCounter() {
    // Requires a current view; a null formatter result leaves the previous counter text.
    String text = smsFormatter.formatSegments(message.getReplyText().toString());
    if (text != null) {
      characterCounter.setText(text);
    }
  }

  /**
   * Waits for a layout in which the decor view is under 90% of the screen height, or the screen is
   * landscape, or isHardwareKeyboardAbsent is true; e.g. 1920 px gives a 1728 px cut. Then drawing
   * starts, the listener removes itself and recent messages show, after 5 s when delayedRefresh is
   * set.
   */
  final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public final void onGlobalLayout() {
      layout.post(new Runnable() {
        @Override
        public void run() {
          final double percent = 0.9;
          if (getWindow().getDecorView().getMeasuredHeight() < getResources().getDisplayMetrics().heightPixels * percent || Util.isLandscape(QuickReply.this) || Util.isHardwareKeyboardAbsent(QuickReply.this)) {
            layout.setDraw(true);
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(GlobalLayoutListener.this);

            Runnable showRecentMessages = new Runnable() {

              @Override
              public void run() {
                // By the time this runs the activity may be paused or the list emptied, so both
                // are checked.
                if (!paused && messageIndex >= 0 && messageIndex < messages.size()) {
                  showRecentMessages(messages.get(messageIndex).threadId);
                }
              }
            };

            if (AppConfig.delayedRefresh) {
              layout.postDelayed(showRecentMessages, 5 * 1000);
            } else {
              layout.post(showRecentMessages);
            }

          }
        }
      });
    }
  }

  private void unregisterSafely(BroadcastReceiver receiver) {
    if (receiver != null) {
      try {
        unregisterReceiver(receiver);
      } catch (Exception e) {
        // Ignore exceptions due to trying to unregister a receiver when it hasn't been registered.
      }
    }
  }

  /**
   * Synchronized with onDestroy's block; while a receiver is registered, further calls do nothing.
   */
  private synchronized void registerScreenOffListener() {
    if (screenOffReceiver == null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction(Intent.ACTION_SCREEN_ON);
      screenOffReceiver = new ScreenOffReceiver();
      registerReceiver(screenOffReceiver, filter);
      Logger2.debug("TorneNix", "registered screen off listener");
    }
  }

  private void showRecentMessages(final long threadId) {
    // Only while the layout draws and the pull-down pref is on; the popup is opened or updated,
    // then the thread is loaded on a fresh cursor.
    if (layout.draw && ChompPrefs.isQuickReplyRecentMessagesPullDown(this)) {
      if (!recentMessagesCurtain.isPopupShowing()) {
        RecentMessagesCurtain.showPopupFor(contentView, recentMessagesCurtain);
      } else {
        recentMessagesCurtain.updatePopup();
      }
      recentMessagesCurtain.closeCursor();
      recentMessagesCurtain.loadThread(threadId);
    }
  }

  private void setButtonsEnabled(boolean enabled) {
    // the following buttons will be disabled while message are delayed
    openButton.setEnabled(enabled);
    doneButton.setEnabled(enabled);
    callButton.setEnabled(enabled);
    laterButton.setEnabled(enabled);
    templatesButton.setEnabled(enabled);
    addButton.setEnabled(enabled);
    forwardButton.setEnabled(enabled);
    deleteButton.setEnabled(enabled);
    // Needs a current view, since its photo is toggled too.
    message.photo.setEnabled(enabled);
  }

  private void sendMessageAt(int index) {
    QuickReplyMessageInfo info = messages.get(index);
    // Passes the received message's uri to SmsService; the reply text itself is queued in
    // onCancel.
    SmsService.send(this, info.uri);
  }

  @SuppressLint("InflateParams")
  private QuickReplyMessage createMessageView() {
    // Inflated without a parent; bindMessageView adds it to the container.
    QuickReplyMessage message = (QuickReplyMessage) inflater.inflate(R.layout.quick_reply_message, null, false);

    return message;
  }

  /**
   * Creates the view for messages[index], or replaces the existing one after copying its typed
   * text into info.body. Example: with 2 children, index 2 appends and index 1 replaces at 1.
   */
  private void bindMessageView(int index) {
    QuickReplyMessageInfo info = messages.get(index);
    final QuickReplyMessage view;
    if (slidingContainer.getChildCount() < (index + 1)) {
      view = createMessageView();
      slidingContainer.addView(view);
    } else {
      QuickReplyMessage child = (QuickReplyMessage) slidingContainer.getChildAt(index);
      info.body = child.getReplyText();
      slidingContainer.removeScreen(index);
      view = createMessageView();

      slidingContainer.addView(view, index);
    }
    view.setMessageDetails(info);

    // The new view starts in the current mode, so both modes stay uniform across screens.
    view.setMode(mode);

    // With no saved body the field gets a fresh signature and the cursor is placed at it.
    if (info.body != null) {
      view.setReplyText(info.body);
    } else if (view.replyText instanceof MessageField) {
      MessageField field = (MessageField) view.replyText;
      field.clearText();
      field.insertSignature();
      field.placeCursorAtSignature();
    }

    view.getMessageText().setOnCreateContextMenuListener(this);

    // The container and its indicators are rebuilt for the new child, and the theme is applied to
    // it.
    slidingContainer.clearScreens();
    slidingContainer.updateScreens();
    slidingContainer.updateIndicators();
    slidingContainer.requestLayout();

    applyThemeSettings();

  }

  /**
   * Sets thread and sender for the send path and rewires the shared buttons; listeners capture
   * this call's info and view, while done and forward act on messageIndex at click time.
   */
  private void showMessage(final QuickReplyMessageInfo info, final QuickReplyMessage view) {
    threadId = info.threadId;
    senderNumber = info.address;

    // Calls to this one address are switched off entirely.
    if ("+9999999998".equals(info.address)) {
      callButton.setOnClickListener(null);
      callButton.setEnabled(false);
    } else {
      callButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          suspendAutoLock();
          Util.showCallDialog(telephony, QuickReply.this, info.getDisplayName(), info.address);
        }
      });
    }

    // Removing before adding keeps repeated showMessage calls from registering the watcher twice.
    view.getReplyField().removeTextChangedListener(replyTextWatcher);
    view.getReplyField().addTextChangedListener(replyTextWatcher);
    view.getReplyField().setOnEditorActionListener(new EditorActionHandler(QuickReply.this, this));
    view.getReplyField().setInputType(Util.getSmileyKeyCode(this));

    laterButton.setEnabled(true);
    // Call stays off when the contact is hidden by privacy or for the blocked address.
    callButton.setEnabled(!info.hideContact && !"+9999999998".equals(info.address));
    openButton.setEnabled(true);
    showButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        suspendAutoLock();
        // Reveals a privacy-hidden message and turns its actions back on.
        info.clearHidden();
        view.refresh();
        showButton.setVisibility(View.GONE);
        laterButton.setEnabled(true);
        callButton.setEnabled(true);
        openButton.setEnabled(true);
        refreshViews();
      }
    });

    laterButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        suspendAutoLock();
        removeCurrentMessage();
      }
    });
    doneButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        suspendAutoLock();
        sendMessageAt(messageIndex);
        removeCurrentMessage();
      }
    });

    templatesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        suspendAutoLock();
        // Templates need the reply field, so reply mode is forced first.
        if (mode != 1) {
          setMode(1);
        }

        message.getReplyField().showTemplatesDialog();
      }
    });

    addButton.setOnClickListener(messageEditorClickListener);
    // The editor button works only in portrait.
    addButton.setEnabled(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        suspendAutoLock();
        Message.showConfirmDeleteDialog(QuickReply.this, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            suspendAutoLock();
            DeleteService.deleteMessage(QuickReply.this, info.uri);
            removeCurrentMessage();
          }
        }, false);
      }
    });

    forwardButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        suspendAutoLock();
        // Forward sends the received message, removes it and then opens a compose screen with its
        // text.
        sendMessageAt(messageIndex);
        removeCurrentMessage();
        Intent intent = QuickCompose.createMessageIntent(QuickReply.this, info.title, null);
        startActivity(intent);
      }
    });

    String sendFrom;
    // No simId (-1) uses the per-number preference, 1 picks "carrier_sim2", and any other value,
    // e.g. 0, picks "carrier".
    if (info.extra == -1) {
      sendFrom = ChompPrefs.getSmsSendMethodForNumber(this, senderNumber);
    } else if (info.extra == 1) {
      sendFrom = "carrier_sim2";
    } else {
      sendFrom = "carrier";
    }

    sendButtonDelegate.selectNetwork(sendFrom);

    // An open editor is pointed at the `message` field's reply field, not at the `view` argument.
    if (messageEditorDialog != null) {
      PlusPanelDialog dialog = messageEditorDialog;
      QuickReplyMessageField field = (QuickReplyMessageField) (dialog.messageField = message.getReplyField());
      if (dialog.plusPanel != null) {
        dialog.plusPanel.setMessageField(field);
        dialog.plusPanel.setDialog(dialog);
      }
    }

    refreshViews();
    updateCharacterCounter();

    if (mode == 1) {
      message.getReplyField().requestFocus();
      message.getReplyField().placeCursorAtSignature();
    }

    // Posted so it runs after the current pass; without a window token the popup has nothing to
    // anchor to and is skipped.
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (layout.getWindowToken() != null) {
          showRecentMessages(info.threadId);
        }
      }
    });
  }

  /**
   * Builds a message from the intent extras, with -1 for a missing thread, simId or date, and
   * looks up its contact. Privacy 3 hides contact and text, 2 only the contact, 1 only the text,
   * and widget launches hide nothing. The message is appended, its view bound, and the info
   * returned.
   */
  private QuickReplyMessageInfo messageFromIntent(Intent intent, boolean fromWidget) {
    int privacySetting = ChompPrefs.getQuickReplyPrivacy(this);
    QuickReplyMessageInfoBuilder builder = new QuickReplyMessageInfoBuilder();
    ContactsCache contacts = messageStore;
    builder.info.uri = intent.getData();
    builder.info.title = intent.getStringExtra("message");
    builder.info.threadId = intent.getLongExtra("threadId", -1L);
    builder.info.address = intent.getStringExtra("senderNumber");
    builder.info.contact = contacts.getContact(builder.info.address, false);
    builder.info.extra = intent.getIntExtra("simId", -1);
    Logger2.debug("TorneNix", "%s: setFromIntent(%s, %s) looked up name %s from %s threadId %d", builder, intent,
        contacts, builder.info.contact != null ? builder.info.contact.name : "null", builder.info.address,
        builder.info.threadId);
    builder.info.timestamp = intent.getLongExtra("date", -1L);
    QuickReplyMessageInfo info = builder
        .hideContact((privacySetting == 3 || privacySetting == 2) && !fromWidget)
        .hideMessage((privacySetting == 3 || privacySetting == 1) && !fromWidget).info;

    messages.add(info);
    // Appended last, so its view is bound at the end of the container.
    bindMessageView(messages.indexOf(info));

    return info;
  }

  final void removeCurrentMessage() {
    // Removing the only message closes the window instead; the list keeps that entry.
    if (messages.size() == 1) {
      finish();
    } else {
      // The old view's layout listener is detached before the view leaves the container.
      message.getViewTreeObserver().removeGlobalOnLayoutListener(message.layoutListener);

      int nextIndex = messageIndex;
      final int oldIndex = messageIndex;

      // If we are going to remove the message in the last screen, show the previous message's screen.
      if (messageIndex == messages.size() - 1) {
        nextIndex--;
      }

      // Focus is read before removal and given to the new current view afterwards.
      final boolean focused = message.getReplyField().isFocused();

      if (nextIndex != messageIndex) {
        slidingContainer.setCurrentScreen(nextIndex);
      }

      messages.remove(oldIndex);
      slidingContainer.removeScreen(oldIndex);

      messageIndex = nextIndex;
      message = (QuickReplyMessage) slidingContainer.getChildAt(messageIndex);
      threadId = messages.get(messageIndex).threadId;
      showMessage(messages.get(messageIndex), message);
      if (focused) {
        message.getReplyField().requestFocus();
      }
    }
  }

  @SuppressWarnings("unchecked")
  private void checkReadMessages() {
    // The old task is detached and cancelled, so a result it still delivers is ignored.
    if (messageTask != null) {
      messageTask.activity = null;
      messageTask.cancel(false);
      messageTask = null;
    }
    messageTask = new MessageReadCheckTask(this);
    // A copy of the list goes to the background thread, so it never iterates the list the UI is
    // changing.
    messageTask.execute(new ArrayList<QuickReplyMessageInfo>(messages));
  }

  /**
   * Switches between the quick view (0) and the reply view (1).
   */
  public final void setMode(final int mode) {
    if (this.mode != mode) {
      this.mode = mode;
      QuickReplyPositioner positioner = messageAdapter;
      // Reply mode moves the content to the top, hides the received date, switches every child and
      // shows the soft keyboard in portrait unless isHardwareKeyboardAbsent is true; without a
      // current view only the mode and position change.
      if (mode == 1) {
        positioner.layout.positionContent(0);
        QuickReplyMessage current = positioner.quickReply.message;
        if (current != null) {
          current.dateReceived.setVisibility(View.GONE);
          int count = positioner.quickReply.messages.size();
          for (int i = 0; i < count; i++) {
            QuickReplyMessage child = (QuickReplyMessage) positioner.slidingContainer.getChildAt(i);
            if (child != null) {
              child.setMode(1);
            }
          }
          positioner.slidingContainer.updateScreens();
          positioner.slidingContainer.clearScreens();
          positioner.slidingContainer.updateIndicators();
          positioner.slidingContainer.requestLayout();
          current.getReplyField().setInputType(Util.getSmileyKeyCode(positioner.quickReply));
          if (Util.isPortrait(positioner.quickReply) && !Util.isHardwareKeyboardAbsent(positioner.quickReply)) {
            current.getReplyField().showSoftKeyboard();
          } else {
            current.getReplyField().requestFocus();
          }
          positioner.quickReply.refreshViews();
          positioner.quickReply.layout.invalidate();
          positioner.quickReply.layout.requestLayout();
        }
      } else {
        // Quick view centers the content, switches every child back and hides the soft keyboard in
        // portrait.
        positioner.centerReply();
        positioner.quickReply.refreshViews();
        int count = positioner.quickReply.messages.size();
        for (int i = 0; i < count; i++) {
          ((QuickReplyMessage) positioner.slidingContainer.getChildAt(i)).setMode(0);
        }
        positioner.slidingContainer.updateScreens();
        positioner.slidingContainer.clearScreens();
        positioner.slidingContainer.updateIndicators();
        positioner.slidingContainer.requestLayout();
        if (Util.isPortrait(positioner.quickReply)) {
          ((InputMethodManager) positioner.quickReply.getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(positioner.quickReply.message.getReplyField().getWindowToken(), 0);
        }
        positioner.quickReply.layout.invalidate();
        positioner.quickReply.layout.requestLayout();
      }
    }
  }

  private void applyOrientation() {
    // The portrait-only pref switches off rotation by sensor; otherwise the sensor decides.
    if (ChompPrefs.isQuickReplyPortraitOnly(this)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
  }

  private void setFullScreenLayout() {
    // Stretches the window to the whole screen and centers it.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.CENTER;
    getWindow().setAttributes(params);
  }

  private void applyThemeSettings() {
    // Copies the quick-reply theme prefs into the preview object and applies them; runs on create
    // and after every view bind.
    themeSettings.backgroundColor = ChompPrefs.getQuickReplyBackgroundColour(this);
    themeSettings.curtainColor = ChompPrefs.getQuickReplyRecentsHandleColour(this);

    themeSettings.messageTextColor = ChompPrefs.getQuickReplyContactFontColour(this);
    themeSettings.messageFont = ChompPrefs.getQuickReplyContactFont(this);

    themeSettings.dividerColor = ChompPrefs.getQuickReplySeparatorColour(this);
    themeSettings.bodyColor = ChompPrefs.getQuickReplyMessageFontColour(this);
    themeSettings.linkFont = ChompPrefs.getQuickReplyLinkFont(this);
    themeSettings.linkColor = ChompPrefs.getQuickReplyHyperlinkColour(this);
    themeSettings.timestampColor = ChompPrefs.getQuickReplyDateFontColour(this);
    themeSettings.timestampFont = ChompPrefs.getQuickReplyTimestampFont(this);

    themeSettings.buttonColor = ChompPrefs.getQuickReplyButtonFontColour(this);
    themeSettings.buttonFont = ChompPrefs.getQuickReplyButtonFont(this);

    themeSettings.counterSize = ChompPrefs.getQuickReplyCharacterCounterFontColour(this);
    themeSettings.counterFont = ChompPrefs.getQuickReplyCounterFont(this);

    themeSettings.darkMode = ChompPrefs.isQuickReplyPlusPanelDarkMode(this);

    themeSettings.applyTheme();

  }

  @Override
  public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
    // Preference callbacks are moved to the UI thread; any key rereads credits and refreshes, and
    // some keys also change orientation or recreate the screen.
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        creditsLeft = ChompPrefs.getVoucherCreditTotal(QuickReply.this);
        refreshViews();
        if (key.equals("quickReplyPortraitOnly")) {
          applyOrientation();
        }

        if (key.equals("quickReplyRecentMessagesPullDown")) {
          refreshViews();
        }

        if (key.equals("theme") && TorneNix.debugBuild) {
          // Recreate this screen so the new theme is applied.
          ThemeHelper.recreateActivity(QuickReply.this);
        }

      }
    });
  }

  @Override
  public final void showScreen(int index) {
    // Detaches the watcher and key listener from the old field before switching, so typed text
    // lands on the right message.
    if (messageIndex != index) {
      if (message != null) {
        message.getReplyField().removeTextChangedListener(replyTextWatcher);
        message.getReplyField().setOnKeyListener(null);
      }
      messageIndex = index;
      message = (QuickReplyMessage) slidingContainer.getChildAt(messageIndex);
      showMessage(messages.get(messageIndex), message);
    }
  }

  @Override
  public final boolean shouldHandleAction() {
    // Editor actions send only while the send button is enabled.
    return sendButtonDelegate.isEnabled();
  }

  @Override
  public final void onDone() {
    // Done on the keyboard takes the same send path as onCancel.
    onCancel();
  }

  /**
   * Send path: recomputes the thread from the sender, starts the sending sound if enabled, queues
   * the reply text on the selected network, sends the received message and removes it. The text is
   * read before removeCurrentMessage replaces `message`.
   */
  @Override
  public final void onCancel() {
    Logger2.debug("TorneNix", "%s: send()", this);

    if (senderNumber != null) {
      this.threadId = SmsMessages.getThreadId(new String[] { senderNumber }, getContentResolver());
    }

    if (ChompPrefs.isSendingIndicatorProgress(this)) {
      SendingSoundPlayerService.start(this);
    }

    MessageField replyField = message.getReplyField();

    TextQueueService.queue(this, senderNumber, replyField.getMessageText(), threadId,
        sendButtonDelegate.getSelectedNetwork());
    Logger2.debug("TorneNix", "%s: send() invoked queue service", this);
    sendMessageAt(messageIndex);
    removeCurrentMessage();
    // Checked after removal; with the hide-keyboard pref on, the next message appears in the quick
    // view.
    if (!messages.isEmpty() && ChompPrefs.isHideKeyboardAfterMessageSent(this)) {
      setMode(0);
    }
  }

  /**
   * Starts a delayed send. The bar sits over the reply's top line, 1dp in from its left edge.
   * Swiping and the action buttons stay disabled until onDelayStopped or delayFinished re-enables them.
   */
  @Override
  public final void onTimeChanged(final long time) {
    // An open editor would cover the bar, so it is dismissed first.
    dismissMessageEditor();

    handler.post(new Runnable() {
      @Override
      public void run() {
        QuickReplyMessage current = message;
        // The view's context is cast to QuickReply so that this activity receives delayFinished.
        current.delayedSendingBar.setDelayFinishedListener((QuickReply) current.context);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) current.delayedSendingBar.getLayoutParams();

        lp.gravity = Gravity.TOP | Gravity.LEFT;
        int topOffset = Util.getTopOffset(current.replyTopLine, current);

        int leftOffset = Util.getLeftOffset(current.replyTopLine, current);
        lp.width = current.replyTopLine.getWidth();
        // The bar matches the top line's width and sits at its offsets, moved 1dp right.
        lp.setMargins(leftOffset + Util.dpToPx(1.0F), topOffset, 0, 0);

        current.delayedSendingBar.setLayoutParams(lp);
        current.delayedSendingBar.setDelay(time);

        // Swipes are ignored so the screen with the pending send stays shown.
        slidingContainer.setIgnoreSlidingGestures(true);

        // the following buttons will be disabled while message are delayed
        setButtonsEnabled(false);
      }
    });
  }

  @Override
  public final void onSlideEnd() {
    // A finished slide counts as interaction and stops the auto-lock timeout.
    suspendAutoLock();
  }

  @Override
  public final void onDelayStopped() {
    // Undoes onTimeChanged's lockout; onPause calls this before sending a pending message at once.
    setButtonsEnabled(true);
    message.delayedSendingBar.finishDelayed();
    slidingContainer.setIgnoreSlidingGestures(false);
  }

  @Override
  public final long getThreadId() {
    // Thread of the shown message, or -1 when its entry is null.
    final QuickReplyMessageInfo info = messages.get(messageIndex);
    return info != null ? info.threadId : -1L;
  }

  @Override
  public void delayFinished(View view) {
    // When the countdown ends the lockout is lifted, the send button reset and the reply sent
    // through onCancel.
    setButtonsEnabled(true);
    sendButtonDelegate.reset();
    onCancel();
    slidingContainer.setIgnoreSlidingGestures(false);
  }

  @Override
  public final RecipientList getRecipients() {
    final QuickReplyMessageInfo info = messages.get(messageIndex);
    // Recipients of the shown message's conversation, or null when its entry is null.
    return info != null ? RecipientList.fromConversation(info.threadId, this) : null;
  }

  @Override
  public final String getText() {
    // Returns the selected network name, not the reply text.
    return sendButtonDelegate.getSelectedNetwork();
  }

  @Override
  public final void onNetworkChanged(String network) {

    // A network change can change segment counting, so the counter is shown and recomputed.
    if (message != null) {
      characterCounter.setVisibility(View.VISIBLE);
    }
    updateCharacterCounter();
  }

  @Override
  public final boolean focusReplyField(View view) {
    // Moves focus to the reply field or the message text of the given screen, matching where focus
    // was last.
    return focusInReplyField ? ((QuickReplyMessage) view).getReplyField().requestFocus() : ((QuickReplyMessage) view)
        .getMessageText().requestFocus();
  }

  @Override
  public final void onReplyFocusChanged(View view, boolean hasFocus) {
    // Only a QuickReplyMessageField gaining focus sets this; any other change clears it.
    focusInReplyField = hasFocus && (view instanceof QuickReplyMessageField);
  }

  @Override
  public final void apply(PermissionResultDispatcher.PermissionResultListener listener) {
    // Registered listeners receive the results that onRequestPermissionsResult dispatches.
    permissionHandler.addListener(listener);
  }

  final void dismissMessageEditor() {
    // Acts only when both state fields agree the editor is open; its dismiss listener then resets
    // them.
    if (messageEditorShowing && messageEditorDialog != null) {
      if (messageEditorDialog.isShowing()) {
        messageEditorDialog.dismiss();
      }
    }
  }

}
