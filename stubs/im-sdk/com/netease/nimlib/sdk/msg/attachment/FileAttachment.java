// Stand-in for the IM SDK's file attachment type (used as a class literal).
package com.netease.nimlib.sdk.msg.attachment;

public class FileAttachment {
}
