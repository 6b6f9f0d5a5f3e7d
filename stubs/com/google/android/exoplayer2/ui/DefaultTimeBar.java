/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.DefaultTimeBar), with the fields the app's
 * code uses: seekBounds is the seek bar's bounds and scrubberScale the scrubber scale (1 full size,
 * 0 hidden), animated by
 * app.ui.listeners.TimeBarAnimatorListener. It draws the bar and the scrubber.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Draws a dim bar across seekBounds and a white scrubber sized by scrubberScale. Unlike
 * ExoPlayer's DefaultTimeBar, the scrubber always sits at the bar's left edge, touch never seeks,
 * and no played or buffered part is drawn.
 */
public class DefaultTimeBar extends View {

    public static final int DEFAULT_BAR_HEIGHT_DP = 4;
    public static final int DEFAULT_SCRUBBER_DIAMETER_DP = 12;

    public final Rect seekBounds = new Rect();
    public float scrubberScale = 1.0f;

    private final Paint barPaint = new Paint();
    private final Paint scrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;
    private final int scrubberRadius;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = Math.round(DEFAULT_BAR_HEIGHT_DP * density);
        scrubberRadius = Math.round(DEFAULT_SCRUBBER_DIAMETER_DP * density / 2);
        barPaint.setColor(0x33FFFFFF);
        scrubberPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(scrubberRadius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        seekBounds.set(getPaddingLeft() + scrubberRadius, 0, w - getPaddingRight() - scrubberRadius, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int barTop = seekBounds.centerY() - barHeight / 2;
        canvas.drawRect(seekBounds.left, barTop, seekBounds.right, barTop + barHeight, barPaint);
        float radius = scrubberRadius * scrubberScale;
        if (radius > 0) {
            canvas.drawCircle(seekBounds.left, seekBounds.centerY(), radius, scrubberPaint);
        }
    }
}
