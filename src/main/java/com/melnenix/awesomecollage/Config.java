/*
 * Collage canvas size in pixels: 1080 wide by 1920 tall, a portrait 9:16 frame.
 */
package com.melnenix.awesomecollage;

public class Config {
    public static final int COLLAGE_CANVAS_WIDTH = 1080;
    public static final int COLLAGE_CANVAS_HEIGHT = 1920;
}
