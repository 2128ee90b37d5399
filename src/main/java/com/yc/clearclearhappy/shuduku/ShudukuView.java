/*
 * Custom view that shows a puzzle from CreateShuduku, lets the player pick a blank cell by touch
 * and fills it from the keypad. setShudukuSpaceNums builds a new puzzle into originalArray and
 * copies it into currentArray. onTouchEvent marks one blank in originalArray, setKeyValue writes
 * into currentArray at that marked cell, and onDraw paints the grid, the highlight and the digits
 * from both arrays. onSizeChanged sets the cell size, which drawing and touch mapping share.
 */
package com.yc.clearclearhappy.shuduku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yc.clearclearhappy.R;

/**
 * Draws and edits the board. originalArray holds the puzzle: a value above 0 is a given digit, 0 a
 * blank, and -1 the one selected blank. currentArray holds what the player sees.
 */
public class ShudukuView extends View {
    private final CreateShuduku shuduku = new CreateShuduku();
    private int originalArray[][];
    private int currentArray[][];
    private float width,height;

    public ShudukuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero blanks gives a fully solved board, so no cell can be selected until a rating is
        // chosen, because every touch lands on a given digit.
        setShudukuSpaceNums(0);
    }
    public void setShudukuSpaceNums(int spaceNums){
        originalArray = shuduku.setSudokuArray(spaceNums);
        currentArray=new int [9][9];
        // Rows are cloned so player entries change currentArray only, never the given digits in
        // originalArray.
        for(int i=0;i<originalArray.length;i++)
            currentArray[i] = originalArray[i].clone();
        invalidate();
    }
    public boolean setKeyValue(int value) {
        // At most one cell holds -1, because onTouchEvent clears older marks first. The check runs
        // against currentArray, so earlier player entries count as conflicts too.
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (originalArray[row][col] == -1){
                    if((value==0)||(shuduku.isValid(row,col,value,currentArray))){
                        currentArray[row][col]=value;
                        invalidate();
                        return true;
                    }else
                        return false;
                }
            }
        }
        // With no selected cell nothing changes, but true is returned, so the caller shows no
        // error.
        return true;
    }

    /**
     * Only empty cells are checked; setKeyValue rejects conflicts at entry time, so a full board
     * counts as solved.
     */
    public boolean isSuccess() {
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (currentArray[row][col] == 0)
                    return false;
            }
        }
        return true;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = (w / 9F);
        height = (h / 9F);
        // Cells are made square from the smaller side: a 1080x1400 view gives 120 for both.
        width = height = Math.min(width, height);
        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.shuduku_background, null));
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), p);
        drawLine(canvas);
        drawBackGround(canvas);
        drawString(canvas);
        super.onDraw(canvas);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pixel to cell: x = 250 with 120-pixel cells gives column 2.
                int x = (int)(event.getX() / width);
                int y = (int)(event.getY() / height);
                if (y >= 0 && x >= 0 && y < 9 && x < 9) {
                    // Given digits can't be selected, and returning false leaves the event
                    // unconsumed.
                    if (originalArray[y][x] > 0)
                        return false;
                    // Any earlier selection (-1) is reset to 0 so only one cell stays marked;
                    // given digits above 0 are untouched.
                    for(int row=0;row<9;row++)
                        for(int col=0;col<9;col++) {
                            if (originalArray[row][col]<=0)
                                originalArray[row][col] = 0;
                        }
                    originalArray[y][x] = -1;
                    invalidate();
                    return true;
                }
                return false;
            default:
                return super.onTouchEvent(event);
        }
    }
    private void drawLine(Canvas canvas) {
        for (int i = 0; i <= 9; i++) {
            Paint p = new Paint();
            if (i % 3 == 0) {
                p.setColor(Color.DKGRAY);
            } else  {
                p.setColor(Color.LTGRAY);
            }
            canvas.drawLine(0, i * height, 9 * width, i * height, p);
        }
        for (int i = 0; i <= 9; i++) {
            Paint p = new Paint();
            if (i % 3 == 0) {
                p.setColor(Color.DKGRAY);
            } else  {
                p.setColor(Color.LTGRAY);
            }
            canvas.drawLine(i * width, 0, i * width, 9 * height, p);
        }
    }

    private void drawBackGround(Canvas canvas) {
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (originalArray[row][col]==-1){
                    // The highlight is inset 1 pixel on each side so it doesn't cover the grid
                    // lines.
                    float cx = 1 + col * width;
                    float cy = 1 + row * height;
                    Paint p = new Paint();
                    int lemonChiffon = Color.rgb(255, 250, 205);
                    p.setColor(lemonChiffon);
                    canvas.drawRect(cx, cy, cx+width-2, cy+height-2, p);
                }
            }
        }
    }

    private void drawString(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(height * 0.75f);
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = p.getFontMetrics();
        float x = width / 2;
        // Ascent is negative and descent positive, so subtracting half their sum centers the
        // glyphs vertically; Align.CENTER with x handles the horizontal centering.
        float y = height / 2 - (fm.ascent + fm.descent) / 2;
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                // Given digits draw black, and cells the player fills draw green.
                if(originalArray[row][col]>0)
                    p.setColor(Color.BLACK);
                else
                    p.setColor(Color.GREEN);
                // Zero cells draw as an empty string; currentArray never holds -1, because only
                // originalArray is marked.
                String s="";
                if(currentArray[row][col]>0)
                    s+=currentArray[row][col];
                canvas.drawText(
                        s,
                        col * width + x,
                        row * height + y,
                        p
                );
            }
        }
    }
}
