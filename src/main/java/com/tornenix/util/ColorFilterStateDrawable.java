/*
 * Passes drawing, sizing, state and scheduling calls through to a wrapped StateListDrawable, and
 * adds one behavior: on each state change it picks a ColorFilter from an ordered list of state
 * specs and applies that filter to the wrapped drawable. setupStateFilters fills the list with
 * specs built by StateSetBuilder and then applies the filter for the current state. setState
 * forwards a new state to the wrapped drawable and runs the same selection through onStateChange.
 * The first spec that matches wins, so the order of the list decides priority.
 */
package com.tornenix.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Wraps a {@link StateListDrawable} and changes its color filter when its 
 * state changes.
 */
public final class ColorFilterStateDrawable extends Drawable
{
  /**
   * Ordered pairs of filter and spec. currentState stores an index into this list, and earlier
   * entries take precedence in findStateIndex.
   */
  private ArrayList<StateFilter> stateFilters;

  /**
   * Stays -1 until the first selection, so the first onStateChange always reports a change.
   */
  private int currentState;

  private StateListDrawable stateList;

  private ColorFilter colorFilter;

  /**
   * Builds a state spec in the Android convention: a positive attribute id means the state must be
   * present, and a negated id means it must be absent.
   */
  public final static class StateSetBuilder
  {
    /**
     * Room for five entries only, so a sixth addState throws ArrayIndexOutOfBoundsException.
     * Unused slots stay zero until addStateFilter trims them.
     */
    int[] states = new int[5];

    int stateCount = 0;

    void addState(final boolean isPositive, final int value)
    {
      states[stateCount++] = isPositive ? value : -value;
    }

    public final StateSetBuilder pressed(final boolean isPositive)
    {
      addState(isPositive, android.R.attr.state_pressed);
      return this;
    }

    public final StateSetBuilder selected(final boolean isPositive)
    {
      addState(isPositive, android.R.attr.state_selected);
      return this;
    }

    public final StateSetBuilder focused(final boolean isPositive)
    {
      addState(isPositive, android.R.attr.state_focused);
      return this;
    }

    // Always adds the negated enabled state
    public final StateSetBuilder enabled(final boolean isPositive)
    {
      addState(false, android.R.attr.state_enabled);
      return this;
    }
  }

  /**
   * Leaves stateList null. Only the other constructor sets it, and every delegating method
   * dereferences it.
   */
  public ColorFilterStateDrawable()
  {
    this.stateFilters = new ArrayList<StateFilter>();
    this.currentState = -1;
  }

  public ColorFilterStateDrawable(final StateListDrawable stateList)
  {
    this();
    this.stateList = stateList;
  }

  @Override
  public final boolean isStateful()
  {
    return stateList.isStateful();
  }

  public final void setupStateFilters(final ColorFilter normal, final ColorFilter light)
  {
    StateSetBuilder stateSet;

    // base
    stateSet = new StateSetBuilder();
    // This spec holds only a negated entry, so it matches every state without window focus.
    // Because it is first in the list, it wins over all later specs in that case.
    stateSet.addState(false, android.R.attr.state_window_focused);
    addStateFilter(normal, stateSet);
    // focused disabled pressed
    stateSet = new StateSetBuilder();
    stateSet.focused(true).enabled(false).pressed(true);
    addStateFilter(normal, stateSet);
    // focused disabled
    stateSet = new StateSetBuilder();
    stateSet.focused(true).enabled(false);
    addStateFilter(normal, stateSet);
    // idle
    stateSet = new StateSetBuilder();
    stateSet.pressed(false).selected(false); // will match enabled and disabled
    addStateFilter(normal, stateSet);
    // pressed
    stateSet = new StateSetBuilder();
    stateSet.focused(true).pressed(true);
    // A spec that selects a null filter removes the color filter from the wrapped drawable, so
    // these states draw unfiltered.
    addStateFilter(null, stateSet);
    // selected focused
    stateSet = new StateSetBuilder();
    stateSet.focused(true).selected(true);
    addStateFilter(null, stateSet);
    // selected, not focused
    stateSet = new StateSetBuilder();
    stateSet.focused(false).selected(true);
    addStateFilter(null, stateSet);
    // focused
    stateSet = new StateSetBuilder();
    stateSet.focused(true);
    addStateFilter(null, stateSet);

    // Applies the filter for the state the wrapped drawable already has, so the color is correct
    // before any further state change.
    onStateChange(getState());
  }

  private void addStateFilter(final ColorFilter colorFilter, final StateSetBuilder stateSet)
  {
    ArrayList<StateFilter> stateFilters = this.stateFilters;
    if (stateSet.states.length != stateSet.stateCount)
    {
      // Cuts the spec down to the entries actually added. For example, a builder with two entries
      // stores a length-2 array instead of five slots with three zeros.
      stateSet.states = StateSet.trimStateSet(stateSet.states, stateSet.stateCount);
    }
    int[] states = stateSet.states;

    stateFilters.add(new StateFilter(colorFilter, states));
  }

