/*
 * Extends TabBinder without adding methods, so implementers supply only its two callbacks.
 */
package app.tabs.indicator;

public interface TabBinderBase extends TabBinder {
}
