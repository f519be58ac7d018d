// Stand-in for the IM UI kit's base activity helper: the stand-in opens no kit activities to clear.
package com.netease.nim.uikit.common.activity;

public class UI {
    public static void clearActivity() {
    }
}
