/*
 * Builds and manages a title bar placed as the first child of a given container. The static
 * factories remove any previous bar, inflate a new one and insert it at index 0. The instance
 * methods then switch the bar between a plain title, a custom leading view, a conversation header,
 * a search box or a title with an up arrow. The bar has two areas that exclude each other: an
 * OK/Cancel pair reported through OkCancelListener, and a row of tinted icon menu items. Views
 * inserted at index 0 hide the built-in title and take the leading position. The up views of the
 * search and up-affordance layouts report to onClick, which forwards to the listener from
 * setOnUpClickListener.
 */
package com.p1.tornenix.activities.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.conversationlist.ContactPhotoFactory;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ImageSize;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

public class FakeActionTitleBar extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the OK and Cancel buttons; it is shown only while the menu row is hidden, see
     * setShowOkAndCancelButtons.
     */
    private View okCancelButtons;
    public ImageView okButton;
    public ImageView cancelButton;
    public TextView titleView;
    private LinearLayout menuItems;
    /**
     * Read at click time rather than at inflate time, so it may be set or replaced after the bar
     * is built; while it is null, OK and Cancel clicks do nothing.
     */
    private OkCancelListener listener;
    /**
     * Set only by create; bars from createWithView keep false, so setAsFakeConversationActionBar
     * tints their up arrow and avatar colour black.
     */
    private boolean darkMode;
    /**
     * Receives the bar itself, not the tapped arrow, when an up view registered with onClick is
     * clicked.
     */
    private OnClickListener onUpClickListener;

    public FakeActionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children are looked up after inflation completes. OK and Cancel are null-checked so
        // layouts without them still inflate, but setShowOkAndCancelButtons needs okCancelButtons
        // and menuItems to exist.
        this.okCancelButtons = findViewById(ResourceIds.Id.ok_cancel_buttons);
        this.okButton = (ImageView)findViewById(ResourceIds.Id.ok_button);
        this.cancelButton = (ImageView)findViewById(ResourceIds.Id.cancel_button);
        this.menuItems = (LinearLayout)findViewById(ResourceIds.Id.menu_items);
        this.titleView = (TextView)findViewById(ResourceIds.Id.title);

        if (this.okButton != null) {
            this.okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FakeActionTitleBar.this.listener != null) {
                        FakeActionTitleBar.this.listener.onOk();
                    }
                }
            });
        }
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FakeActionTitleBar.this.listener != null) {
                        FakeActionTitleBar.this.listener.onCancel();
                    }
                }
            });
        }

        super.onFinishInflate();
    }

    /**
     * Finds the previous bar by the id its layout root carries and detaches it from the container,
     * so calling a factory again replaces the bar instead of stacking a second one above the
     * first.
     */
    private static void removeExisting(ViewGroup container) {
        FakeActionTitleBar existingFakeActionBar = (FakeActionTitleBar)container.findViewById(ResourceIds.Id.fake_action_bar);
        if (existingFakeActionBar != null) {
            container.removeView(existingFakeActionBar);
        }
    }

    public void setTitle(int title) {
        this.titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    /**
     * Changes only the left padding and keeps the other three sides as they were.
     */
    public void setTitleLeftPadding(int leftPadding) {
        this.titleView.setPadding(leftPadding, this.titleView.getPaddingTop(), this.titleView.getPaddingRight(), this.titleView.getPaddingBottom());
    }

    public void setOKButtonLabel(int okStringId) {

    }

    public void setFakeActionTitleBarListener(OkCancelListener listener) {
        this.listener = listener;
    }

    /**
     * The two areas exclude each other: true shows OK/Cancel and hides the menu row, and false
     * does the reverse.
     */
    public void setShowOkAndCancelButtons(boolean show) {
        this.okCancelButtons.setVisibility(show ? View.VISIBLE : View.GONE);
        this.menuItems.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Steps run in order: the old bar is removed before the new one is inflated, and the inflate
     * uses attachToRoot false so the bar gets the container's layout params without being added.
     * addView at index 0 then places the bar first. The bar starts in menu mode, showing the
     * string of titleResId, indented 16dp under ConversationListTheme and 10dp under any other
     * theme.
     */
    public static FakeActionTitleBar create(Activity activity, boolean darkMode, ViewGroup container, int titleResId, int theme) {
        String title = activity.getString(titleResId);
        int themeDarkMode = ResourceIds.Style.DarkMode;

        removeExisting(container);
        ThemeHelper.applyThemes(activity, theme, themeDarkMode, darkMode);
        FakeActionTitleBar bar = (FakeActionTitleBar)LayoutInflater.from(activity).inflate(ResourceIds.LayoutResources.fake_action_title_bar, container, false);
        bar.setDarkMode(darkMode);
        
        container.addView(bar, 0);
        bar.setShowOkAndCancelButtons(false);
        bar.setTitle(title);
        if (theme == ResourceIds.Style.ConversationListTheme) {
            bar.setTitleLeftPadding(Util.dpToPx(16.0f));
        } else {
            bar.setTitleLeftPadding(Util.dpToPx(10.0f));
        }

        return bar;
    }

    private void setDarkMode(boolean darkMode2) {
        this.darkMode = darkMode2;
    }

    /**
     * Does the same removal and insert as create, but applies no theme and no dark mode. The
     * built-in title is hidden, and the given view goes in front of it with zero width and weight
     * 1, so in a horizontal bar it takes the width the other children leave.
     */
    public static FakeActionTitleBar createWithView(Activity activity, ViewGroup container, View view) {
        removeExisting(container);

        FakeActionTitleBar bar = (FakeActionTitleBar)LayoutInflater.from(activity).inflate(ResourceIds.LayoutResources.fake_action_title_bar, container, false);
        container.addView(bar, 0);
        bar.setShowOkAndCancelButtons(false);
        ViewUtils.setVisible(bar.titleView, false);
        bar.addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        return bar;
    }

    /**
     * Matches by the fake_action_bar id that removeExisting also uses, and returns null when no
     * view with that id is in the activity's tree.
     */
    public static FakeActionTitleBar find(Activity activity) {
        return (FakeActionTitleBar)activity.findViewById(ResourceIds.Id.fake_action_bar);
    }

    public static interface OkCancelListener {
        void onCancel();
        void onOk();
    }

    /**
     * The tint follows the stored dark-mode preference, not the darkMode field of this bar.
     */
    public final void addMenuItem(int iconResId, OnClickListener listener) {
        addMenuItemWithTint(iconResId, listener, ChompPrefs.isDarkMode(getContext()));
    }

    /**
     * Each call appends one icon to the end of the menu row, tinted opaque white when dark and
     * opaque black otherwise. The listener receives the icon view.
     */
    public final void addMenuItemWithTint(int iconResId, OnClickListener listener, boolean dark) {
        ImageView view = (ImageView)LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutResources.fake_action_menu_item, this, false);
        view.setImageResource(iconResId);
        view.setColorFilter(dark ? 0xFFFFFFFF : 0xFF000000);
        view.setOnClickListener(listener);
        this.menuItems.addView(view);
    }

    /**
     * Replaces the plain title with a header holding avatar, title, subtitle and up arrow,
     * inserted at index 0. The avatar is a 34dp square read from the bitmap stored for threadId.
     * When the contact-picture preference is off or no bitmap comes back, the image view keeps
     * what its layout gives it, and it is shown only while that preference is on.
     */
    public void setAsFakeConversationActionBar(int threadId, String title, String subTitle, long selectedContactId) {
        View custom = inflate(getContext(), ResourceIds.LayoutResources.conversation_contact_photo_action_bar, null);
        this.titleView.setVisibility(View.GONE);

        ImageView photoImageView = (ImageView) custom.findViewById(ResourceIds.Id.contact_photo);
        TextView titleView = (TextView)custom.findViewById(ResourceIds.Id.title);
        TextView subtitleView = (TextView)custom.findViewById(ResourceIds.Id.subtitle);
        ImageView upIcon = (ImageView)custom.findViewById(ResourceIds.Id.up_image);
        View spacer = custom.findViewById(ResourceIds.Id.spacer);

        if (ChompPrefs.isShowContactPicsInConversation(getContext())) {
            ImageSize avatarSize = new ImageSize(Util.dpToPx(34.0f),Util.dpToPx(34.0f));
            Bitmap bitmap = BitmapUtil.readBitmapWithADimensionLimit(getContext(), threadId, avatarSize);
            if (bitmap != null) {
                ContactPhotoFactory factory  = new ContactPhotoFactory();
                Drawable drawable = factory.createAvatarDrawable(bitmap, title, Util.dpToPx(34.0f), Util.dpToPx(34.0f),
                        getContext(), 1, selectedContactId, (darkMode ? 0xFFFFFFFF : 0xFF000000));
                photoImageView.setImageDrawable(drawable);
            }
        }
        titleView.setText(title);
        subtitleView.setText(subTitle);
        ViewUtils.setVisible(photoImageView, ChompPrefs.isShowContactPicsInConversation(getContext()));
        // The subtitle appears only when the number preference is on, and the check below shrinks
        // the title only in that case.
        ViewUtils.setVisible(subtitleView, ChompPrefs.isShowNumbersInConversationTitle(getContext()));
        ViewUtils.setVisible(upIcon, true);
        ViewUtils.setVisible(spacer, false);
        ViewUtils.setVisible(this.titleView, false);

        upIcon.setImageResource(ResourceIds.Drawable2.actionbar_leftarrow);
        upIcon.setColorFilter(darkMode ? 0xFFFFFFFF : 0xFF000000);

        if (ViewUtils.isVisible(subtitleView)) {
            // The value is passed with COMPLEX_UNIT_PX, so it is applied as pixels with no further
            // scaling.
            float textSize = ResourceUtil.getThemeDimension(getContext(), ResourceIds.Attr.convo_actionbar_customview_title_with_subtitle_textsize);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // The MATCH_PARENT width is overwritten with 0 and weight 1 just below, which lets the
        // header fill what the menu items leave.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.width = 0;
        custom.setLayoutParams(params);
        addView(custom, 0);
    }

    /**
     * An empty or null hint becomes a single space, which setSearchHint then shows after the
     * search icon. The box's up view reports to onClick, which forwards to onUpClickListener.
     */
    public void setAsSearchBar(CharSequence searchHintText, SearchView.SearchListener searchListener) {
        View searchBox = inflate(getContext(), ResourceIds.LayoutResources.fake_search_action_bar, null);

        SearchView searchView = (SearchView)searchBox.findViewById(ResourceIds.Id.searchview);
        if (TextUtils.isEmpty(searchHintText)) {
            searchHintText = " ";
        }
        searchView.setSearchHint(searchHintText);
        searchView.setSearchListener(searchListener);
        ViewUtils.setVisible(this.titleView, false);

        View.OnClickListener l = this;
        searchBox.findViewById(ResourceIds.Id.up).setOnClickListener(l);

        addView(searchBox, 0);
    }

    /**
     * Shows title in its own layout beside an up view and hides the built-in title. The up view
     * reports through onClick.
     */
    public void setTitleWithUpAffordance(CharSequence title) {
        View updown = inflate(getContext(), ResourceIds.LayoutResources.fake_action_bar_with_up_affordance, null);

        TextView titleView = (TextView)updown.findViewById(ResourceIds.Id.title);
        titleView.setText(title);
        ViewUtils.setVisible(this.titleView, false);
        updown.findViewById(ResourceIds.Id.up).setOnClickListener(this);
        addView(updown, 0);
    }

    public void setOnUpClickListener(OnClickListener l) {
        this.onUpClickListener = l;
    }

    /**
     * Reacts only to views whose id is up, and passes the bar as the clicked view; nothing happens
     * while no up listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.Id.up) {
            if (this.onUpClickListener != null) {
                this.onUpClickListener.onClick(this);
            }
        }
    }
}
