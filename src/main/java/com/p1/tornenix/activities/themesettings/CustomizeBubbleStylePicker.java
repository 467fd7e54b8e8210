/*
 * Shows a list of bubble styles, each drawn in one tint colour with its own shine overlay, and
 * reports the tapped position to the controller's setBubbleStyle. setImagesAndValues takes
 * parallel arrays: images[i] and shines[i] describe row i, and the row count comes from images, so
 * shines needs at least as many entries. Positions used by setImage and reported on click are
 * indexes into those arrays.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tornenix.ResourceIds;
import com.tornenix.util.ColorFilterStateDrawable;
import com.p1.tornenix.views.BubbleImageListItem;

public class CustomizeBubbleStylePicker extends CustomizeConversationOptionsScreen 
    implements AdapterView.OnItemClickListener {
    
    private ListView listView;
    private ConversationCustomizer controller;
    private Context context;
    
    public CustomizeBubbleStylePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    
    public void setController(ConversationCustomizer controller) {
        this.controller = controller;       
    }
    
    /**
     * Each call builds a new adapter, so showing a different colour means calling this again with
     * the arrays.
     */
    public void setImagesAndValues(int colour, int[] images, int[] shines) {
        BubbleStyleAdapter adapter = new BubbleStyleAdapter(context, images, colour, shines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setImage(int selectedImage) {
        listView.setItemChecked(selectedImage, true);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a ListView with android.R.id.list; the setters dereference it.
        listView = (ListView)findViewById(android.R.id.list);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        controller.setBubbleStyle(position);
    }

    /**
     * Rows carry no data of their own: getItem and getItemId both return the position.
     */
    final static class BubbleStyleAdapter extends BaseAdapter implements ListAdapter {
        private Context context;
        private int[] images;
        private int colour;
        private int[] shines;

        public BubbleStyleAdapter(Context context, int[] images, int colour,
                int[] shines) {
            this.context = context;
            this.images = images;
            this.colour = colour;
            this.shines = shines;
        }

        public final int getCount() {
            return this.images.length;
        }

        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            BubbleImageListItem listItem;

            // Recycled rows are reused as they are, since the drawable and shine below are reset
            // for the new position.
            if (convertView == null) {
                listItem = (BubbleImageListItem) BubbleImageListItem.inflate(
                    context, ResourceIds.LayoutResources.bubble_image_list_item, null);
            } else {
                listItem = (BubbleImageListItem) convertView;
            }

            final int imageResourceId = images[position];
            final int colourInt = this.colour;
            final int shineResourceId = shines[position];
                
            BubbleImageListItem item = listItem;
            // The image resource must be a StateListDrawable or the cast fails. MULTIPLY tints it:
            // white areas take the chosen colour and darker areas stay darker.
            StateListDrawable bubbleImage = (StateListDrawable) item.context.getResources().getDrawable(imageResourceId);
            ColorFilterStateDrawable bubbleColourfilterImage = new ColorFilterStateDrawable(bubbleImage);
            bubbleColourfilterImage.setupStateFilters(new PorterDuffColorFilter(colourInt,
                    PorterDuff.Mode.MULTIPLY), null);
            item.overlayWrapper.setBackgroundDrawable(bubbleColourfilterImage);
            item.setShine(shineResourceId);
            return listItem;
        }
    }
}
