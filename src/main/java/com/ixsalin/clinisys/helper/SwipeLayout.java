package com.ixsalin.clinisys.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A horizontal row whose last child (the delete button or its container) stays hidden until the
 * row is swiped to the left; a swipe to the right or close() hides it again. The other children
 * should share the width by weight so the revealed child finds room.
 */
public class SwipeLayout extends LinearLayout {

    private final int seuil;
    private float downX;
    private float downY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        seuil = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        close();
    }

    public void close() {
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setVisibility(View.GONE);
        }
    }

    private void open() {
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return suivreSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        suivreSwipe(ev);
        return true;
    }

    /**
     * Returns true once the move since ACTION_DOWN is a horizontal swipe past the threshold.
     */
    private boolean suivreSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > seuil && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (dx < 0) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
