package app.task;

/** What a queued task launches: its name, key (alone or combined with a group key), type and mode. */
public class TaskInfo {
    public int id;
    public int type;
    public String name;
    public String key;
    public boolean grouped;
    public String groupKey;
    public int mode;

    public int getTaskType() {
        return type;
    }
}
