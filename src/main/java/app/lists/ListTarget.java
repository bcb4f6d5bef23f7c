/*
 * Single-method callback taking an item position and its payload.
 */
package app.lists;

/**
 * Takes an update of the item at a position.
 */
public interface ListTarget {
    void update(int position, Object payload);
}
