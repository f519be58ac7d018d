// Stand-in for the IM SDK's message model.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
    String getContent();
}
