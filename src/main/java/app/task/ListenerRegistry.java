package app.task;

import java.util.HashMap;
import java.util.LinkedList;

import app.worker.Token;

/** Listeners kept by name; dispatch hands a token to each listener of one list. */
public class ListenerRegistry {
    public final HashMap<String, LinkedList<Listener>> listeners = new HashMap<>();

    public interface Listener {
        void onToken(Token token);
    }

    public static void dispatch(LinkedList list, Token token) {
        for (Object listener : new LinkedList<Object>(list)) {
            ((Listener) listener).onToken(token);
        }
    }
}
