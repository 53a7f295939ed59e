package app.core.common;

/**
 * Debug log of the steps the H5 page and its host went through.
 */
public class UseRecode {
    /**
     * StringBuilder is not synchronised; appends from several threads need outside locking.
     */
    public StringBuilder steps = new StringBuilder();
}
