/*
 * Builds a random, fully solved 9x9 Sudoku grid by randomized backtracking, then blanks a chosen
 * number of cells to make a puzzle. setSudokuArray is the entry point. It calls getSudokuArray,
 * which resets the shared currentArray and resultArray and runs backTrackShuduku from cell 0. The
 * recursion fills currentArray in place and copies it into resultArray once all 81 cells hold
 * digits with no conflict. Callers also use isValid on its own to check one placement against a
 * board.
 */
package com.yc.clearclearhappy.shuduku;

import java.util.ArrayList;
import java.util.Random;

public class CreateShuduku
{
    private final int ROWS = 9,COLS=9;
    private int resultArray[][];
    private int currentArray[][];
    /**
     * Sudoku数独游戏校验函数
     * 本函数可根据现有行列校验数据，返回true（正确）或false（错误）
     * @param row：待校验的行号
     * @param col：待校验的列号
     * @param value：待校验的数值
     * @param array：待校验的数独游戏数组
     */
    public boolean isValid(int row, int col, int value, int[][] array)
    {
        // 首先校验所在列是否正确
        for (int i = 0; i < ROWS; i++)
            if (i != row)
                if (array[i][col] == value)
                    return false;
        // 然后校验所在行是否正确
        for (int j = 0; j < COLS; j++)
            if (j != col)
                if (array[row][j] == value)
                    return false;
        // 最后校验所在宫格是否正确
        int gongX = row / 3 * 3;
        // Integer division rounds down to the box's first index: col 7 gives 7/3*3 = 6, so the box
        // spans columns 6 to 8, and gongX comes from row the same way.
        int gongY = col / 3 * 3;
        for (int i = gongX; i < gongX+3; i++) {
            // The cell itself is skipped, so a board that already holds value at (row, col) still
            // passes; only other cells count as clashes.
            for(int j = gongY;j<gongY+3;j++)
                if ((i != row)||(j!=col) )
                    if (array[i][j] == value)
                        return false;
        }
        return true;
    }
    /**
     * Sudoku数独游戏回溯生成算法
     * 本函数可根据现有的棋盘，随机向前搜索生成一个数独游戏数组
     * @param i：游戏数组的偏移量（格子序号），从此格开始继续生成
     */
    private void backTrackShuduku(int i)
    {
        // Past the last cell (index 81), the whole board is rechecked, and only a board with no
        // zero and no conflict is copied into resultArray; the copy keeps the solution after
        // backtracking clears currentArray.
        if (i == ROWS * COLS) {
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < COLS; col++) {
                    if ((currentArray[row][col] == 0) || (!isValid(row, col, currentArray[row][col], currentArray))) {
                        return;
                    }
                }
            }
            resultArray = new int[ROWS][COLS];
            for (int row = 0; row < ROWS; row++)
                for (int col = 0; col < COLS; col++)
                    resultArray[row][col] = currentArray[row][col];
        }
        // A non-null resultArray means a solution exists, so every pending recursion level stops
        // here instead of searching further.
        if (resultArray != null) {
            return;
        }
        // Cells are numbered row by row: i = 40 gives row 4, col 4.
        int row = i / ROWS;
        int col = i % COLS;

        // A non-zero cell is treated as already fixed and is not changed.
        if (currentArray[row][col] > 0) {
            backTrackShuduku(i + 1);
        }else {
            // Digits 1 to 9 are drawn in random order without repeats, so each digit is tried at
            // most once for this cell.
            ArrayList<Integer> list = new ArrayList<>();
            for (int j = 1; j <= ROWS; j++)
                list.add(j);
            for (int j = 0, position = 0; j < COLS; j++) {
                //随机生成数值并校验其正确性
                final Random random = new Random();
                position = random.nextInt(list.size());
                int value = list.get(position);
                currentArray[row][col] = value;
                list.remove(position);
                if (isValid(row, col, value, currentArray))
                    backTrackShuduku(i + 1);
            }
            // Once all nine digits are exhausted, the cell is cleared so the previous level can
            // try its next digit.
            currentArray[row][col] = 0; // 错误则回溯复位
        }
    }

    /**
     * Sudoku数独游戏构建
     * 本函数生成一个完整的数独游戏数组并返回，失败时返回null。
     */
    private int[][] getSudokuArray()
    {
        // 重新生成，则将阵列复位，并将resultArray清空。
        currentArray = new int[ROWS][COLS];
        resultArray = null;

        // 最多尝试三次生成
        for (int i = 0; i < 3; i++) {
            // 调用递归函数为棋盘中的某些方格内填充数值
            backTrackShuduku(0);
            if (resultArray != null) {
                // The field itself is returned, not a copy; setSudokuArray then zeroes cells in
                // it.
                return resultArray;
            }
        }
        return null;
    }
    // 生成数独后随机挖去spaceNum个格子（置为0）
    public int[][] setSudokuArray(int spaceNum){
        int[][] sArr=getSudokuArray();
        if(sArr==null)
            return null;
        // The list holds cell indices 0 to 80, and removing each picked index keeps the blanked
        // cells distinct, so exactly spaceNum cells become 0; a spaceNum above 81 empties the list
        // and nextInt(0) throws IllegalArgumentException.
        ArrayList<Integer> list=new ArrayList<>();
        for (int row=0;row<ROWS;row++)
            for(int col=0;col<COLS;col++){
                list.add(row*COLS+col);
            }
        final Random random = new Random();
        for (int i=0,position=0;i<spaceNum;i++){
            position=random.nextInt(list.size());
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int rowcol=list.get(position);
            // Index 30 maps to row 3, col 3.
            int row=rowcol/ROWS;
            int col=rowcol%COLS;
            sArr[row][col]=0;
            list.remove(position);
        }
        return sArr;
    }
}
