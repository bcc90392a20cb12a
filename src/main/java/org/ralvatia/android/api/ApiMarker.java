/*
 * An empty interface with no members, so it only tags the types that implement it.
 */
package org.ralvatia.android.api;

public interface ApiMarker {

}
