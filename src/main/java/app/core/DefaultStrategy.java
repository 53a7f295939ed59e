package app.core;

import app.core.interfaces.PointListener;

/**
 * Strategy used without the download component: downloads go to the browser.
 */
public class DefaultStrategy implements PointListener {
}
