/*
 * A View that animates its filled width toward the latest progress value. setProgress records the
 * target, restarts from zero when the value drops, and starts a 300 ms ProgressAnimation given the
 * current and target values; onDraw fills currentProgress percent of the width.
 */
package com.drararia.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drararia.browser.R;

/**
 * A thin bar drawing currentProgress percent of its width; it fades out once loading reaches 100.
 */
public class AnimatedProgressBar extends View {
    /**
     * The last value passed to setProgress; a lower new value marks a new page.
     */
    int progress;
    /**
     * The percentage onDraw fills, from 0 to 100; 40 on a 1000 px wide bar fills 400 px.
     */
    int currentProgress;
    private final Paint paint = new Paint();

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.progress));
    }

    public void setProgress(int progress) {
        if (progress < this.progress) {
            // A new page: show the bar again from the start.
            animate().cancel();
            setAlpha(1F);
            setVisibility(VISIBLE);
            currentProgress = 0;
        }
        this.progress = progress;
        // Given the start value, the distance to cover and the target: going from 30 to 80 gives
        // 30, 50 and 80.
        ProgressAnimation animation = new ProgressAnimation(this, currentProgress, progress - currentProgress, progress);
        animation.setDuration(300);
        startAnimation(animation);
    }

    void fadeOut() {
        animate().alpha(0F).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE, so the bar keeps its height in the layout.
                setVisibility(INVISIBLE);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The division is by 100F, so the width is a float: currentProgress 1 on a 250 px bar
        // gives 2.5 px rather than 2.
        canvas.drawRect(0, 0, getWidth() * currentProgress / 100F, getHeight(), paint);
    }
}
