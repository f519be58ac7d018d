// Stand-in for the video SDK's PlaySpeed.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL(100), SPEED_125(125), SPEED_150(150), SPEED_200(200);

    final int percent;

    PlaySpeed(int percent) {
        this.percent = percent;
    }
}
