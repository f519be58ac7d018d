// Stand-in for the video SDK's GenseeConfig: a flag the app sets and nothing reads.
package com.gensee.common;

public class GenseeConfig {
    public static boolean isNeedChatMsg;
}
