// Stand-in for the IM SDK's team model.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();
}
