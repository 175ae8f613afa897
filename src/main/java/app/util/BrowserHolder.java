package app.util;

// What MessageHandler's mode 0 holds weakly: the activity its messages go to (TorchActivity).
public interface BrowserHolder {
}
