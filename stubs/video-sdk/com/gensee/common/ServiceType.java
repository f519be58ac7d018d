// Stand-in for the video SDK's ServiceType.
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
