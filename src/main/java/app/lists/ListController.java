/*
 * Holds a ListTarget; a test shows a task calling update on it with a position and payload.
 */
package app.lists;

/**
 * Drives a list; its updates go to target.
 */
public final class ListController {
    public final ListTarget target;

    public ListController(ListTarget target) {
        this.target = target;
    }
}
