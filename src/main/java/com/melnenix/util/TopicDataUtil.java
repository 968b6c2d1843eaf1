/*
 * Returns a fresh mutable list of three topic tags in a fixed order on each call, so a caller may
 * change it freely.
 */
package com.melnenix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 开播可选的话题；户外、舞动青春、学堂为横屏直播
 */
public class TopicDataUtil {

    public static List<String> getTopicData() {
        List<String> topics = new ArrayList<String>();
        topics.add("#户外#");
        topics.add("#舞动青春#");
        topics.add("#学堂#");
        return topics;
    }
}
