package app.core;

public class AppStarter {
}
