/*
 * Wraps a colour wheel from the holocolorpicker library in a horizontal layout with value and
 * saturation bars, an optional opacity bar, and a button that opens a hex entry dialog. The
 * constructor inflates the layout and reads the includeOpacity attribute before onFinishInflate
 * runs. onFinishInflate then looks up the child views and links each bar to the wheel. Changes
 * made on the wheel and colours typed into the dialog both go to the same OnColourChangedListener.
 * setColor stores the colour it was given so that onColorChanged can add some saturation to a
 * greyscale starting colour after the first hue change.
 */
package com.p1.tornenix.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tornenix.R;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.Util;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

public class ColourPicker extends LinearLayout implements View.OnClickListener, ColorPicker.OnColorChangedListener {

    /**
     * Null until onFinishInflate finds it. setColor and getColor check for null, but
     * setColourInColorPicker assumes the wheel is set.
     */
    private ColorPicker colorPicker;
    private OnColourChangedListener listener;
    /**
     * Last colour passed to setColor, kept for the greyscale check in onColorChanged; it is not
     * updated when the user picks a colour.
     */
    private int color;
    /**
     * Set by every setColor and cleared only once a greyscale colour's hue has changed, so the
     * saturation reset happens at most once per setColor call.
     */
    private boolean saturationPending;
    private SaturationBar saturationBar;
    /**
     * Stays true when there is no attribute set or the attribute is absent.
     */
    private boolean includeOpacity = true;

