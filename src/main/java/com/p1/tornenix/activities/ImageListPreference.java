/*
 * Dialog preference that stores an int value and lets the user pick it from a single-choice list
 * of images. entries holds the drawable ids and entryValues the parallel stored values, and both
 * must be set before the dialog opens. A tap records the row index, onDialogClosed maps that index
 * to a value, asks the change listener, and persists the value. Instance state carries the value
 * only when the preference is not persistent.
 */
package com.p1.tornenix.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tornenix.ResourceIds;
import com.p1.tornenix.views.ImagePreferenceListItem;

public class ImageListPreference extends DialogPreference {
    /**
     * Current selection. setValue writes it to storage at the same time, so the field and the
     * persisted int are kept equal.
     */
    private int value;
    /**
     * Drawable resource ids shown in the dialog, one per row, at the same index as entryValues.
     */
    int[] entries;
    int[] entryValues;
    /**
     * Index of the highlighted row; it is -1 when the current value matches no entry.
     */
    private int clickedIndex;
    
    public ImageListPreference(Context context) {
        super(context, null);
    }
    
    public final void setValue(int value) {
        this.value = value;
        this.persistInt(value);
    }
    
    /**
     * Linear search that returns the first matching index, or -1 for a null or empty array or a
     * missing value. For example, with entryValues {5, 7, 7}, the value 7 gives 1.
     */
    public final int indexOfValue(int value) {
        if (this.entryValues != null && this.entryValues.length != 0) {
            for (int i = 0; i < this.entryValues.length; i++) {
                if (this.entryValues[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    private int getValueIndex() {
        return this.indexOfValue(this.value);
    }
    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Both arrays are required because the adapter reads images from entries and row count and
        // ids from entryValues.
        if (this.entries == null || this.entryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        // Pre-selects the row of the current value; -1 leaves no row checked.
        this.clickedIndex = this.getValueIndex();
        builder.setSingleChoiceItems(new ImageAdapter(this.entries, this.entryValues, this.getContext()), this.clickedIndex, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ImageListPreference.this.clickedIndex = which;
                // -1 is DialogInterface.BUTTON_POSITIVE, so the tap is recorded as if OK had been
                // pressed, and onDialogClosed then applies the chosen row.
                ImageListPreference.this.onClick(dialog, -1);
            }
        });
        builder.setPositiveButton(ResourceIds.StringIds.ok, null);
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Nothing is applied on cancel or when no row was picked (index -1). The change listener
        // can veto the new value before it is stored.
        if (positiveResult && this.clickedIndex >= 0 && this.entryValues != null) {
            int newValue = this.entryValues[this.clickedIndex];
            if (this.callChangeListener(newValue)) {
                this.setValue(newValue);
            }
        }
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }
    
    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current field value is the fallback used if nothing has been
        // persisted yet.
        this.setValue(restorePersistedValue ? this.getPersistedInt(this.value) : ((Integer)defaultValue).intValue());
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference already has its value in storage, so only the superclass state
        // is saved.
        if (this.isPersistent()) {
            return superState;
        }
        SavedState savedState = new SavedState(superState);
        savedState.value = this.value;
        return savedState;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only state of exactly this SavedState class is unpacked; anything else, including null,
        // goes straight to the superclass.
        if (state == null || !state.getClass().equals(ImageListPreference.SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.setValue(savedState.value);
    }
    
    /**
     * Returns three placeholder characters covered by one ImageSpan, so a text view draws the
     * drawable in place of the characters, for use where a summary or label needs an image.
     */
    public static SpannableStringBuilder imageText(Context context, int drawableId) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        int start = text.length();
        text.append("xxx");
        text.setSpan(new ImageSpan(context, drawableId), start, text.length(), 33);
        return text;
    }
    
    /**
     * The adapter rows follow values for count and id, and images for what is drawn, so both
     * arrays must be at least as long as values.
     */
    private static final class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int[] images;
        private int[] values;
        
        public ImageAdapter(int[] images, int[] values, Context context) {
            this.values = values;
            this.images = images;
            this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        }
        
        @Override
        public final int getCount() {
            return this.values.length;
        }
        
        @Override
        public final Object getItem(int position) {
            return this.images[position];
        }
        
        @Override
        public final long getItemId(int position) {
            return this.values[position];
        }
        
        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            // Recycled row views are reused, and only their image is replaced.
            if (view == null) {
                view = this.inflater.inflate(ResourceIds.LayoutResources.image_list_preference_item, parent, false);
            }
            ((ImagePreferenceListItem)view).setImageResource(this.images[position]);
            return view;
        }
    }
    
    private static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR;
        int value;
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.value);
        }
        
        static {
            CREATOR = new Parcelable.Creator<SavedState>() {
                @Override
                public final SavedState createFromParcel(Parcel source) {
                    return new SavedState(source);
                }
                
                @Override
                public final SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
        }
        
        /**
         * Reads the value in the same order writeToParcel wrote it, after the superclass data.
         */
        public SavedState(Parcel source) {
            super(source);
            this.value = source.readInt();
        }
        
        public SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
