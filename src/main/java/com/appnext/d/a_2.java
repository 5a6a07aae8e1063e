/*
 * A VideoView that reports playback changes to one optional listener: pause() and start() first
 * run the platform behaviour, then call onPause or onPlay. The listener is registered through a(),
 * a later call replaces it, and with no listener set the overrides act like the base class.
 */
package com.appnext.d;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public final class a_2 extends VideoView {
    public a_3 kD;

    public interface a_3 {
        void onPause();

        void onPlay();
    }

    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public a_2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public a_2(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public final void a(a_3 playbackListener) {
        this.kD = playbackListener;
    }

    @Override
    public final void pause() {
        super.pause();
        if (this.kD != null) {
            this.kD.onPause();
        }
    }

    @Override
    public final void start() {
        // The callback runs after the base call returns, so a listener sees the state after start
        // was requested.
        super.start();
        if (this.kD != null) {
            this.kD.onPlay();
        }
    }
}
