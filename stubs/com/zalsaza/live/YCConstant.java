// Stand-in for the live media SDK's constants (not served): called members only.
package com.zalsaza.live;

public class YCConstant {
    public enum ScaleMode {
        AspectFit,
        ClipToBounds,
        FillParent
    }
}
