package app.core;

public class DownloadStrategy {
}
