/*
 * Shows a list of option labels where clicking row i passes optionValues[i] to the controller's
 * selectMode. While disabled, it ignores touch and key input.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.tornenix.R;
import com.p1.tornenix.views.DebugListView;

public class CustomizeDisplayOptionsList extends DebugListView implements AdapterView.OnItemClickListener {
    /**
     * Parallel to the labels given to setOptions: index i holds the value for row i.
     */
    private int[] optionValues;
    private Context context;
    public CustomizeDisplayController controller;
    
    public CustomizeDisplayOptionsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * The two arrays must line up by index; rows past the end of optionValues are ignored on
     * click.
     */
    public void setOptions(int[] optionValues, String[] options) {
        this.optionValues = optionValues;
        setAdapter(new ArrayAdapter<String>(context, R.layout.customize_display_options_list_item, 
                R.id.customize_conversation_option_text, options));
    }

    public void setController(CustomizeDisplayController controller) {
        this.controller = controller;
    }

    @Override
    protected void onFinishInflate() {
        // The list handles its own row clicks once inflated.
        setOnItemClickListener(this);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setFocusable(enabled);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, the event is reported as unhandled and never reaches the list.
        return isEnabled() && super.onTouchEvent(event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return isEnabled() && super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return isEnabled() && super.onKeyUp(keyCode, event);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing until a controller is set; the bounds check skips rows that have no
        // matching value.
        if ((controller != null) && (position >= 0) && (position < optionValues.length)) {
            controller.selectMode(optionValues[position], true);
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        context = null;
        controller = null;
        super.finalize();
    }
}
