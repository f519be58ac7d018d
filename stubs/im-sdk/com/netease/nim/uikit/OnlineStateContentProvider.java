// Stand-in for the IM UI kit's online state text provider interface.
package com.netease.nim.uikit;

public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);

    String getDetailDisplay(String account);
}
