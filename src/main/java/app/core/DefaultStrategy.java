package app.core;

public class DefaultStrategy {
}
