package com.yc.clearclearhappy.shuduku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CreateShudukuTest {
    private final CreateShuduku shuduku = new CreateShuduku();

    /** Every cell holds a digit that the rule accepts in its row, column and box. */
    static void assertSolved(int[][] board) {
        CreateShuduku rule = new CreateShuduku();
        for (int row = 0; row < 9; row++)
            for (int col = 0; col < 9; col++)
                assertTrue(board[row][col] > 0 && rule.isValid(row, col, board[row][col], board));
    }

    @Test
    public void blanksExactlyTheAskedNumberOfCellsOfASolution() {
        assertSolved(shuduku.setSudokuArray(0));
        for (int[] row : shuduku.setSudokuArray(81))
            for (int value : row)
                assertEquals(0, value);
        assertThrows(IllegalArgumentException.class, () -> shuduku.setSudokuArray(82));
    }

    @Test
    public void isValidRefusesARepeatInTheRowColumnOrBoxButNotTheCellItself() {
        assertFalse(validWithFiveAt(0, 8));
        assertFalse(validWithFiveAt(8, 0));
        assertFalse(validWithFiveAt(2, 2));
        assertTrue(validWithFiveAt(0, 0));
        assertTrue(validWithFiveAt(3, 3));
    }

    /** Whether 5 may stand at the top-left cell when the only other 5 is at (row, col). */
    private boolean validWithFiveAt(int row, int col) {
        int[][] board = new int[9][9];
        board[row][col] = 5;
        return shuduku.isValid(0, 0, 5, board);
    }
}
