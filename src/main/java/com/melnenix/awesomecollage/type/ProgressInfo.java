/*
 * Mutable current and total counts, e.g. 3 of 10, for progress display.
 */
package com.melnenix.awesomecollage.type;

public class ProgressInfo {
    public int cur;
    public int total;

    public ProgressInfo(int cur, int total) {
        this.cur = cur;
        this.total = total;
    }
}
