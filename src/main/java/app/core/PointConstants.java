package app.core;

public class PointConstants {
}
