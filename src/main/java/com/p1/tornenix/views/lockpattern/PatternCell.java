/*
 * Keeps the nine cells of the grid in a static 3x3 table filled once when the class loads, and of
 * hands back entries of that table, so equal positions always give the identical object and cells
 * can be compared with == or used as map keys without equals or hashCode.
 */
package com.p1.tornenix.views.lockpattern;

/**
 * One dot of the 3x3 lock pattern grid. Each of the nine cells exists once, so two cells with the
 * same row and column are the same object.
 */
public final class PatternCell {
    private static final PatternCell[][] cells = new PatternCell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                cells[row][column] = new PatternCell(row, column);
            }
        }
    }

    /**
     * 0 to 2, top to bottom.
     */
    public final int row;

    /**
     * 0 to 2, left to right.
     */
    public final int column;

    /**
     * Private, so the static block is the only place cells are made and the table holds every
     * instance there will ever be.
     */
    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * @return the cell at row and column, each 0 to 2; any other value throws
     *         ArrayIndexOutOfBoundsException.
     */
    public static PatternCell of(int row, int column) {
        return cells[row][column];
    }

    @Override
    public String toString() {
        return "(row=" + row + ",column=" + column + ")";
    }
}
