package app.refresh;

/** Whether a refresh layout's content is moving by itself; ㅑm is the same flag under the library's name. */
public class ScrollChecker {
    public boolean running;
    public boolean ㅑm;

    public void setRunning(boolean running) {
        this.running = running;
        this.ㅑm = running;
    }
}
