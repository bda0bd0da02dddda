package app.view;

/**
 * Holds the listener type that view helpers are given.
 */
public final class ViewHelper {

    /**
     * Marks a class as a listener of a view helper; it declares no method of its own.
     */
    public interface Listener {
    }
}
