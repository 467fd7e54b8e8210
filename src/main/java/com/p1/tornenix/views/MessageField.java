/*
 * Editable message composer that inserts smileys, templates, picked recipients and a signature at
 * the cursor, and reads back the plain message text. Inserted text usually goes through
 * TextHelper.decorate. The signature is marked with a SignatureSpan, so cursor placement can stop
 * just before it. getMessageText copies the text and, when media spans are present, takes the text
 * part from SlideBuilder instead. When the host is a Conversation, the input connection is wrapped
 * so keyboards can commit images, audio and video. That content is checked against
 * ALLOWED_MIME_TYPES on the main handler, the draft is saved, and the content is then attached
 * through the Conversation.
 */
package com.p1.tornenix.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mms.ContentRestrictionException;
import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.AttachMediaTask;
import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.activities.pickcontacts.PickContactsActivity;
import com.p1.tornenix.adapter.RecipientAutoCompleteAdapter;
import com.p1.tornenix.base.BaseEditText;
import com.p1.tornenix.media.MediaSpan;
import com.p1.tornenix.mms.SlideBuilder;
import com.p1.tornenix.mms.TextPart;
import com.p1.tornenix.provider.Templates;
import com.p1.tornenix.provider.Templates.Template;
import com.p1.tornenix.system.FileStorage;
import com.p1.tornenix.system.GifCopyThread;
import com.tornenix.util.ActivityTask;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.SmileyParser;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiSpan;
import com.p1.tornenix.util.emoji.EmojiUtil;

import java.util.List;
import java.util.Set;

