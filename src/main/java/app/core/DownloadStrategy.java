package app.core;

import app.core.interfaces.PointListener;

/**
 * Strategy used when the download component is present: APKs are downloaded in the app.
 */
public class DownloadStrategy implements PointListener {
}
