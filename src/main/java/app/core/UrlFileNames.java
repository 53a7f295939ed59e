package app.core;

public class UrlFileNames {
}
