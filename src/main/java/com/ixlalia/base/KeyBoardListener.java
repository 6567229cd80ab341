package com.ixlalia.base;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * adjustResize does nothing in immersive full screen, so this shrinks the view to the part of the
 * window the soft keyboard leaves visible, and gives it back its size when the keyboard hides.
 */
public class KeyBoardListener {
    /**
     * Also fit the width to the visible frame while the keyboard is up.
     */
    public static boolean isChangeWidth;

    private View mView;
    private int mWidth;
    private int mHeight;
    private int mLastVisibleHeight = -1;

    public void init(View view, int width, int height) {
        mView = view;
        mWidth = width;
        mHeight = height;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    void onLayout() {
        Rect frame = new Rect();
        mView.getWindowVisibleDisplayFrame(frame);
        int visibleHeight = frame.height();
        // Resizing triggers another layout pass; only a change of the visible frame is acted on.
        if (visibleHeight == mLastVisibleHeight) return;
        mLastVisibleHeight = visibleHeight;
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (params == null) return;
        // Less than a quarter of the height hidden is taken to be bars, not the keyboard.
        if (mHeight - visibleHeight > mHeight / 4) {
            params.height = visibleHeight;
            if (isChangeWidth) params.width = frame.width();
        } else {
            params.width = mWidth;
            params.height = mHeight;
        }
        mView.requestLayout();
    }
}
