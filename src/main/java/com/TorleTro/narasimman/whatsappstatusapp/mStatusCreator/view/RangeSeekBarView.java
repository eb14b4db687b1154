/*
 * Draws a bar with a shaded range between two draggable thumbs and turns touches into thumb values
 * in percent of the width. mThumbValues holds both values, and clampValue keeps start at or before
 * end on every change. Listeners get onCreate for each thumb once the view first has a width, then
 * onSeekStart, onSeek and onSeekStop during a drag; setThumbValue moves a thumb without any
 * callback. Values map to pixels through the current width, so a thumb keeps its percent when the
 * view is resized.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs, 0 = start and 1 = end. Values are positions in percent (0..100) of the
 * view's width.
 */
public class RangeSeekBarView extends View {

    public static final int THUMB_START = 0;
    public static final int THUMB_END = 1;

    /**
     * Index THUMB_START and THUMB_END; the two thumbs start at the ends of the bar.
     */
    private final float[] mThumbValues = {0f, 100f};
    private final List<OnRangeSeekBarListener> mListeners = new ArrayList<>();
    private final Paint mBarPaint = new Paint();
    private final Paint mRangePaint = new Paint();
    private final Paint mThumbPaint = new Paint();
    /**
     * 12 dp, turned into pixels with the display density.
     */
    private float mThumbWidth;
    /**
     * Thumb being dragged, or -1 when no drag is under way; MOVE, UP and CANCEL are ignored while
     * it is -1.
     */
    private int mCurrentThumb = -1;
    /**
     * Makes onSizeChanged report the starting values only once, at the first non-zero width, not
     * on later resizes.
     */
    private boolean mFirstRun = true;

    public RangeSeekBarView(@NonNull Context context) {
        this(context, null);
    }

    public RangeSeekBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbWidth = 12 * getResources().getDisplayMetrics().density;
        mBarPaint.setColor(Color.LTGRAY);
        mRangePaint.setColor(Color.argb(120, 37, 211, 102));
        mThumbPaint.setColor(Color.rgb(7, 94, 84));
        setFocusable(true);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        mListeners.add(listener);
    }

    /**
     * Moves a thumb without telling the listeners; the thumbs keep their order.
     */
    public void setThumbValue(int index, float value) {
        // Example: with the end at 40, setThumbValue(THUMB_START, 60) stores 40.
        mThumbValues[index] = clampValue(index, value);
        invalidate();
    }

    public float getThumbValue(int index) {
        return mThumbValues[index];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Listeners get the starting values here so they can turn them into positions without
        // waiting for a touch.
        if (mFirstRun && w > 0) {
            mFirstRun = false;
            for (int i = 0; i < mThumbValues.length; i++) {
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onCreate(this, i, mThumbValues[i]);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float barTop = height / 3f;
        float barBottom = height * 2 / 3f;
        canvas.drawRect(0, barTop, width, barBottom, mBarPaint);
        float startX = valueToX(mThumbValues[THUMB_START]);
        float endX = valueToX(mThumbValues[THUMB_END]);
        canvas.drawRect(startX, 0, endX, height, mRangePaint);
        for (float value : mThumbValues) {
            float x = valueToX(value);
            // Each thumb is centred on its value but held inside the view, so a thumb at 0 or 100
            // is drawn whole instead of half cut off.
            float left = Math.max(0, Math.min(width - mThumbWidth, x - mThumbWidth / 2));
            canvas.drawRect(left, 0, left + mThumbWidth, height, mThumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only chooses the thumb; it moves on MOVE or UP.
                mCurrentThumb = nearestThumb(x);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeekStart(this, mCurrentThumb, mThumbValues[mCurrentThumb]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentThumb == -1) {
                    return false;
                }
                moveThumb(mCurrentThumb, x);
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeek(this, mCurrentThumb, mThumbValues[mCurrentThumb]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentThumb == -1) {
                    return false;
                }
                int index = mCurrentThumb;
                mCurrentThumb = -1;
                // On CANCEL the thumb stays where the last MOVE left it; only UP applies the final
                // x.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveThumb(index, x);
                }
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeekStop(this, index, mThumbValues[index]);
                }
                return true;
        }
        return false;
    }

    private void moveThumb(int index, float x) {
        // Example: width 400 and x 100 give 25; a touch left of the view or past its right edge is
        // clamped to 0..100 and to the other thumb.
        mThumbValues[index] = clampValue(index, x * 100f / getWidth());
        invalidate();
    }

    // the start stays at or before the end and the other way round
    private float clampValue(int index, float value) {
        float min = index == THUMB_START ? 0f : mThumbValues[THUMB_START];
        float max = index == THUMB_START ? mThumbValues[THUMB_END] : 100f;
        return Math.max(min, Math.min(max, value));
    }

    private int nearestThumb(float x) {
        float startDistance = Math.abs(x - valueToX(mThumbValues[THUMB_START]));
        float endDistance = Math.abs(x - valueToX(mThumbValues[THUMB_END]));
        // Distances are also equal when the touch lies exactly midway between two separate thumbs;
        // that touch is right of the start, so the end thumb is chosen.
        if (startDistance == endDistance) {
            // both thumbs on one spot: the side of the touch decides
            return x < valueToX(mThumbValues[THUMB_START]) ? THUMB_START : THUMB_END;
        }
        return startDistance < endDistance ? THUMB_START : THUMB_END;
    }

    private float valueToX(float value) {
        // Example: width 400 and value 25 give x 100.
        return value * getWidth() / 100f;
    }
}
