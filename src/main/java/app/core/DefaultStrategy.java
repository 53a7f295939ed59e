package app.core;

import app.core.interfaces.PointListener;

/**
 * The wall's strategy when the download helper class is not present: APKs open in the browser.
 */
public class DefaultStrategy implements PointListener {
}
