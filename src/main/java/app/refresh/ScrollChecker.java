package app.refresh;

/** Whether a refresh layout's content is moving by itself. */
public class ScrollChecker {
    public boolean running;
}
