// Stand-in for the IM SDK's message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, file, robot, tip, notification
}
