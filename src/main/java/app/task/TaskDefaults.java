package app.task;

/** The shared defaults object of TaskConstants; it carries no settings of its own. */
public class TaskDefaults {
}
