/*
 * Shows a fixed list of sample conversation rows whose colours and fonts can be changed at
 * runtime. The constructor reads the saved colours, builds nine rows with timestamps taken in turn
 * from one shared calendar, and hands them to an inner adapter. The adapter binds each row and
 * applies the outer view's current colours and fonts every time a row is drawn or recycled. Each
 * setter stores its value and calls refreshRows. refreshRows pushes the new values onto the rows
 * already on screen and rebuilds the divider. Rows bound later pick up the values through the
 * adapter instead.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.DateFormatter;
import com.tornenix.util.ImageSize;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;
import com.p1.tornenix.util.calendar.CalendarBuilder;
import com.p1.tornenix.util.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.Date;

public class ConversationListPreview extends DebugListView
{
    /**
     * The three fonts are not loaded in the constructor, so they stay null until their setters
     * run. They are handed as they are to ConversationRow.applyColours.
     */
    public CustomizeFontInfo contactFont;
    public CustomizeFontInfo messageFont;
    public CustomizeFontInfo dateFont;
    /**
     * The colours used for the various parts of the preview rows.
     */
    public int dateFontColour;
    /**
     * Unlike the other colours, this one is not read from preferences, so it keeps the int default
     * 0 until setDividerColour runs. It only takes effect when refreshRows rebuilds the divider.
     */
    public int dividerColour;
    public int messageTextFontColour;
    public int contactFontColour;
    /**
     * Loaded from preferences in the constructor. It is private, so other code reaches it through
     * getUnreadDotColor and setUnreadDotColor.
     */
    private int unreadDotColour;

    public ConversationListPreview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.dateFontColour = ChompPrefs.getConversationListDateFontColour(context);
        this.messageTextFontColour = ChompPrefs.getMessageTextFontColour(context);
        this.contactFontColour = ChompPrefs.getContactFontColour(context);
        this.unreadDotColour = ChompPrefs.getConversationListUnreadDotColor(context);
        
        // Work out times relative to right now; the same builder is stepped back for each row.
        CalendarBuilder calendarBuilder = new CalendarBuilder();
        // The builder starts one day back at 13:00. Every call below changes this same object, so
        // the rows' timestamps depend on their order, and moving or removing a row shifts the
        // times of the rows after it.
        calendarBuilder.addDays(-1).setTimeOfDay(13, 0);
        ArrayList<PreviewRow> items = new ArrayList<PreviewRow>();
        
        // This is the only row that passes true for unread, so it is the only one whose unread
        // marker getView makes visible.
        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_vince, context.getString(ResourceIds.StringIds.vince),
                context.getString(ResourceIds.StringIds.conversation_list_preview_row_9_text),
                calendarBuilder.setTimeOfDay(17, 51).calendar.getTimeInMillis(), true));
        
        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_caroline, context.getString(ResourceIds.StringIds.caroline),
                context.getString(ResourceIds.StringIds.conversation_list_preview_row_8_text),
                calendarBuilder.setTimeOfDay(17, 43).calendar.getTimeInMillis(), false));
        
        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_maya, context.getString(ResourceIds.StringIds.maya),
                context.getString(ResourceIds.StringIds.conversation_list_preview_row_7_text),
                calendarBuilder.setTimeOfDay(16, 15).calendar.getTimeInMillis(), false));
        
        // The code points are turned into strings and passed as format arguments to the string
        // resource. addDays(-1) moves the shared calendar back one more day, so this row and every
        // row after it are built from that earlier day.
        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_chloe, context.getString(ResourceIds.StringIds.chloe),
                context.getString(
                        ResourceIds.StringIds.conversation_list_preview_row_6_text,
                        TextHelper.codePointsToString(new int[]{0x1f37a}),
                        TextHelper.codePointsToString(new int[]{0x1f632})),
                calendarBuilder.addDays(-1).setTimeOfDay(14, 13).calendar.getTimeInMillis(), false));

        // Reads the calendar without changing it, so this row gets exactly the same timestamp as
        // the row before it.
        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_mary, context.getString(ResourceIds.StringIds.mary),
                context.getString(ResourceIds.StringIds.conversation_list_preview_row_1_text),
                calendarBuilder.calendar.getTimeInMillis(), false));
        
        // Each of the last four rows calls subtractHour(-1) on the shared builder before reading
        // it, so every timestamp is derived from the one before.
        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_dev, context.getString(ResourceIds.StringIds.dev),
                context.getString(ResourceIds.StringIds.conversation_list_preview_row_3_text,
                        TextHelper.codePointsToString(new int[]{0x1f60a})),
                calendarBuilder.subtractHour(-1).calendar.getTimeInMillis(), false));

        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_mel, context.getString(ResourceIds.StringIds.mel),
                context.getString(ResourceIds.StringIds.conversation_list_preview_row_2_text),
                calendarBuilder.subtractHour(-1).calendar.getTimeInMillis(), false));

        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_lisa, context.getString(ResourceIds.StringIds.lisa),
                context.getString(ResourceIds.StringIds.conversation_list_preview_row_4_text,
                        TextHelper.codePointsToString(new int[]{0x1f604})),
                calendarBuilder.subtractHour(-1).calendar.getTimeInMillis(), false));

        items.add(new PreviewRow(ResourceIds.Drawable2.preview_contact_image_tommy, context.getString(ResourceIds.StringIds.tommy),
                context.getString(ResourceIds.StringIds.conversation_list_preview_row_5_text,
                        TextHelper.codePointsToString(new int[]{0x1f604})),
                calendarBuilder.subtractHour(-1).calendar.getTimeInMillis(), false));

        // The adapter casts every inflated view to ConversationRow, so the root of this layout
        // must be that class or getView throws ClassCastException.
        setAdapter(new PreviewAdapter(context, ResourceIds.LayoutResources.conversation_row, items));
    }
    
    public CustomizeFontInfo getContactFont()
    {
        return this.contactFont;
    }
    
    /**
     * Each setter stores its value and immediately calls refreshRows. Setting several values in a
     * row therefore re-applies the visible rows and rebuilds the divider once per call.
     */
    public void setContactFont(CustomizeFontInfo contactFont)
    {
        this.contactFont = contactFont;
        this.refreshRows();
    }
    
    public CustomizeFontInfo getMessageFont()
    {
        return this.messageFont;
    }
    
    public void setMessageFont(CustomizeFontInfo messageFont)
    {
        this.messageFont = messageFont;
        this.refreshRows();
    }
    
    public CustomizeFontInfo getDateFont()
    {
        return this.dateFont;
    }
    
    public void setDateFont(CustomizeFontInfo dateFont)
    {
        this.dateFont = dateFont;
        this.refreshRows();
    }
    
    public int getDateFontColour() 
    {
    	return this.dateFontColour;
    }
    
    public int getMessageTextFontColour() 
    {
    	return this.messageTextFontColour;
    }
    
    public int getContactFontColour()
    {
        return this.contactFontColour;
    }
    
    public void setDateFontColour(int c) 
    {
        this.dateFontColour = c;
        this.refreshRows();
    }
    
    public void setMessageTextFontColour(int c) 
    {
        this.messageTextFontColour = c;
        this.refreshRows();
    }
    
    public void setContactFontColour(int c) 
    {
        this.contactFontColour = c;
        this.refreshRows();
    }
    
    public int getDividerColour() 
    {
    	return this.dividerColour;
    }
    
    public void setDividerColour(int c) 
    {
        this.dividerColour = c;        
        this.refreshRows();
    }
    
    public int getUnreadDotColor() 
    {
    	return this.unreadDotColour;
    }
    
    public void setUnreadDotColor(int c) 
    {
        this.unreadDotColour = c;        
        this.refreshRows();
    }
    
    /**
     * Update all rows we are displaying
     */
    public void refreshRows()
    {
        // Only the children currently attached are updated, which for a list are the rows on
        // screen. The others get the new values when getView binds them again. The instanceof
        // check skips any child that is not a ConversationRow.
        int count = getChildCount();
        for (int i = 0; i < count; ++i)
        {
            View v = getChildAt(i);
            if (v instanceof ConversationRow)
            {
                ((ConversationRow)v).applyColours(
                        this.getContactFontColour(),
                        this.getMessageTextFontColour(),
                        this.getDateFontColour(),
                        this.contactFont,
                        this.messageFont,
                        this.dateFont,
                        this.getUnreadDotColor()
                        );
            }
        }
        Drawable divider;
        // On newer platforms the divider is inset from the left by 80dp when contact pictures are
        // shown and by 16dp when they are not, and by 5dp from the right. Older platforms get a
        // plain full-width colour line.
        if (Util.isIceCreamSandwichOrLater()) {
        	boolean contactImages = ChompPrefs.isShowContactPicsInConversationList(this.getContext());
        	int contactImageWidthDp = contactImages ? 80 : 16;
        	int contactImageWidth = Util.dpToPx(contactImageWidthDp);
        	int rightInset = Util.dpToPx(5);
        	divider = new InsetDrawable(new ColorDrawable(dividerColour), contactImageWidth, 0, rightInset, 0);
        } else {
        	divider = new ColorDrawable(dividerColour);
        }
        this.setDivider(divider);
        // ListView.setDivider takes its height from the drawable's intrinsic height, so the 1dp
        // height is set afterwards to override it.
        this.setDividerHeight(Util.dpToPx(1));
    }
    
    
    /**
     * A plain holder for one sample row. avatarResId keeps -1 when no image is given, and getView
     * tests that value.
     */
    static final class PreviewRow
    {
        /**
         * Shared by the public constructor, which adds the image resource after this one has set
         * the other fields.
         */
        private PreviewRow(String name, String text, long timestamp, boolean unread)
        {
            this.name = name;
            this.text = text;
            this.timestamp = timestamp;
            this.unread = unread;
        }
        
        public PreviewRow(int contactImageResource, String name, String text, long timestamp, boolean unread)
        {
            this(name, text, timestamp, unread);
            this.avatarResId = contactImageResource;
        }

        long timestamp;
        String name;
        String text;
        boolean unread;
        int avatarResId = -1;
    }
    
    /**
     * A non-static inner class, so getView can read the outer view's getters at bind time and
     * always applies the latest values.
     */
    final class PreviewAdapter extends BaseAdapter
    {
        /**
         * One Date instance is reused for every bind and reset with setTime before each format, so
         * no new object is made per row.
         */
        private Date date = new Date();
        private ArrayList<PreviewRow> rows;
        private int layoutRes;
        private LayoutInflater inflater;
        private Context context;

        public PreviewAdapter(Context context, int layoutRes, ArrayList<PreviewRow> items)
        {
            super();
            this.context = context;
            rows = items;
            this.layoutRes = layoutRes;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public final int getCount()
        {
            return rows.size();
        }

        public final Object getItem(int position)
        {
            return rows.get(position);
        }

        /**
         * The item list never changes after construction, so the position works as a stable ID.
         */
        public final long getItemId(int position)
        {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            // A recycled view is reused as it is. Every field below is set again on each bind, so
            // nothing stale from its previous row remains.
            if (convertView == null)
                view = inflater.inflate(layoutRes, parent, false);
            else
                view = convertView;
            
            PreviewRow row = rows.get(position);
            
            ConversationRow cr = (ConversationRow)view;
            // Colours and fonts are applied on every bind because a recycled view may still carry
            // values from before a setter ran.
            cr.applyColours(
                    ConversationListPreview.this.getContactFontColour(),
                    ConversationListPreview.this.getMessageTextFontColour(),
                    ConversationListPreview.this.getDateFontColour(),
                    ConversationListPreview.this.getContactFont(),
                    ConversationListPreview.this.getMessageFont(),
                    ConversationListPreview.this.getDateFont(),
                    ConversationListPreview.this.getUnreadDotColor()
                    );

            date.setTime(row.timestamp);
            ((TextView)view.findViewById(ResourceIds.Id.date_label)).setText(DateFormatter.formatRelative(date, context));
            ((TextView)view.findViewById(ResourceIds.Id.person_label)).setText(row.name);
            TextView subjectLabel = (TextView)view.findViewById(ResourceIds.Id.subject_label);
            SpannableStringBuilder ssb = new SpannableStringBuilder(row.text);
            EmojiUtil.addEmojiSpans(ssb);
            subjectLabel.setText(ssb);
            view.findViewById(ResourceIds.Id.unread_marker).setVisibility(row.unread ? View.VISIBLE : View.GONE);
            // The no_notification view is hidden on every row, whatever the row's data.
            view.findViewById(ResourceIds.Id.no_notification).setVisibility(View.GONE);
            
            // The preference is read on each bind, so changing it takes effect as rows are next
            // bound. The photo is decoded from the resource with a limit of 54dp on each side.
            if (row.avatarResId != -1 && ChompPrefs.isShowContactPicsInConversationList(context))
            {
                cr.setPhotoVisible(true);
                int sizeDp = 54;
                int sizePx = Util.dpToPx(sizeDp);
                RecipientList recipients = new RecipientList();
                // Builds a list holding a single recipient, made from the row's image resource and
                // name, for the photo view.
                recipients.addRecipient(new Recipient(row.avatarResId, row.name, "+11111111111"));
                cr.contactPhoto.updatePhoto("-1", "111", true, 
                        BitmapUtil.readBitmapWithADimensionLimit(context, row.avatarResId, new ImageSize(sizePx,sizePx)), 
                        false, -1L, row.name, recipients);
                // Turns off clicks on the photo, because updatePhoto has just configured it.
                cr.contactPhoto.setClickable(false);
            }
            else
            {
                cr.setPhotoVisible(false);
            }
            
            return view;
        }
    }
}
