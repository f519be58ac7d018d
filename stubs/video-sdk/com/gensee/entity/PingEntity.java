// Stand-in for the video SDK's PingEntity: the app only passes it around.
package com.gensee.entity;

public class PingEntity {
}
