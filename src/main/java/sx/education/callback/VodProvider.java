package sx.education.callback;

import sx.education.bean.Vod;

/**
 * Single callback that returns a Vod when onReplySubmitted is invoked.
 */
public interface VodProvider {
    Vod onReplySubmitted();
}
