package com.syvevio.hollyshow;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Holds the app's custom permission names as string constants.
     */
    public static final class permission {
        /**
         * 自定义推送所需的权限
         */
        public static final String JPUSH_MESSAGE="com.syvevio.hollyshow.permission.JPUSH_MESSAGE";
    }
}
