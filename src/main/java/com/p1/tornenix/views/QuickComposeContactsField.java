/*
 * A recipient entry field for the quick compose screen that shows suggestions in its own popup
 * window, anchored to the message field wrapper, instead of the stock auto-complete drop-down.
 * Text changes flow from the text watcher into refreshFilter and performFiltering, and the filter
 * reports back through onFilterComplete, which shows or dismisses the popup. The popup, its list,
 * the adapter and the tokenizer are kept in fields shared by these methods. The list is rebuilt on
 * the first show after each dismiss, because dismissDropDown drops it. setRecipients works the
 * other way: it turns a comma separated number string into annotated text.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;

import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;
import com.tornenix.ContactsCache;
import com.tornenix.ResourceIds;
import com.tornenix.util.TextHelper;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.Util;
import com.p1.tornenix.activities.ContactAtomSpan;
import com.p1.tornenix.activities.QuickCompose;
import com.p1.tornenix.adapter.Checkable2;
import com.p1.tornenix.adapter.RecipientAutoCompleteAdapter;

import java.util.StringTokenizer;

/**
 * This auto complete text view lets you enter a comma separated list of names/numbers
 * and brings up a list of autocomplete options from your contacts based on the last
 * token you're typing.
 */
public class QuickComposeContactsField extends MultiAutoCompleteTextView implements Filter.FilterListener {

    /**
     * A copy of the adapter passed to setAdapter, used for the input method completions, item
     * lookups and the recents and busy checks.
     */
    private Adapter adapter;
    /**
     * The constructor casts the context to this type, so inflating the field under any other
     * context throws a ClassCastException.
     */
    private QuickCompose activity;
    /**
     * The popup that shows the suggestions; isPopupShowing reports its state rather than the
     * superclass drop-down's state.
     */
    public PopupWindow dropDownPopup;
    private final ItemClickListener itemClickListener = new ItemClickListener();
    /**
     * A selector drawable read from the style and applied to each newly built list.
     */
    private Drawable dropDownSelector;
    /**
     * The key code being handled in onKeyDown, which refreshFilter passes on to performFiltering;
     * it is reset to KEYCODE_UNKNOWN once the superclass call returns.
     */
    private int lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;
    /**
     * Goes up on attach and down on detach; onFilterComplete ignores results while it is zero, so
     * filter results that arrive after detach do not show the popup.
     */
    private int attachCount = 0;
    /**
     * True only while super.onKeyDown runs; during that call isPopupShowing reports false, so the
     * superclass treats the popup as hidden.
     */
    private boolean inKeyDown = false;
    /**
     * Created by showDropDown when missing and set back to null by dismissDropDown.
     */
    private ListView dropDownList;
    DropDownListListener dropDownListListener;
    /**
     * Set while a chosen suggestion is written in, so the text watcher neither records the popup
     * state nor refilters during the replacement.
     */
    boolean replacingText;
    /**
     * Popup state recorded before each edit. refreshFilter refilters only if the popup was hidden
     * before the edit or is still showing, so an edit that closed the popup does not reopen it.
     */
    boolean popupWasShowing;
    /**
     * This class's own reference to the tokenizer, used to find where the token under the cursor
     * starts.
     */
    private Tokenizer tokenizer;

