// Stand-in for ru.noties scrollable (not served): asks the inner content whether it can still scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
