// Stand-in for the fuzzproductions rating bar (com.fuzzproductions:ratingbar, not on a Maven registry):
// 5 stars set by touch in whole steps, drawn filled (rated) or outlined (not rated).
package com.fuzzproductions.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
    private static final int MAX = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private OnRatingBarChangeListener listener;
    private float rating;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC107);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * MAX, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / MAX;
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < MAX; i++) {
            star.reset();
            // 10 points, alternating outer and inner radius, starting at the top
            for (int point = 0; point < 10; point++) {
                double angle = Math.PI * point / 5 - Math.PI / 2;
                float distance = point % 2 == 0 ? radius : radius * 0.4f;
                float x = cell * (i + 0.5f) + (float) (distance * Math.cos(angle));
                float y = getHeight() / 2f + (float) (distance * Math.sin(angle));
                if (point == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setStyle(i < rating ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = Math.max(1, Math.min(MAX, (float) Math.ceil(event.getX() * MAX / getWidth())));
        if (value != rating) {
            rating = value;
            invalidate();
            if (listener != null) {
                listener.onRatingChange(true, rating);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChange(boolean changed, float rating);
    }
}
