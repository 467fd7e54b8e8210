/*
 * Turns one-finger strokes over a 3x3 grid into an ordered list of cells, and draws them as dots
 * joined by a line. onTouchEvent starts a fresh pattern on down and feeds every point of each
 * move, historical ones included, through detectAndAddHit. On up it hands a copy of the pattern to
 * the listener. The pattern list and the drawn grid hold the same cells and change together,
 * through addCell and clearPattern. Cell sizes come from onSizeChanged, and until then no touch
 * hits a dot.
 */
package com.p1.tornenix.views.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a pattern with one finger. Each dot the finger passes
 * over joins the pattern once; a dot jumped over on a straight line between two others joins too.
 * Lifting the finger hands the pattern to the OnPatternListener.
 */
public class LockPatternView extends View {

    /**
     * Told how the drawing of a pattern goes.
     */
    public interface OnPatternListener {
        /**
         * The finger touched a first dot.
         */
        void onPatternStart();

        /**
         * The pattern was dropped before it was finished.
         */
        void onPatternCleared();

        /**
         * The finger was lifted; pattern holds the dots in the order they were drawn.
         */
        void onPatternDetected(List<PatternCell> pattern);
    }

    private static final int COLOR_DOT = Color.parseColor("#ff9e9e9e");
    private static final int COLOR_CORRECT = Color.parseColor("#ff2196f3");
    private static final int COLOR_WRONG = Color.parseColor("#fff44336");

    /**
     * While false, touches are ignored but the view keeps its look. setEnabled(false) ignores them
     * too and greys the view.
     */
    public boolean inputEnabled = true;

    /**
     * Read only in onDraw; it hides the line and the filled dots but leaves touch handling as it
     * is.
     */
    private boolean inStealthMode = false;
    private boolean tactileFeedbackEnabled = true;
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;

    /**
     * Cells in the order they joined. drawn is checked before each add, so a cell appears at most
     * once and the list holds at most nine.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    /**
     * drawn[row][column] is true for each cell in pattern, giving detectAndAddHit and onDraw a
     * lookup without searching the list.
     */
    private final boolean[][] drawn = new boolean[3][3];
    /**
     * True while the finger is down on a started pattern; onDraw then extends the line from the
     * last dot to the finger.
     */
    private boolean patternInProgress = false;
    /**
     * Last touch position, drawn as the loose end of the line.
     */
    private float fingerX = -1;
    private float fingerY = -1;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Size of one of the nine cells inside the padding; zero until onSizeChanged runs.
     */
    private float cellWidth;
    private float cellHeight;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is 6 scaled by the screen density.
        pathPaint.setStrokeWidth(6.0F * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * In stealth mode the dots drawn and the line between them are not shown, except in the Wrong
     * display mode.
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    /**
     * When enabled, the phone gives a short vibration as each dot joins the pattern.
     */
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * Changes how the current pattern is shown; the pattern itself stays.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Removes the pattern from the view and returns to the Correct display mode. The listener is
     * not told.
     */
    public void clearPattern() {
        // Both pattern and drawn are reset, so the next stroke can use every dot again.
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawn[row][column] = false;
            }
        }
        patternInProgress = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 240 scaled by density is asked for; resolveSize keeps it within an AT_MOST bound and
        // replaces it under EXACTLY.
        int defaultSize = (int) (240.0F * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        // The grid is square.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A view 300 px wide with 15 px padding on each side gives cells 90 px wide.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0F;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0F;
    }

    private float centerX(int column) {
        // With 15 px left padding and 90 px cells, column 2 is centred at 15 + 180 + 45 = 240.
        return getPaddingLeft() + column * cellWidth + cellWidth / 2.0F;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight + cellHeight / 2.0F;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When either switch is off, touches are refused and the gesture is not consumed.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // getAction keeps the pointer index bits, so events of a second finger fall to the default
        // case and are not consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch drops the previous pattern, along with a Wrong display.
                clearPattern();
                PatternCell first = detectAndAddHit(x, y);
                if (first != null) {
                    patternInProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                } else if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                fingerX = x;
                fingerY = y;
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                // The points the finger passed since the last event are checked too, so a quick
                // stroke does not skip dots.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(x, y);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                // A stroke that never reached a dot ends without a callback here; only the cleared
                // one from the down was sent.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (onPatternListener != null) {
                        // The listener gets a copy, so the next clearPattern cannot empty the list
                        // it holds.
                        onPatternListener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                    }
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pattern and is reported as cleared.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                return true;

