package app.task;

import app.common.ChainNode;

/** The node whose target is the TaskLauncher that starts queued tasks; set by whoever provides one. */
public final class LauncherHolder {
    public static ChainNode node;
}
