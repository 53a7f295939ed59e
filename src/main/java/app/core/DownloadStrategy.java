package app.core;

import app.core.interfaces.PointListener;

/**
 * The wall's strategy when the download helper class is present: APKs download in the app.
 */
public class DownloadStrategy implements PointListener {
}