            default:
                return false;
        }
    }

    private void moveTo(float x, float y) {
        PatternCell hit = detectAndAddHit(x, y);
        // A first hit finds the pattern empty, so no middle cell can be added and the size is
        // exactly 1.
        if (hit != null && pattern.size() == 1) {
            // The stroke started between dots and reached its first one.
            patternInProgress = true;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        fingerX = x;
        fingerY = y;
    }

    /**
     * Adds the dot under x, y to the pattern if it is not in it yet, after the dot half way to it
     * from the last one, when the line jumps over one.
     *
     * @return the dot added, or null when none was.
     */
    private PatternCell detectAndAddHit(float x, float y) {
        PatternCell cell = cellAt(x, y);
        // Nothing is added outside every touch area or on a dot already used, so the finger may
        // cross used dots freely.
        if (cell == null || drawn[cell.row][cell.column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            // On the grid both distances lie between -2 and 2.
            int rowDistance = cell.row - last.row;
            int columnDistance = cell.column - last.column;
            // Only lines of even steps in both directions pass exactly over a dot.
            if (rowDistance % 2 == 0 && columnDistance % 2 == 0) {
                // From (0,0) to (2,2) both distances are 2, so (1,1) is added first. From (0,0) to
                // (0,2) the middle cell is (0,1). From (0,0) to (2,1) the column step is odd and
                // nothing is added. Both distances cannot be 0, since that cell would already be
                // drawn.
                int middleRow = last.row + rowDistance / 2;
                int middleColumn = last.column + columnDistance / 2;
                // A middle dot already in the pattern is not added again; the line just passes
                // over it.
                if (!drawn[middleRow][middleColumn]) {
                    addCell(PatternCell.of(middleRow, middleColumn));
                }
            }
        }
        // Added after any middle dot, so pattern keeps the order in which the line passes the
        // dots.
        addCell(cell);
        if (tactileFeedbackEnabled) {
            // The flags make the vibration happen whatever the view's and the system's haptic
            // settings say, once setTactileFeedbackEnabled allows it.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCell(PatternCell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    /**
     * @return the dot whose touch area, a circle of 0.35 of a cell around its centre, holds x, y.
     */
    private PatternCell cellAt(float x, float y) {
        // Before the first onSizeChanged the cells have no size and every touch misses.
        if (cellWidth <= 0 || cellHeight <= 0) {
            return null;
        }
        // With 90 px cells the radius is 31.5 px. That leaves 13.5 px along each cell edge, on the
        // axes through the centre, where no dot is hit.
        float radius = Math.min(cellWidth, cellHeight) * 0.35F;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                // Squared distances are compared, so no square root is needed.
                if (dx * dx + dy * dy <= radius * radius) {
                    return PatternCell.of(row, column);
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A disabled view draws everything at alpha 96 out of 255.
        int alpha = isEnabled() ? 255 : 96;
        boolean showPattern = !inStealthMode || displayMode == DisplayMode.Wrong;
        int patternColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        // With 90 px cells a dot's radius is 7.2 px, and a selected dot's is 1.6 times that, 11.52
        // px.
        float dotRadius = Math.min(cellWidth, cellHeight) * 0.08F;

        if (showPattern && !pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    path.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            if (patternInProgress) {
                path.lineTo(fingerX, fingerY);
            }
            pathPaint.setColor(patternColor);
            // The line uses three quarters of the dots' alpha: 191 when enabled, 72 when disabled.
            pathPaint.setAlpha(alpha * 3 / 4);
            canvas.drawPath(path, pathPaint);
        }

        // Dots are drawn after the line, so they sit on top of it.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // When the pattern is hidden, drawn dots are painted like the rest, so nothing
                // shows which were chosen.
                boolean selected = showPattern && drawn[row][column];
                dotPaint.setColor(selected ? patternColor : COLOR_DOT);
                dotPaint.setAlpha(alpha);
                canvas.drawCircle(centerX(column), centerY(row), selected ? dotRadius * 1.6F : dotRadius, dotPaint);
            }
        }
    }
}
