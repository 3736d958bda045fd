package com.galvitra.reversevideomakervideoreverse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range slider for the trim screen: two thumbs in milliseconds between 0 and the max value, and a
 * play marker that blocks dragging while the video plays.
 */
public class VideoSliceSeekBarH extends View
{
    public interface SeekBarChangeListener
    {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
    private SeekBarChangeListener listener;
    private int maxValue, leftProgress, rightProgress;
    // -1 while no play marker is shown
    private int playProgress = -1;
    private boolean sliceBlocked;
    // The thumb being dragged: 0 none, 1 left, 2 right
    private int selectedThumb;

    public VideoSliceSeekBarH(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener)
    {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getLeftProgress()
    {
        return leftProgress;
    }

    public int getRightProgress()
    {
        return rightProgress;
    }

    /** Moves the left thumb, kept within 0 and the right thumb, and tells the listener. */
    public void setLeftProgress(int ms)
    {
        leftProgress = Math.max(0, Math.min(ms, rightProgress));
        changed();
    }

    /** Moves the right thumb, kept within the left thumb and the max value, and tells the listener. */
    public void setRightProgress(int ms)
    {
        rightProgress = Math.min(maxValue, Math.max(ms, leftProgress));
        changed();
    }

    private void changed()
    {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    /** Shows the play marker at ms and blocks dragging until setSliceBlocked(false). */
    public void videoPlayingProgress(int ms)
    {
        playProgress = ms;
        sliceBlocked = true;
        invalidate();
    }

    public void removeVideoStatusThumb()
    {
        playProgress = -1;
        invalidate();
    }

    public void setSliceBlocked(boolean sliceBlocked)
    {
        this.sliceBlocked = sliceBlocked;
    }

    private float toX(int ms)
    {
        float track = getWidth() - 2 * thumbRadius;
        return thumbRadius + (maxValue > 0 ? track * ms / maxValue : 0);
    }

    private int toMs(float x)
    {
        float track = getWidth() - 2 * thumbRadius;
        return track > 0 ? Math.round((x - thumbRadius) * maxValue / track) : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both stand together, the side of the touch decides.
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                selectedThumb = toLeft < toRight || (toLeft == toRight && x < toX(leftProgress)) ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == 1) {
                    setLeftProgress(toMs(x));
                } else if (selectedThumb == 2) {
                    setRightProgress(toMs(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = 0;
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(0, 137, 123));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
        if (playProgress >= 0) {
            paint.setColor(Color.RED);
            canvas.drawLine(toX(playProgress), 0, toX(playProgress), getHeight(), paint);
        }
    }
}