    public ColourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context, attrs);
    }
    
    public ColourPicker(Context context) {
        super(context);
        
        init(context, null);
    }

    /**
     * Before onFinishInflate has run, only the two fields change.
     */
    public void setColor(int color) {
        if (this.colorPicker != null) {
            setColourInColorPicker(color);
        }
        this.saturationPending = true;
        this.color = color;
    }

    /**
     * Reads the wheel directly, so it returns the user's current choice rather than the colour
     * last given to setColor.
     */
    public int getColor() {
        int color;
        if (this.colorPicker != null) {
            color = this.colorPicker.getColor();
        }
        else {
            // Default to black.
            color = Color.BLACK;
        }
        return color;
    }
    
    public void setOnColourChangedListener(OnColourChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.colorPicker = (ColorPicker) findViewById(R.id.color_picker);
        ValueBar valueBar = (ValueBar) findViewById(R.id.value_bar);
        OpacityBar opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
        saturationBar = (SaturationBar) findViewById(R.id.saturationBar);
        View rgbButton = findViewById(R.id.rgb);

        // Without opacity, the bar is hidden and never linked to the wheel.
        if (!includeOpacity) {
            opacityBar.setVisibility(View.GONE);
        }
        if (includeOpacity) {
            // Attach the opacity bar to the picker.
            this.colorPicker.b = opacityBar;
            this.colorPicker.b.setColorPicker(this.colorPicker);
            this.colorPicker.b.setColor(this.colorPicker.a);
        }
        rgbButton.setOnClickListener(this);
        
        // The value and saturation bars are attached in the same way as the opacity bar: each is
        // linked back to the wheel and seeded from the wheel's field a.
        this.colorPicker.d = valueBar;
        this.colorPicker.d.setColorPicker(this.colorPicker);
        this.colorPicker.d.setColor(this.colorPicker.a);
        this.colorPicker.c = saturationBar;
        this.colorPicker.c.setColorPicker(this.colorPicker);
        this.colorPicker.c.setColor(this.colorPicker.a);
        
        this.colorPicker.setShowOldCenterColor(false);

        this.colorPicker.setOnColorChangedListener(this);
    }
    
    @Override
    public final void onColorChanged(int color) {
        // Every change is forwarded to the listener before the saturation logic runs.
        OnColourChangedListener listener = getListener();
        if (listener != null) {
            listener.onColourChanged(color);
        }
        
        // When the colour that was set is greyscale, restore some saturation once the hue changes.
        if (this.saturationPending) {
            // Greyscale means equal red, green and blue; alpha is ignored.
            boolean isGreyscale = Color.red(this.color) == Color.green(this.color) && Color.green(this.color) == Color.blue(this.color);
            if (isGreyscale) {
                // Compare the hues of the colour that was set and the new colour.
                float[] oldHSVColor = new float[3];
                float[] newHSVColor = new float[3];
                Color.colorToHSV(this.color, oldHSVColor);
                Color.colorToHSV(color, newHSVColor);
                // Color.colorToHSV gives every greyscale colour a hue of 0, so this stays true
                // until the new colour has a non-zero hue. For example, after
                // setColor(0xFF808080), moving the wheel to green (hue 120) makes the hues differ
                // and triggers the reset, while a pure red (hue 0) does not.
                boolean remainsGreyscale = oldHSVColor[0] == newHSVColor[0];
                
                // Don't reset the saturation on subsequent invocations.
                if (!remainsGreyscale) {
                    this.saturationPending = false;
                    
                    // Reset saturation to half.
                    this.saturationBar.setSaturation(0.5f);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog starts with the current colour as hex text from ColorUtils.toRgbHex, with the
        // caret placed after it.
        String currentValue = ColorUtils.toRgbHex(getColor());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.rgb_hint);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.rgb_dialog, null, false);
        final EditText text = (EditText) dialogView.findViewById(R.id.edit_rgb_value);
        // The input type comes from Util.getSmileyKeyCode.
        text.setInputType(Util.getSmileyKeyCode(getContext()));
        builder.setView(dialogView);

        text.setText(currentValue);
        text.setSelection(currentValue.length(), currentValue.length());

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = text.getText().toString();

                try {
                    String rgbHex = value;
                    // A missing '#' is added, so both "ff8800" and "#ff8800" are accepted.
                    if (!rgbHex.startsWith("#")) {
                        rgbHex = "#" + rgbHex;
                    }

                    // Anything over seven characters, such as "#80ff8800" with an alpha byte, is
                    // rejected here. Shorter forms like "#f80" are rejected by Color.parseColor,
                    // which throws the same exception type, so both cases end in the toast.
                    if (rgbHex.length() > 7) {
                        throw new IllegalArgumentException();
                    }

                    // The typed value carries only RGB, so the alpha currently shown on the wheel
                    // is kept and combined with it through ColorUtils.withAlpha.
                    int alpha = Color.alpha(getColor());
                    int newColour = ColorUtils.withAlpha(Color.parseColor(rgbHex), alpha);
                    setColourInColorPicker(newColour);

                    // The listener receives the combined colour, including the kept alpha.
                    OnColourChangedListener listener = getListener();
                    if (listener != null) {
                        listener.onColourChanged(newColour);
                    }
                }
                catch (IllegalArgumentException e) {
                    // The toast quotes the text as typed, before any '#' was added.
                    Util.showToastText(getContext(), getContext().getString(R.string.rgb_error, value));
                }
            }
        });

        // Cancel only dismisses the dialog, so no listener is needed.
        builder.setNegativeButton(R.string.cancel, null);

        builder.show();
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        
        // onFinishInflate looks up its child views by ID in the views this inflates.
        inflate(context, R.layout.colour_picker, this);
        
        if (attrs != null) {
            TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.ColourPicker);
            // A missing attribute falls back to true, matching the field's default.
            this.includeOpacity = attrsArray.getBoolean(R.styleable.ColourPicker_includeOpacity, true);
        }
    }

    public interface OnColourChangedListener {
        void onColourChanged(int colour);
    }

    final OnColourChangedListener getListener() {
        return this.listener;
    }

    /**
     * Needs onFinishInflate to have run, since colorPicker is used without a null check. It
     * updates both the wheel's colour and its new centre colour.
     */
    final void setColourInColorPicker(int colour) {
        this.colorPicker.setColor(colour);
        this.colorPicker.setNewCenterColor(colour);
    }

}
