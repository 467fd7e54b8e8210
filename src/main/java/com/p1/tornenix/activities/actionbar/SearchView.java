/*
 * A search field widget that inflates its own layout holding a SearchViewEditText and a clear
 * button, then registers itself as the field's text watcher, editor-action listener and pre-IME
 * key listener. Typing toggles the clear button through updateClearButton, and tapping the button
 * empties the field and notifies the clear listener with this view as source. Focus belongs to the
 * inner field: focus requests are delegated to it, and clearFocus also hides the keyboard. The
 * background switches between focused and empty states when the field's focus or the window focus
 * changes, and the hint is rebuilt as a search icon followed by the given text.
 */
package com.p1.tornenix.activities.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

public class SearchView extends LinearLayout
    implements TextWatcher, View.OnClickListener, View.OnKeyListener, TextView.OnEditorActionListener {
    private SearchListener searchListener;
    private View.OnClickListener clearListener;
    private SearchViewEditText editText;
    private ImageView clearButton;
    private int iconResId;
    private boolean clearingFocus;
    /**
     * Sets the background's drawable state from the inner field's focus. It is run through post
     * from onWindowFocusChanged, so it executes on a later pass of the message queue.
     */
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            getBackground().setState(editText.hasFocus() ? FOCUSED_STATE_SET : EMPTY_STATE_SET);
        }
    };

    public static interface SearchListener {
        
    }

    public SearchView(Context context) {
        super(context);
        initView(null, 0);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, 0);
    }

    public void setSearchHint(CharSequence hintMessage) {
        SearchViewEditText editText = this.editText;
        // In two spaces with the ImageSpan over index 1, the second space is drawn as the icon,
        // leaving one space before it and the hint text right after. The icon is a square 1.25
        // times the text size; for example, 32px text gives a 40px icon.
        SpannableStringBuilder ssb = new SpannableStringBuilder("  ");
        if (!TextUtils.isEmpty(hintMessage)) {
            ssb.append(hintMessage);
        }
        int size = (int)(this.editText.getTextSize()*1.25);
        // Reads iconResId, so initView must set that field before calling this.
        Drawable drawable = getContext().getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, size, size);
        ssb.setSpan(new ImageSpan(drawable), 1, 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(ssb);
    }

    public void setSearchText(String text) {
        this.editText.setText(text);
        this.editText.setSelection(this.editText.length());

    }
    public CharSequence getSearchText() {
        return this.editText.getText();
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
        
    }

    public void setClearOnClickListener(OnClickListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public void clearFocus() {
        this.clearingFocus = true;
        super.clearFocus();
        this.editText.clearFocus();
        Util.hideKeyboard(getContext(), this.editText.getWindowToken());
        this.clearingFocus = false;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Delegates to the inner field so that focusing the widget focuses the text; it returns
        // false without asking the field while clearFocus is in progress.
        return !this.clearingFocus && this.editText.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        post(this.focusRunnable);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setSearchText and the clear button, so the clear button is
        // visible exactly while the field has text.
        updateClearButton();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes only the search action coming from the inner field; other actions return false
        // and get the default handling.
        boolean handled = false;
        if (v == this.editText && actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (this.searchListener != null) {
                this.editText.getText();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Called through SearchViewEditText's pre-IME hook. It consumes Enter on key-up only, so
        // the key-down still passes on to normal handling.
        boolean handled = false;
        if (v == this.editText && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (this.searchListener != null) {
                this.editText.getText();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            this.editText.getText().clear();
            if (this.clearListener != null) {
                this.clearListener.onClick(this);
            }
        }
    }

    private void initView(AttributeSet attrs, int defStyle) {
        inflate(getContext(), ResourceIds.LayoutResources.search_view, this);
        this.editText = (SearchViewEditText) findViewById(ResourceIds.Id.searchview_edittext);
        this.clearButton = (ImageView) findViewById(ResourceIds.Id.searchview_clearbtn);
        // Clearing the text triggers onTextChanged, which hides this button before the clear
        // listener is told, with the SearchView as the source.
        this.clearButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                editText.getText().clear();
                if (SearchView.this.clearListener != null) {
                    SearchView.this.clearListener.onClick(SearchView.this);
                }
            }
        });

        this.editText.addTextChangedListener(this);
        this.editText.setOnEditorActionListener(this);
        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Forwards the field's focus change to the listener set on this SearchView itself,
                // reporting the SearchView as the view, then refreshes the background state.
                OnFocusChangeListener focusChangeListener = getOnFocusChangeListener();
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(SearchView.this, hasFocus);
                }
                getBackground().setState(editText.hasFocus() ? FOCUSED_STATE_SET : EMPTY_STATE_SET);
            }
        });
        this.editText.setOnKeyPreImeiListener(this);

        // Runs once at setup so the clear button starts hidden for the empty field.
        updateClearButton();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.SearchView, 0, 0);
        // Falls back to the light search icon when the attribute is absent; attrs is null for the
        // code-only constructor, which leaves the defaults. setSearchHint runs even without a hint
        // attribute, so the icon is always placed.
        this.iconResId = typedArray.getResourceId(ResourceIds.Styleable.SearchView_searchIcon, ResourceIds.Drawable2.searchview_searchicon_light);
        setSearchHint(typedArray.getString(ResourceIds.Styleable.SearchView_searchHint));

        typedArray.recycle();
    }

    private void updateClearButton() {
        boolean hasText = !TextUtils.isEmpty(this.editText.getText());
        ViewUtils.setVisible(this.clearButton, hasText);
    }
}
