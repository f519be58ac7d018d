package sx.education.callback;

import sx.education.bean.Vod;

/**
 * Implemented by the player activities so that an embedded fragment can read the Vod being played.
 */
public interface VodProvider {
    Vod getVod();
}
