/*
 * Drives the real Sudoku activity under Robolectric through its rating bar, keypad buttons and
 * touches on the board view, then checks the results by reading the view's private int arrays
 * through reflection. Before each test a fresh activity is opened from the launcher intent.
 * Helpers locate cells by scanning currentArray, solve the shown grid by backtracking with the
 * game's own validity rule, and sample colours by drawing the board into a bitmap.
 */
package com.yc.clearclearhappy.shuduku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yc.clearclearhappy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The solver uses this rule, so its answers pass the same row, column and box check that the
     * game applies.
     */
    private final CreateShuduku rule = new CreateShuduku();
    private Activity activity;
    private ShudukuView board;

    @Before
    public void open() throws Exception {
        // The activity is taken all the way to visible, so the board has a real size for touches
        // and drawing.
        activity = GameLauncher.open().get();
        board = activity.findViewById(R.id.shudukuView1);
    }

    @Test
    public void startsFullScreenWithAFullBoardAndIdleKeys() throws Exception {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // currentArray is the view's live field and is changed in place, so a copy is needed to
        // see whether key 10 changed anything while no cell is selected.
        int[][] before = copy(array("currentArray"));
        CreateShudukuTest.assertSolved(before);
        key(10);
        assertArrayEquals(before, array("currentArray"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void choosingADifficultyBuildsAPuzzleAndStartsTheTimer() throws Exception {
        rate(2.5f);
        assertEquals("您选择的难度系数：2.5颗星", text(R.id.textView1));
        // These counts fix the difficulty mapping at two points: 2.5 stars gives 35 blanks, and 0
        // stars gives 10.
        assertEquals(35, blanks());
        // Running the main looper 3.5 seconds forward lets the timer tick three whole seconds.
        idle(3500);
        assertEquals("开始计时：00:00:03", text(R.id.timer));
        rate(0);
        assertEquals(10, blanks());
    }

    @Test
    public void aSelectedBlankTakesValidDigitsAndIsCleared() throws Exception {
        rate(0.5f);
        // current stays the live array, so later asserts see the view's edits, while before holds
        // the untouched state.
        int[][] current = array("currentArray"), before = copy(current);
        int[] given = find(1), blank = find(0);
        touch(given);
        key(10);
        assertArrayEquals(before, current);
        touch(blank);
        // The test expects the view to mark a touched blank with -1 in originalArray.
        assertEquals(-1, array("originalArray")[blank[0]][blank[1]]);
        // The largest digit already in the blank's row is bound to repeat there when that row has
        // any given. valid is the solver's digit for that cell.
        int repeat = 0, valid = solution()[blank[0]][blank[1]];
        for (int value : current[blank[0]])
            repeat = Math.max(repeat, value);
        key(repeat);
        assertEquals(repeat + "重复，请重新输入", message());
        assertEquals(0, current[blank[0]][blank[1]]);
        key(valid);
        assertEquals(valid, current[blank[0]][blank[1]]);
        key(10);
        assertEquals(0, current[blank[0]][blank[1]]);
    }

    @Test
    public void fillingTheLastBlankWinsAndStopsTheGame() throws Exception {
        rate(0.5f);
        int[][] solution = solution();
        // find is run again after every entry, and the loop ends when it returns null. The
        // solution is computed once up front, so each key gives the solver's digit.
        for (int[] blank = find(0); blank != null; blank = find(0)) {
            touch(blank);
            key(solution[blank[0]][blank[1]]);
        }
        assertEquals("恭喜！您已过关", message());
        String time = text(R.id.timer);
        // The timer text staying the same after idle time shows that the win stopped the clock.
        idle(3500);
        assertEquals(time, text(R.id.timer));
        key(10);
        assertEquals(0, blanks());
    }

    @Test
    public void theSelectedCellIsHighlighted() throws Exception {
        rate(0.5f);
        int[] given = find(1), blank = find(0);
        touch(blank);
        int highlight = Color.rgb(255, 250, 205);
        assertEquals(highlight, pixelInCorner(blank));
        assertNotEquals(highlight, pixelInCorner(given));
    }

    private void rate(float stars) {
        ((RatingBar) activity.findViewById(R.id.ratingBar1)).setRating(stars);
    }

    private void key(int number) {
        int id = activity.getResources().getIdentifier("keypad_" + number, "id", activity.getPackageName());
        activity.findViewById(id).performClick();
    }

    private float cell() {
        // Cells are square, with a side of one ninth of the shorter edge: a 900 by 1080 view gives
        // 100 px cells.
        return Math.min(board.getWidth(), board.getHeight()) / 9f;
    }

    private void touch(int[] cell) {
        // Aims at the cell's centre: row 1, col 2 with 100 px cells gives x=250, y=150.
        float x = (cell[1] + 0.5f) * cell(), y = (cell[0] + 0.5f) * cell();
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private int pixelInCorner(int[] cell) {
        // The sample point is 3 px inside the cell's top-left corner, so it lies in the cell and
        // not on its edge.
        return GameLauncher.draw(board).getPixel((int) (cell[1] * cell()) + 3, (int) (cell[0] * cell()) + 3);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private int[][] array(String name) throws Exception {
        // getDeclaredField reaches private fields, and setAccessible is needed before get can read
        // them.
        Field field = ShudukuView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (int[][]) field.get(board);
    }

    private static int[][] copy(int[][] array) {
        int[][] copy = new int[9][];
        for (int row = 0; row < 9; row++)
            copy[row] = array[row].clone();
        return copy;
    }

    /** The first cell that is blank (0) or given (1) on the board, as {row, col}, or null. */
    private int[] find(int given) throws Exception {
        int[][] current = array("currentArray");
        for (int row = 0; row < 9; row++)
            for (int col = 0; col < 9; col++)
                if ((current[row][col] > 0 ? 1 : 0) == given)
                    return new int[] {row, col};
        return null;
    }

    private int blanks() throws Exception {
        int count = 0;
        for (int[] row : array("currentArray"))
            for (int value : row)
                if (value == 0)
                    count++;
        return count;
    }

    private int[][] solution() throws Exception {
        int[][] board = copy(array("currentArray"));
        assertTrue(solve(board, 0));
        return board;
    }

    /**
     * cell is a row-major index from 0 to 80; for example cell 10 is row 1, col 1.
     */
    private boolean solve(int[][] board, int cell) {
        if (cell == 81)
            return true;
        int row = cell / 9, col = cell % 9;
        if (board[row][col] != 0)
            return solve(board, cell + 1);
        for (int value = 1; value <= 9; value++)
            if (rule.isValid(row, col, value, board)) {
                board[row][col] = value;
                if (solve(board, cell + 1))
                    return true;
            }
        // Clearing the cell on failure lets the caller try its next value; a leftover digit would
        // make isValid refuse valid choices.
        board[row][col] = 0;
        return false;
    }
}
