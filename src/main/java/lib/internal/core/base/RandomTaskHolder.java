package lib.internal.core.base;

/**
 * A page that offers a random task (the novice dialog of the hall).
 */
public interface RandomTaskHolder {
}
