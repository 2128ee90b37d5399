/*
 * Hosts the game screen and connects a rating bar, a chronometer and ten keypad buttons to
 * ShudukuView. Choosing a rating builds a new puzzle, restarts the timer and sets running. Each
 * key press writes a digit into the selected cell through setKeyValue, then checks isSuccess; on a
 * win the timer stops and running is cleared. Keys do nothing until the first rating is chosen.
 */
package com.yc.clearclearhappy.shuduku;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yc.clearclearhappy.R;

public class MainActivity extends Activity {

    private ShudukuView drawShuduku;
    private TextView textView;
    private RatingBar ratingBtn;
    private Chronometer timeView;
    private View btnKeys[];
    private boolean running = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this has to
        // run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置窗口满屏
        setContentView(R.layout.activity_main);

        drawShuduku = findViewById(R.id.shudukuView1);
        textView = findViewById(R.id.textView1);
        ratingBtn = findViewById(R.id.ratingBar1);
        timeView=findViewById(R.id.timer);
        btnKeys=getKeys();

        ratingBtn.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBtn = findViewById(R.id.ratingBar1);
                ratingBtn.setRating(rating);
                textView.setText("您选择的难度系数："+rating+"颗星");
                // Stars map to blank cells as rating*10+10: 2.5 stars gives 35 blanks and 0 stars
                // gives 10.
                drawShuduku.setShudukuSpaceNums((int)(rating*10)+10);

                timeView.setBase(SystemClock.elapsedRealtime());
                // This runs right after setBase, so hour is always 0 and the format shows a fixed
                // 00 before the chronometer's own elapsed time.
                int hour = (int) ((SystemClock.elapsedRealtime() - timeView.getBase()) / 1000 / 60);
                timeView.setFormat("开始计时：0"+hour+":%s");
                timeView.start();
                running=true;
            }
        });

        for(int i=0;i<btnKeys.length;i++) {
            // Index 9 (keypad_10) maps to 0, which setKeyValue always accepts and which clears the
            // cell; indices 0 to 8 give digits 1 to 9.
            final int value = ((i+1)>9)?0:i+1;
            btnKeys[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // running is false before any rating and after a win, so keys do nothing then.
                    if(running) {
                        // False means the digit clashes with the selected cell's row, column or
                        // box; true is also returned when no cell is selected.
                        if(!drawShuduku.setKeyValue(value)) {
                            showMessage(value + "重复，请重新输入");
                        } else if(drawShuduku.isSuccess()){
                            timeView.stop();
                            running=false;
                            showMessage("恭喜！您已过关");
                        }
                    }
                }
            });
        }
    }

    private View[] getKeys()
    {
        // Order matters: onCreate gives the button at position i the digit i+1, and the last
        // button gives 0.
        return new View[]{
                findViewById(R.id.keypad_1),
                findViewById(R.id.keypad_2),
                findViewById(R.id.keypad_3),
                findViewById(R.id.keypad_4),
                findViewById(R.id.keypad_5),
                findViewById(R.id.keypad_6),
                findViewById(R.id.keypad_7),
                findViewById(R.id.keypad_8),
                findViewById(R.id.keypad_9),
                findViewById(R.id.keypad_10)};
    }

    private void showMessage(String str){
        new AlertDialog.Builder(this).setTitle("提示").setMessage(str).setPositiveButton("确定", null).show();
    }
}
