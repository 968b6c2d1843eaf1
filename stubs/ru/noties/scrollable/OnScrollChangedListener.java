// Stand-in for ru.noties scrollable (not served): told of every scroll of the ScrollableLayout.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
