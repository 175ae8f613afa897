/*
 * Holds one shared TaskDefaults instance, created when the class first initializes.
 */
package app.task;

public abstract class TaskConstants {

    public static final TaskDefaults instance = new TaskDefaults();
}
