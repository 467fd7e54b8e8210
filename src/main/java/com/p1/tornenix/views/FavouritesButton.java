/*
 * An image button that toggles a checked state on each click and reports real changes to an
 * optional listener. While checked it adds android's state_checked to its drawable state, so a
 * state-list drawable can show a distinct image.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

public class FavouritesButton extends ImageView implements Checkable 
{
   private final static int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

   private boolean checked;
   private OnFavouritesChangedListener listener;

   public FavouritesButton(Context context, AttributeSet attrs) 
   {
      super(context, attrs);
      setOnClickListener(new OnClickListener() 
      {
         @Override
         public void onClick(View view) 
         {
            toggle();
         }
      });
   }

   @Override
   public void setChecked(boolean checked) 
   {
      // Setting the same value again does nothing, so the listener fires only on real changes.
      if (checked != this.checked) 
      {
         this.checked = checked;
         // Triggers onCreateDrawableState, which adds or drops the checked state.
         refreshDrawableState();
         if (listener != null) listener.onFavouritesChanged(checked);
      }
   }
   
   @Override
   public boolean isChecked() 
   {
      return checked;
   }

   @Override
   public void toggle() 
   {
      setChecked(!isChecked());
   }

   public void setOnFavouritesChangedListener(OnFavouritesChangedListener listener) 
   {
      this.listener = listener;
   }

   @Override
   public int[] onCreateDrawableState(int extraSpace) 
   {
      // One extra slot is requested to make room for state_checked before it is merged in.
      final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      if (isChecked()) {
         mergeDrawableStates(drawableState, CHECKED_STATE_SET);
      }
      return drawableState;
   }

   public interface OnFavouritesChangedListener 
   {
      void onFavouritesChanged(boolean checked);
   }
}