public class MessageField extends BaseEditText implements
                                               InputConnectionCompat.OnCommitContentListener,
                                               MediaSpan.OnChangeListener {

  /**
   * Serves two purposes: it is advertised to the keyboard in onCreateInputConnection, and
   * onCommitContent checks against it. Committed content whose resolved type is not in this list
   * is dropped without attaching anything.
   */
  private static final String[] ALLOWED_MIME_TYPES = new String[] {
    "image/png",
    "image/jpg",
    "image/jpeg",
    "image/gif",
    "image/vnd.wap.wbmp",
    // audio
    "audio/aac",
    "audio/amr",
    "audio/imelody",
    "audio/mid",
    "audio/midi",
    "audio/mp3",
    "audio/mp4",
    "audio/mpeg3",
    "audio/mpeg",
    "audio/mpg",
    "audio/x-mid",
    "audio/x-midi",
    "audio/x-mp3",
    "audio/x-mpeg3",
    "audio/x-mpeg",
    "audio/x-mpg",
    "audio/3gpp",
    "application/ogg",
    // video
    "video/3gpp",
    "video/3gpp2",
    "video/h263",
    "video/mp4",
  };

  /**
   * Holds the unwrapped connection from the most recent onCreateInputConnection, even when a
   * wrapped connection was returned to the keyboard.
   */
  public InputConnection inputConnection;

  /**
   * Read only by the pre-Honeycomb context menu, to decide whether the Attach item is added.
   */
  private boolean canSendMms = false;

  /**
   * Stays null when the view is built with a non-Activity context; the signature, template and
   * menu code pass it on unchanged.
   */
  private Activity activity;

  /** The largest number of lines to display. */
  private int maxLines = -1;

  public MessageField(final Context context) {
    this(context, null);
  }

  public MessageField(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MessageField(final Context context, final AttributeSet attrs, final int style) {
    super(context, attrs, style);

    if (context instanceof Activity) {
      activity = (Activity) context;
    }
  }

  /**
   * Inserts at the field's selection start, then has EmojiUtil add emoji spans over the inserted
   * range. The method is static, so it works on any EditText and not only on this view.
   */
  public static void insertAtCursor(final String text, final EditText editText) {
    final Editable editable = editText.getText();
    final int selectionStart = editText.getSelectionStart();
    editable.insert(selectionStart, text);

    EmojiUtil.addEmojiSpan(editable, selectionStart, text, text.length());
  }

  /**
   * Inserts smiley characters into the message field, as an emoji span when enabled.
   */
  public static void insertSmiley(final String smiley, final EditText editText) {
    final Editable message = editText.getEditableText();
    final int messageCursor = Selection.getSelectionStart(message);
    message.insert(messageCursor, smiley);

    // The span is added only when the preference is on and the emoji manager is ready; otherwise
    // the inserted smiley stays plain text.
    if (ChompPrefs.isShowSmileysAsEmojis(editText.getContext()) &&
        EmojiManager.getInstance().isReady()) {

      // A smiley missing from smileyCodes stays plain text with no span.
      final Integer smileyIndex = SmileyParser.getInstance().smileyCodes.get(smiley);
      final EmojiSpan smileySpan;
      if (smileyIndex == null) {
        smileySpan = null;
      } else {
        smileySpan = SmileyParser.createSmileySpan(SmileyParser.resolveCodepoint(smileyIndex));
      }
      if (smileySpan != null) {
        // The span covers exactly the inserted characters, and EXCLUSIVE_EXCLUSIVE keeps text
        // typed at either edge out of it.
        message.setSpan(smileySpan, messageCursor, messageCursor + smiley.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  public final void clearText() {
    // Removes everything, including the signature and any media or emoji spans.
    getText().clear();
  }

  /**
   * Sets the field's text again, so its text watchers see the whole text as if just typed; used
   * after text was put in while the screen was not yet listening. The cursor goes back before the
   * signature.
   */
  public final void notifyTextChanged() {
    setText(getText());
    placeCursorAtSignature();
  }

  public final void appendText(@Nullable final CharSequence text) {
    // A null argument is ignored. Otherwise decorate runs over the whole field, not only over the
    // appended part.
    if (text == null) {
      return;
    }

    super.append(text);
    TextHelper.decorate(getText(), getContext());
  }

  public final void prependText(@Nullable final CharSequence text) {
    if (text == null) {
      return;
    }

    // Inserts at offset 0 through the raw Editable, then decorates the whole field, as appendText
    // does.
    super.getText().insert(0, text);
    TextHelper.decorate(getText(), getContext());
  }

  /**
   * Insert the recipients into the message field at the cursor.
   *
   * @param requestCode the request code
   * @param resultCode  the result code
   * @param data        the data containing the extra with the array of
   *                    recipients.
   */
  public final void insertRecipients(final int requestCode, final int resultCode,
                                     final Intent data) {
    // 601 is the same request code the context menu uses to start the contact picker. Results with
    // another code, a cancelled result or no data are ignored.
    if ((requestCode != 601) ||
        (null == data) ||
        (Activity.RESULT_OK != resultCode)) {

      return;
    }

    final RecipientList recipients = new RecipientList(
            data.getParcelableArrayListExtra("recipientsList"));

    if (recipients.isEmpty()) {
      return;
    }

    final Editable message = getText();
    final int messageCursor = getSelectionStart();

    // Joins the recipients as "name (number)" with ", " between them. For example, recipients
    // A/123 and B/456 give "A (123), B (456)". comma is empty only for the first entry.
    final StringBuilder sb = new StringBuilder(100);
    String comma = "";
    for (final Recipient r : recipients) {
      sb.append(comma);
      sb.append(r.name + " (" + r.number + ")");
      comma = ", ";
    }

    // Inserted at the selection start with no decoration. The cursor is not moved here.
    message.insert(messageCursor, sb.toString());

    showSoftKeyboard();
  }

  public final void showSoftKeyboard() {
    // Posting defers the work until the view's queued events have run. A failed focus request or a
    // refused showSoftInput each posts a fresh attempt, and attempts are not counted.
    post(new Runnable() {
      @Override
      public final void run() {
        if (!isFocused()) {
          final boolean focusRequestSuccess = requestFocus();
          if (!focusRequestSuccess) {
            showSoftKeyboard();
            return;
          }

          // The cursor is placed only when this call gained focus, so an already focused field
          // keeps its cursor.
          placeCursorAtSignature();
        }

        final Context context = getContext();
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
          Context.INPUT_METHOD_SERVICE);

        final boolean showedKeyboard = inputMethodManager.showSoftInput(MessageField.this, 0);
        if (!showedKeyboard) {
          showSoftKeyboard();
        }
      }
    });
  }

  /**
   * Puts the cursor at the start of the last SignatureSpan, or at the end of the text when there
   * is none. For example, "Hi\nBob" with the span over "\nBob" puts the cursor at 2.
   */
  public final void placeCursorAtSignature() {
    final Editable message = getText();
    final SignatureSpan signature = SignatureSpan.findLastSignature(message);
    if (signature == null) {
      setSelection(getText().length());
    } else {
      setSelection(message.getSpanStart(signature));
    }
  }

  public final boolean isEmpty() {
    // Goes through getMessageText, so a field holding only its signature is not empty. A field
    // with media but no text part counts as empty.
    return getMessageText().length() == 0;
  }

  /**
   * Adds the signature to the end of the message in the MessageField.
   */
  public final void insertSignature() {
    // The length is recorded before appending. The span is attached only when appendText actually
    // added characters, so an empty signature leaves no span. The span then covers the leading
    // newline plus the signature.
    final SignatureSpan signatureSpan = new SignatureSpan(activity);
    final Editable content = getText();
    final int length = content.length();
    appendText(getSignature());
    if (length != content.length()) {
      content.setSpan(signatureSpan, length, content.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Prepends the signature with a new line.
   *
   * @return The signature or an empty string if the signature was null or empty.
   */
  public String getSignature() {
    return buildSignatureText(activity);
  }

  /**
   * Null or whitespace-only preferences give "". Any other value is kept untrimmed and prefixed
   * with a newline; for example, "Bob" becomes "\nBob".
   */
  public static String buildSignatureText(@NonNull final Context context) {
    String signature = ChompPrefs.getMessageSignature(context);
    if (signature == null || signature.trim().length() == 0) {
      signature = "";
    } else {
      signature = "\n" + signature;
    }
    return signature;
  }

  public final String getMessageText() {
    // An IndexOutOfBoundsException restarts the loop with a fresh copy; every other path returns
    // on its first pass. IllegalArgumentException, ContentRestrictionException, and a
    // RuntimeException caused by MmsException all yield "". Any other runtime failure is rethrown.
    // The specific catches come before RuntimeException, so they take precedence.
    for (; ;) {
      /*
       * Loop only while trying to retrieve the message.
       */
      String message;

      try {
        // Works on a copy so that the span search sees one consistent snapshot of the text.
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                getEditableText());

        final MediaSpan[] spans = spannableStringBuilder.getSpans(0,
                spannableStringBuilder.length(),
                MediaSpan.class);
        if ((spans == null) || (spans.length == 0)) {
          message = spannableStringBuilder.toString();
        } else {
          // With media spans present, the text comes from the slide's text part, and no text part
          // means "". SlideBuilder is given the live editable, not the copy.
          final SlideBuilder slideBuilder = new SlideBuilder(getEditableText(),
                  false);
          final TextPart textPart = slideBuilder.getTextPart();
          if (textPart != null) {
            message = textPart.text;
          } else {
            message = "";
          }
        }
      } catch (final IndexOutOfBoundsException e) {
        // Loop and try again.
        continue;
      } catch (final IllegalArgumentException e) {
        message = "";
      } catch (final ContentRestrictionException e) {
        message = "";
      } catch (final RuntimeException e) {
        if (e.getCause() instanceof MmsException) {
          message = "";
        } else {
          throw e;
        }
      }

      return message;
    }
  }

  /**
   * Insert a template into the message field by the user selecting a template from a dialog list of templates.
   */
  public final void showTemplatesDialog() {
    final List<Template> templates = Templates.getTemplates(activity);
    // A null template list shows a toast 72dp below the top of the screen instead of the dialog.
    if (templates != null) {
      final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
      builder.setAdapter(new TemplateAdapter(activity,
                        ResourceIds.LayoutResources.template_text_view,
                        templates), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
          // The index is checked against the list size before use. Picking a template touches it,
          // inserts its body at the cursor, moves the cursor past the body and redecorates. For
          // example, cursor 5 with a 9-character body ends at 14.
          if (which < templates.size()) {
            final Template template = templates.get(which);
            Templates.touchTemplate(activity, template.id);
            final Editable message = getText();
            final int messageCursor = getSelectionStart();
            message.insert(messageCursor, template.body);
            setSelection(messageCursor + template.body.length());
            TextHelper.decorate(message, getContext());
          }
        }
      });

      final android.app.AlertDialog dialog = builder.create();
      // Runs on any dismissal, whether after a pick or on cancel, so the keyboard comes back
      // either way.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(final DialogInterface dialog) {
          showSoftKeyboard();
        }
      });
      dialog.show();
    } else {
      final int padding = Util.dpToPx(72.0F);
      Util.showPositionedToast(activity,
              ResourceIds.StringIds.you_have_no_templates_refer_to_settings,
              Gravity.TOP, 0, padding,
              Toast.LENGTH_LONG);
    }
  }

  public final void ensureFocus() {
    // The result of requestFocus is not checked; the cursor is placed before the signature
    // regardless.
    if (!isFocused()) {
      requestFocus();
      placeCursorAtSignature();
    }
  }

  /**
   * The templates adapter for the alert dialog. Decorating the
   * template text.
   */
  private final static class TemplateAdapter extends ArrayAdapter<Template> {

    /**
     * Constructor.
     *
     * @param context the context
     * @param resource template item layout
     * @param templates templates
     */
    public TemplateAdapter(final Context context, final int resource,
                           final List<Template> templates) {
      super(context, resource, templates);
    }

    /**
     * Override to decorate the template text.
     * @param position position
     * @param convertView  view
     * @param parent parent view group.
     *
     * @return the template view.
     */
    @Override
    public final View getView(final int position, final View convertView,
                              final ViewGroup parent) {
      // Takes the default row text, appends one space, decorates the copy and sets it back, so
      // rows show decorated template text.
      final TextView view = (TextView) super.getView(position, convertView,
              parent);
      final SpannableString text = new SpannableString(view.getText() + " ");
      TextHelper.decorate(text, getContext());
      view.setText(text);
      return view;
    }
  }

  private final class AttachMenuItemListener implements
           MenuItem.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
      // Casts the host to Conversation; this listener is only attached on the pre-Honeycomb path
      // when canSendMms is set.
      if (item.getItemId() == ResourceIds.Id.menu_attach) {
        ((Conversation) activity).showAttachOptions(false);
        return true;
      }
      return false;
    }
  }

  public void setCanSendMms(final boolean canSendMms) {
    this.canSendMms = canSendMms;
  }

  @Override
  public void setMaxLines(final int maxLines) {
    // super.setMaxLines runs only when the value differs. Starting from -1, the first real value
    // is always forwarded; calling setMaxLines(4) twice forwards it once.
    if (this.maxLines != maxLines) {
      this.maxLines = maxLines;
      super.setMaxLines(maxLines);
    }
  }

  @Override
  public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
    // Stored before any wrapping, so the field always holds the framework's own connection.
    inputConnection = super.onCreateInputConnection(outAttrs);

    if (ChompPrefs.isEnterSendsMessage(getContext())) {
      // Clears the action bits, sets IME_ACTION_SEND and drops IME_FLAG_NO_ENTER_ACTION, so the
      // keyboard's enter key offers Send.
      outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_SEND;
      outAttrs.imeOptions = outAttrs.imeOptions & ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
    }

    // Only a Conversation host advertises the content types and wraps the connection. Without the
    // wrapper, onCommitContent is never reached.
    if (getContext() instanceof Conversation) {
      EditorInfoCompat.setContentMimeTypes(outAttrs, ALLOWED_MIME_TYPES);
      InputConnection inputConnection = InputConnectionCompat.createWrapper(
          this.inputConnection, outAttrs, this);
      return inputConnection;
    } else {
      return this.inputConnection;
    }
  }

  @Override
  protected void onCreateContextMenu(final ContextMenu menu) {
    // Honeycomb and later get only the default menu. Earlier versions add Attach (when canSendMms
    // is set), Insert template and Insert contact ahead of the default items.
    if (Util.isHoneycombOrLater()) {
      super.onCreateContextMenu(menu);
    }
    else {
      if (canSendMms) {
        menu
            .add(0, ResourceIds.Id.menu_attach, 0, ResourceIds.StringIds.attach)
            .setOnMenuItemClickListener(new AttachMenuItemListener());
      }

      menu.add(0, ResourceIds.Id.menu_insert_template, 0,
          ResourceIds.StringIds.insert_template)
          .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
              @Override
              public final boolean onMenuItemClick(final MenuItem item) {
                if (item.getItemId() == ResourceIds.Id.menu_insert_template) {
                  showTemplatesDialog();
                }
                // Reports the click as handled even when the id does not match.
                return true;
              }
          });

      menu.add(0, ResourceIds.Id.menu_insert_contact, 0,
               ResourceIds.StringIds.insert_contact).setOnMenuItemClickListener(
          new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
              // The picker starts with an empty RecipientList under code 601, the code
              // insertRecipients accepts.
              final Intent intent = PickContactsActivity.createIntent(
                  activity, new RecipientList());
              activity.startActivityForResult(intent, 601);
              return true;
            }
          });

      super.onCreateContextMenu(menu);
    }
  }

  @Override
  public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
    // Only the key-down Back in a Conversation with the back-to-list preference is consumed. The
    // matching key-up and all other keys go to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN &&
      activity instanceof Conversation && ChompPrefs.isBackToList(activity)) {

      ((Conversation) activity).returnToConversationList();
      return true;
    }
    else {
      return super.onKeyPreIme(keyCode, event);
    }
  }

  @Override // android.widget.TextView
  public boolean onTextContextMenuItem(int id) {
    boolean result = true;
    try {
      // An IndexOutOfBoundsException from the default menu action is swallowed, and the item is
      // then reported as handled.
      result = super.onTextContextMenuItem(id);
    }
    catch (IndexOutOfBoundsException e) {
    }
    return result;
  }

  @Override
  public boolean onCommitContent(final InputContentInfoCompat inputContentInfo, final int flags, final Bundle opts) {
    final Uri contentUri = inputContentInfo.getContentUri();

    // Outside a Conversation the commit is refused with false. Inside one, true is returned at
    // once, and the real handling runs later on the main handler. A later rejection there is
    // therefore never reported to the keyboard.
    final boolean conversation = this.getContext() instanceof Conversation;
    if (!conversation) {
      return false;
    }

    TorneNix.getInstance().mainHandler.post(new Runnable() {
      @Override
      public final void run() {
        try {
          String mimeType = getContext().getContentResolver().getType(contentUri);

          // If the resolver gives no type, on Ice Cream Sandwich and later the URI's query
          // parameter named exactly "mimeType" supplies it. Before that version the type stays
          // null and the content is dropped.
          if (TextUtils.isEmpty(mimeType)) {
            mimeType = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
              String queryParamMimeType = null;

              Set<String> queryParameterNames = contentUri.getQueryParameterNames();
              for (String parameterName : queryParameterNames) {
                if (parameterName.equals("mimeType")) {
                  queryParamMimeType = parameterName;
                  break;
                }
              }

              mimeType = queryParamMimeType == null ? null : contentUri.getQueryParameter(queryParamMimeType);
            }
          }

          if (!TextHelper.arrayContains(ALLOWED_MIME_TYPES, mimeType)) {
            return;
          }

          // In case mimeType was copied from query params.
          final String mimeType_ = mimeType;

          // The callback first saves the draft with the current text and parsed recipients, then
          // attaches by type. Images go through an AttachMediaTask registered with the
          // conversation; audio and video go to the composer. A type matching none of the three
          // checks is saved as a draft only.
          FileStorage.GifCallback gifCallback = new FileStorage.GifCallback() {
            @Override
            public final void onUriReady(Uri uri) {
              Conversation conversation = (Conversation) getContext();
              RecipientList recipients = RecipientAutoCompleteAdapter.parseRecipients(
                  conversation.recipientsField.getText(), true);
              conversation.composer.saveDraft(conversation.threadId,
                                               conversation.messageField.getMessageText(), recipients);
              if (ContentType.isImageType(mimeType_)) {
                AttachMediaTask.AttachRequest request = new AttachMediaTask.AttachRequest(uri, recipients,
                    conversation.threadId, conversation.composer.draft,
                    conversation.composer.text, mimeType_);
                conversation.registerTask((ActivityTask) new AttachMediaTask(conversation).execute(new AttachMediaTask.AttachRequest[] {request}));
              }
              else if (ContentType.isAudioType(mimeType_)) {
                conversation.composer.attachAudio(uri);
              }
              else if (ContentType.isVideoType(mimeType_)) {
                conversation.composer.attachVideo(uri);
              }
            }
          };

          FileStorage fileStorage = FileStorage.instance;

          // Util.isOdd is applied to flags with the read-permission grant flag on N_MR1 and later.
          // When no permission is asked for, the keyboard's URI goes straight to the callback on
          // this thread.
          boolean askForPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && Util.isOdd(flags, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION);
          if (!askForPermission) {
            // If we don't need to ask anything, return.
            gifCallback.onUriReady(inputContentInfo.getContentUri());
            return;
          }

          if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) && askForPermission) {
            try {
              // If the permission request throws, handling ends with nothing attached. Otherwise a
              // GifCopyThread gets the storage, content info and callback.
              inputContentInfo.requestPermission();
            } catch (Exception exception) {
              return;
            }

            GifCopyThread retrieveUriFromInputContentInfoThread =
                new GifCopyThread(fileStorage, inputContentInfo, gifCallback);
            retrieveUriFromInputContentInfoThread.start();
          }
        } catch (Exception exception) {
          return;
        }
      }
    });

    return true;
  }

  @Override
  public final void onChanged() {
    // Called by MediaSpan when a span changes, so the field is measured and laid out again.
    requestLayout();
  }
}
