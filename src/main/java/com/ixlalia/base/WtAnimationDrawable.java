package com.ixlalia.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

/**
 * An AnimationDrawable that reports the end of a one-shot run: once the last frame has been shown
 * for its duration, the listener is called once.
 */
public class WtAnimationDrawable extends AnimationDrawable {

    public interface AnimationFinishListener {
        void onAnimationFinish();
    }

    private AnimationFinishListener mListener;
    /**
     * Set by start(), cleared when the end is reported or by stop().
     */
    private boolean mStarted;

    private final Runnable mFinish = () -> {
        if (mStarted) {
            mStarted = false;
            if (mListener != null) mListener.onAnimationFinish();
        }
    };

    public void setAnimationFinishListener(AnimationFinishListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        // A run already going (or a finished one-shot not yet stopped) is not restarted by the
        // framework, so only a real start arms the report.
        if (!isRunning()) mStarted = true;
        super.start();
    }

    @Override
    public void stop() {
        mStarted = false;
        super.stop();
        unscheduleSelf(mFinish);
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        if (mStarted && isOneShot() && index == getNumberOfFrames() - 1) {
            scheduleSelf(mFinish, SystemClock.uptimeMillis() + getDuration(index));
        }
        return changed;
    }
}