  @Override
  protected final boolean onStateChange(final int[] states)
  {
    final Iterator<StateFilter> i = stateFilters.iterator();
    // Example: a focused, pressed, enabled state in a focused window fails the first four specs
    // (window focus is present, enabled is present twice, pressed is present). It matches index 4,
    // focused plus pressed, whose filter is null.
    int index = findStateIndex(states);

    //  If there is no match, or there is only a partial match of states
    if (index == -1)
    {
      // Retries against the empty wildcard state set, which selects the first spec that accepts an
      // empty state.
      index = findStateIndex(StateSet.WILD_CARD);
    }

    //  If the state has changed, then update
    boolean changed = false;
    if (currentState != index)
    {
      changed = true;
      currentState = index;
    }

    // Needs at least one matching spec: with an empty list or no match, currentState is -1 and get
    // throws IndexOutOfBoundsException. The filter is applied again even when the index has not
    // changed.
    StateFilter cur = stateFilters.get(currentState);
    setColorFilter(cur.filter);

    return changed;
  }

  private int findStateIndex(final int[] states)
  {
    int index = 0;
    for (StateFilter filter : stateFilters)
    {
      if (StateSet.stateSetMatches(filter.states, states))
      {
        return index;
      }
      ++index;
    }
    return -1;
  }

  static final class StateFilter
  {
    ColorFilter filter;

    int[] states;

    public StateFilter(final ColorFilter filter, final int[] states)
    {
      this.filter = filter;
      this.states = states;
    }
  }

  @Override
  public final void inflate(final Resources r, final XmlPullParser parser, final AttributeSet attrs)
    throws XmlPullParserException,
    IOException
  {
    stateList.inflate(r, parser, attrs);
  }

  @Override
  public final void draw(final Canvas canvas)
  {
    stateList.draw(canvas);
  }

  @Override
  public final int getChangingConfigurations()
  {
    return stateList.getChangingConfigurations();
  }

  @Override
  public final boolean getPadding(final Rect padding)
  {
    return stateList.getPadding(padding);
  }

  @Override
  public final void setAlpha(final int alpha)
  {
    stateList.setAlpha(alpha);
  }

  @Override
  public final void setDither(final boolean dither)
  {
    stateList.setDither(dither);
  }

  @Override
  public final void setColorFilter(final ColorFilter colorFilter)
  {
    // The filter goes to the wrapped drawable, which does the drawing, and is also remembered in
    // colorFilter. The int-and-mode overload and clearColorFilter below pass through without
    // updating that field.
    stateList.setColorFilter(colorFilter);
    this.colorFilter = colorFilter;
  }

  @Override
  protected final void onBoundsChange(final Rect bounds)
  {
    stateList.setBounds(bounds);
  }

  @Override
  protected final boolean onLevelChange(final int level)
  {
    return stateList.setLevel(level);
  }

  @Override
  public final int getIntrinsicWidth()
  {
    return stateList.getIntrinsicWidth();
  }

  @Override
  public final int getIntrinsicHeight()
  {
    return stateList.getIntrinsicHeight();
  }

  @Override
  public final int getMinimumWidth()
  {
    return stateList.getMinimumWidth();
  }

  @Override
  public final int getMinimumHeight()
  {
    return stateList.getMinimumHeight();
  }

  @Override
  public final boolean setVisible(final boolean visible, final boolean restart)
  {
    return stateList.setVisible(visible, restart);
  }

  @Override
  public final int getOpacity()
  {
    return stateList.getOpacity();
  }

  @Override
  public final Drawable getCurrent()
  {
    return stateList.getCurrent();
  }

  @Override
  public final ConstantState getConstantState()
  {
    return stateList.getConstantState();
  }

  @Override
  public final void setBounds(final int left, final int top, final int right, final int bottom)
  {
    stateList.setBounds(left, top, right, bottom);
  }

  @Override
  public final void setBounds(final Rect bounds)
  {
    stateList.setBounds(bounds);
  }

  @Override
  public final void setChangingConfigurations(final int configs)
  {
    stateList.setChangingConfigurations(configs);
  }

  @Override
  public final void setFilterBitmap(final boolean filter)
  {
    stateList.setFilterBitmap(filter);
  }

  @Override
  public final void invalidateSelf()
  {
    stateList.invalidateSelf();
  }

  @Override
  public final void scheduleSelf(final Runnable what, final long when)
  {
    stateList.scheduleSelf(what, when);
  }

  @Override
  public final void unscheduleSelf(final Runnable what)
  {
    stateList.unscheduleSelf(what);
  }

  @Override
  public final void setColorFilter(final int color, final PorterDuff.Mode mode)
  {
    stateList.setColorFilter(color, mode);
  }

  @Override
  public final void clearColorFilter()
  {
    stateList.clearColorFilter();
  }

  @Override
  public final boolean setState(final int[] stateSet)
  {
    // The return value says whether the state array differs. The filter is recomputed whenever
    // the state array differs.
    boolean changed = !Arrays.equals(getState(), stateSet);
    if (changed)
    {
      stateList.setState(stateSet);
      onStateChange(stateSet);
    }
    return changed;
  }

  @Override
  public final int[] getState()
  {
    return stateList.getState();
  }

  @Override
  public final Region getTransparentRegion()
  {
    return stateList.getTransparentRegion();
  }
  
}
