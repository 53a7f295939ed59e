/*
 * Declares no methods, so implementing it adds only the type.
 */
package app.download2;

public interface TaskMarker {
}
