// Stand-in for the video SDK's PayInfo: the app only passes it around.
package com.gensee.entity;

public class PayInfo {
}
