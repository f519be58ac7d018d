// Stand-in for the video SDK's VodObject: the app only passes it around.
package com.gensee.entity;

public class VodObject {
}
