// Stand-in for the IM UI kit's file message view holder (used as a class literal).
package com.netease.nim.uikit.session.viewholder;

public class MsgViewHolderFile {
}
