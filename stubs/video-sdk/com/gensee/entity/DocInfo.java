// Stand-in for the video SDK's DocInfo: the app only passes it around.
package com.gensee.entity;

public class DocInfo {
}