    public QuickComposeContactsField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (QuickCompose)context;
        dropDownPopup = new PopupWindow(context);
        dropDownPopup.setBackgroundDrawable(context.getResources().getDrawable(ResourceIds.Drawable2.quick_compose_recipients_list_background));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.completionHint, android.R.attr.completionHintView, android.R.attr.completionThreshold, android.R.attr.dropDownSelector }, defStyle, 0);
        // Index 3 matches dropDownSelector, the fourth attribute in the requested array.
        this.dropDownSelector = a.getDrawable(3);
        // Every text change passes through this watcher into refreshFilter.
        addTextChangedListener(new ContactsTextWatcher());
    }

    public QuickComposeContactsField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        // A list that already exists also has to receive the new adapter, because it was given the
        // old one when it was built.
        super.setAdapter(adapter);
        this.adapter = adapter;
        if (dropDownList != null) {
            dropDownList.setAdapter((ListAdapter)adapter);
        }
    }

    /**
     * Strips suggestion spans from the text before handling the touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // SuggestionSpan exists from Ice Cream Sandwich on, so the class is looked up by name. Its
        // spans are stripped from the whole text before every touch.
        if (Util.isIceCreamSandwichOrLater()) {
            try {
                Util.removeSpans(getText(), 0, getText().length(), Class.forName("android.text.style.SuggestionSpan"));
            }
            catch (ClassNotFoundException doNothing) {}
        }
        // Any exception from the superclass touch handling is logged and the touch is reported as
        // unhandled, so the exception does not propagate.
        try {
            return super.onTouchEvent(event);
        }
        catch (Exception e) {
            Log.w("TorneNix", e.getMessage(), e);
            return false;
        }
    }

    @Override
    public void showDropDown() {
        // Offer at most 20 entries to the input method as completions.
        if (adapter != null) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                int count = adapter.getCount();
                // With 35 suggestions only the first 20 are passed; with 5, all 5 are passed.
                int max = count > 20 ? 20 : count;
                CompletionInfo[] completions = new CompletionInfo[max];
                for (int i=0; i<max; i++) {
                    Object item = adapter.getItem(i);
                    long id = adapter.getItemId(i);
                    // Each completion carries the row id, the row position and the same text that
                    // choosing the row would insert.
                    completions[i] = new CompletionInfo(id, i, convertSelectionToString(item));
                }
                imm.displayCompletions(this, completions);
            }
        }

        // The list is built only when it is missing. It gets the selector, the item click listener
        // and the field's own item selected listener, if one is set.
        if (dropDownList == null) {
            dropDownList = new DropDownListView(activity);
            dropDownList.setSelector(dropDownSelector);
            dropDownList.setVerticalFadingEdgeEnabled(false);
            dropDownList.setOnItemClickListener(itemClickListener);
            dropDownList.setFocusable(true);
            dropDownList.setFocusableInTouchMode(true);
            dropDownList.setAdapter(getAdapter());
            AdapterView.OnItemSelectedListener itemSelectedListener = getOnItemSelectedListener();
            if (itemSelectedListener != null) {
                dropDownList.setOnItemSelectedListener(itemSelectedListener);
            }
            dropDownPopup.setContentView(dropDownList);
            // Each dismissal of the popup is forwarded to the drop-down listener when one is set.
            dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    if (dropDownListListener != null) {
                        dropDownListListener.onDropDownDismissed();
                    }
                }
            });
        }
        View dropdownAnchor = activity.findViewById(ResourceIds.Id.message_field_wrapper);
        int buttonHeight = dropdownAnchor.getHeight();
        // showAsDropDown places the popup below its anchor, so shifting it up by the wrapper's
        // full height lines its top up with the wrapper's top. A 120 px wrapper gives an offset of
        // -120.
        int offset = -buttonHeight;
        int dropdownwidth = dropdownAnchor.getWidth();
        // Because the popup starts at the wrapper's top, this height makes the list end 6 dp above
        // the bottom of the button panel.
        int listHeight = getMaxDropDownListHeight();
        // A popup that is already on screen is only moved and resized; the setup below runs only
        // when the popup is not showing.
        if (dropDownPopup.isShowing()) {
            dropDownPopup.update(dropdownAnchor, 0, offset, dropdownwidth, listHeight);
        }
        else {
            // Layout mode 0 for both dimensions makes the explicit height and width set next take
            // effect.
            dropDownPopup.setWindowLayoutMode(0, 0);
            dropDownPopup.setHeight(listHeight);
            dropDownPopup.setWidth(dropdownwidth);
            // The popup starts in INPUT_METHOD_NEEDED; key navigation in the list and touches on
            // the popup switch it to NOT_NEEDED.
            dropDownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            dropDownPopup.setOutsideTouchable(false);
            dropDownPopup.setTouchInterceptor(new PopupTouchListener());
            dropDownPopup.showAsDropDown(dropdownAnchor, 0, offset);
            // No row is highlighted on first show, so Enter or DPAD_CENTER alone picks nothing
            // until the user moves through the list.
            dropDownList.setSelection(ListView.INVALID_POSITION);
        }
    }

    /**
     * We return the bottom of the button panel minus the top of the
     * message field wrapper, minus a little space.
     */
    public int getMaxDropDownListHeight() {
        // If the panel bottom is 900, the wrapper top is 500 and 6 dp comes to 9 px, the height is
        // 391 px.
        int space = Util.dpToPx(6.0F);
        return activity.findViewById(ResourceIds.Id.buttonPanel).getBottom() - activity.findViewById(ResourceIds.Id.message_field_wrapper).getTop() - space;
    }

    @Override
    public boolean enoughToFilter() {
        // Filtering is always allowed while the adapter is busy, or while it is a recipients
        // adapter showing recents. Otherwise the token under the cursor must reach the threshold:
        // a threshold of 2 accepts "ab" but not "a", and a null token fails.
        boolean enough = false;
        if (!isAdapterBusy()) {
            if (adapter != null && adapter instanceof QuickCompose.RecipientsAdapter && ((QuickCompose.RecipientsAdapter) adapter).autoCompleteAdapter.showRecents) {
                enough = true;
            }
            else {
                CharSequence filterText = getCurrentToken();
                if (filterText != null && filterText.length() >= getThreshold()) {
                    enough = true;
                }
            }
        } else {
            enough = true;
        }
        return enough;
    }

    private boolean isAdapterBusy() {
        // Busy means the adapter implements Checkable2 and isChecked returns true. A busy adapter
        // keeps filtering enabled and keeps the popup open when a filter returns no results.
        return adapter != null && adapter instanceof Checkable2 && ((Checkable2)adapter).isChecked();
    }
    
    /**
     * Each comma separated token is reduced to its digits and looked up in the contacts cache. A
     * match becomes a formatted name-and-number entry carrying id, name and number annotations; a
     * token with no match stays as its digits. Entries are joined by ", " and the result replaces
     * the whole text.
     */
    public void setRecipients(String recipients, boolean attachSpans) {
        StringTokenizer st = new StringTokenizer(recipients, ",", false);
        boolean first = true;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ContactsCache smsIndex = ((TorneNix)getContext().getApplicationContext()).smsIndex;
        while (st.hasMoreTokens()) {
            if (first) {
                first = false;
            }
            else {
                builder.append(", ");
            }
            // startPos and endPos bracket only this recipient, so annotations and atom spans cover
            // the entry and not the separator.
            int startPos = builder.length();
            String enteredNumber = PhoneNumbers.extractDigits(st.nextToken());
            ContactInfo contactInfo = smsIndex.getContact(enteredNumber, false);
            String name = null;
            int endPos;
            if (contactInfo != null) {
                name = RecipientAutoCompleteAdapter.reverseName(contactInfo.name);
                builder.append(RecipientAutoCompleteAdapter.formatRecipient(name, contactInfo.normalizedNumber));
                endPos = builder.length();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the entry out of the
                // annotation.
                builder.setSpan(new Annotation("id", Long.toString(contactInfo.contactId)), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new Annotation("name", name), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new Annotation("number", contactInfo.normalizedNumber), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                builder.append(enteredNumber);
                endPos = builder.length();
            }
            if (attachSpans) {
                // The atom span gets the name passed through the ellipsize helper with a limit of
                // 20, plus the entered digits.
                ContactAtomSpan.attachSpan(builder, getContext(), TextHelper.ellipsize(name, 20), enteredNumber, startPos, endPos);
            }
        }
        setText(builder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachCount++;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is closed before the view leaves its window, because the popup is anchored to
        // a view in that window.
        dismissDropDown();
        this.attachCount--;
        super.onDetachedFromWindow();
    }

    @Override
    public void onFilterComplete(int count) {
        // Results are handled only while the field is attached. No results, or too short a token,
        // close the popup unless the adapter is busy. Results that pass show the popup only when
        // this field and its window both have focus.
        if (attachCount > 0) {
            if (count <= 0 || !enoughToFilter()) {
                if (!isAdapterBusy()) {
                    dismissDropDown();
                }
            }
            else {
                if (hasFocus() && hasWindowFocus()) {
                    showDropDown();
                }
            }
        }
    }

    /**
     * Returns the text from the tokenizer's token start up to the selection end. It returns null
     * when there is no selection, no tokenizer, or no token start.
     */
    private CharSequence getCurrentToken() {
        CharSequence token = null;
        CharSequence text = getText();
        int end = getSelectionEnd();
        if (end >= 0 && this.tokenizer != null) {
            int start = this.tokenizer.findTokenStart(text, end);
            if (start != -1) {
                token = text.subSequence(start, end);
            }
        }
        return token;
    }

    @Override
    public void setTokenizer(Tokenizer tokenizer) {
        super.setTokenizer(tokenizer);
        this.tokenizer = tokenizer;
    }
    
    public int getCountOfTokens() {
        int count = 0;
        String enteredRecipients = getEditableText().toString();
        // Commas and spaces both split tokens, so "Ann Lee, 555" counts as three.
        StringTokenizer tokens = new StringTokenizer(enteredRecipients, ", ");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            if (!TextUtils.isEmpty(token.trim())) {
                count++;
            }
        }
        return count;
    }

    public void setDropDownListListener(DropDownListListener dropDownListListener) {
        this.dropDownListListener = dropDownListListener;
    }

    @Override
    public boolean isPopupShowing() {
        // The superclass drop-down is never consulted here; only the custom popup's state counts,
        // and it reads as hidden during onKeyDown's superclass call.
        if (inKeyDown) {
            return false;
        }
        else {
            return dropDownPopup.isShowing();
        }
    }

    @Override
    public void dismissDropDown() {
        // Clears any completions shown by the input method, dismisses and empties the custom
        // popup, and turns off recents. It then drops the list, so the next show builds a new one.
        super.dismissDropDown();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.displayCompletions(this, null);
        }
        dropDownPopup.dismiss();
        dropDownPopup.setContentView(null);
        if (adapter instanceof QuickCompose.RecipientsAdapter) {
            ((QuickCompose.RecipientsAdapter)adapter).autoCompleteAdapter.setShowRecents(false);
        }
        dropDownList = null;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // When the token is long enough, the range from the token start to the cursor is filtered,
        // or 0 to 0 if either end is -1. Otherwise the popup closes and the filter is cleared with
        // a null constraint.
        if (enoughToFilter()) {
            int end = getSelectionEnd();
            int start = this.tokenizer.findTokenStart(text, end);
            performFiltering(text, (start == -1 || end == -1) ? 0 : start, (start == -1 || end == -1) ? 0 : end, keyCode);
        }
        else {
            dismissDropDown();
            Filter f = getFilter();
            if (f != null) {
                f.filter(null);
            }
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        QuickCompose activity = (QuickCompose)getContext();
        boolean ret;
        // A Back press with no popup showing, outside landscape, is taken before the input method
        // sees it. It closes the recent messages curtain if the curtain is being dragged, and
        // otherwise finishes the activity. This field acts on ACTION_DOWN, whereas the message
        // field acts on ACTION_UP.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !isPopupShowing()
                && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (activity.recentMessagesCurtain.dragging) {
                activity.recentMessagesCurtain.closePanel();
            }
            else {
                activity.finish();
            }
            ret = true;
        }
        else {
            ret = super.onKeyPreIme(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (isPopupShowing()) {
            // Space, and Enter or DPAD_CENTER with no row selected, skip list handling and go
            // straight to the superclass as text input.
            if (keyCode == KeyEvent.KEYCODE_SPACE || 
                    (dropDownList.getSelectedItemPosition() < 0 && 
                            (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
            }
            else {
                int curIndex = dropDownList.getSelectedItemPosition();
                // With the popup below its anchor, moving up from the first row hands keys back to
                // the text. With the popup above, moving down from the last row does the same.
                boolean consumeUpAndDown = dropDownPopup.isAboveAnchor() ? false : true;
                if ((consumeUpAndDown && keyCode == KeyEvent.KEYCODE_DPAD_UP && curIndex <= 0) ||
                        (!consumeUpAndDown && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && curIndex >= dropDownList.getAdapter().getCount()-1)) {
                    // Leaving the list clears the selection and restores INPUT_METHOD_NEEDED
                    // before the popup is shown again.
                    clearListSelection();
                    dropDownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    showDropDown();
                    return true;
                }
                // When the list handles the key, the input method is marked not needed and the
                // list takes touch focus. Arrow and select keys stop here; other keys fall through
                // to the superclass.
                if (dropDownList.onKeyDown(keyCode, event)) {
                    dropDownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    dropDownList.requestFocusFromTouch();
                    showDropDown();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            return true;
                    }
                }
                else if (consumeUpAndDown && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Adapter aa = dropDownList.getAdapter();
                    if (aa != null) {
                        if (curIndex == aa.getCount()-1) {
                            return true;
                        }
                    }
                }
                else if (!consumeUpAndDown && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (curIndex == 0) {
                        return true;
                    }
                }
            }
        }
        else {
            // With no popup showing, DPAD_DOWN runs performValidation before the default handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    performValidation();
            }
        }
        // These values are set only for the superclass call. Text changes it triggers reach
        // refreshFilter with this key code, and because isPopupShowing reads false meanwhile, a
        // typed character always passes refreshFilter's popup check.
        this.lastKeyCode = keyCode;
        this.inKeyDown = true;
        consumed = super.onKeyDown(keyCode, event);
        this.inKeyDown = false;
        this.lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;
        // A key the superclass consumed clears any list highlight, so the next Enter goes to the
        // text.
        if (consumed && isPopupShowing() && dropDownList != null) {
            clearListSelection();
        }
        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter or DPAD_CENTER handled by the list completes the text with the highlighted row.
        // Every other key-up returns false without calling the superclass.
        if (isPopupShowing() && dropDownList.getSelectedItemPosition() >= 0) {
            if (dropDownList.onKeyUp(keyCode, event)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        performCompletion();
                        return true;
                }
            }
        }
        return false;
    }

    final void refreshFilter() {
        // Runs after each text change. It skips programmatic replacements and edits that closed
        // the popup, then either refilters with the last key code or closes the popup and clears
        // the filter.
        if (!this.replacingText && (!this.popupWasShowing || isPopupShowing())) {
            Filter f = getFilter();
            if (enoughToFilter()) {
                if (f != null) {
                    performFiltering(getText(), this.lastKeyCode);
                }
            }
            else {
                dismissDropDown();
                if (f != null) {
                    f.filter(null);
                }
            }
        }
    }

    /**
     * Called each time the custom popup is dismissed.
     */
    public static interface DropDownListListener {
        void onDropDownDismissed();
    }

    private final class ContactsTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!replacingText) {
                popupWasShowing = isPopupShowing();
            }
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            refreshFilter();
        }
    }

    /**
     * Writes the chosen suggestion into the field, then forwards the click to the field's own item
     * click listener. A negative position means the choice came from the keyboard, so the list's
     * selected item, view, position and id are used instead.
     */
    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
            if (isPopupShowing()) {
                Object selectedItem;
                if (position < 0) {
                    selectedItem = dropDownList.getSelectedItem();
                }
                else {
                    selectedItem = adapter.getItem(position);
                }
                if (selectedItem == null) {
                    return;
                }
                replacingText = true;
                replaceText(convertSelectionToString(selectedItem));
                replacingText = false;
                AdapterView.OnItemClickListener listener = getOnItemClickListener();
                if (listener != null) {
                    ListView list = dropDownList;
                    if (view == null || position < 0) {
                        view = list.getSelectedView();
                        position = list.getSelectedItemPosition();
                        rowId = list.getSelectedItemId();
                    }
                    listener.onItemClick(list, view, position, rowId);
                }
            }
            // Reached after a completed choice, or when the popup was not showing; a null item
            // returns earlier without closing anything.
            dismissDropDown();
            if (getAdapter() != null && getAdapter() instanceof QuickCompose.RecipientsAdapter) {
                QuickCompose.RecipientsAdapter adapter = (QuickCompose.RecipientsAdapter) getAdapter();
                adapter.autoCompleteAdapter.constraint = null;
            }
        }
    }

    /**
     * On the first touch in the popup, the input method is marked not needed and the popup is
     * updated. Returning false leaves the event to normal handling.
     */
    private final class PopupTouchListener implements OnTouchListener {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dropDownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                dropDownPopup.update();
            }
            return false;
        }
    }

    /**
     * Reports window focus, focus and focused state at all times, so the list behaves as focused
     * and shows its selection while the text field holds input focus.
     */
    final private class DropDownListView extends DebugListView {
        @Override
        public final boolean hasWindowFocus() {
            return true;
        }

        @Override
        public final boolean isFocused() {
            return true;
        }

        @Override
        public final boolean hasFocus() {
            return true;
        }

        public DropDownListView(Context context) {
            super(context, null, android.R.attr.dropDownListViewStyle);
        }
    }
}
