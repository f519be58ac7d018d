// Stand-in for the IM UI kit's thumbnail view holder base: a fixed thumbnail edge.
package com.netease.nim.uikit.session.viewholder;

public class MsgViewHolderThumbBase {
    public static int getImageMaxEdge() {
        return 400;
    }
}
