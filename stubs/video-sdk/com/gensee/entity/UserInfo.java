// Stand-in for the video SDK's UserInfo: the app only passes it around.
package com.gensee.entity;

public class UserInfo {
}
