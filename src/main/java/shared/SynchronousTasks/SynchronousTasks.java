/*
 * Runs the queued Runnables in order on the caller's thread, including any tasks added while
 * running, until the queue is empty.
 */
package shared.SynchronousTasks;

import java.util.ArrayList;
import java.util.List;

public class SynchronousTasks {

    private final List<Runnable> list = new ArrayList<>();

    public void add(Runnable task) {
        list.add(task);
    }

    public void run() {
        while (!list.isEmpty()) {
            Runnable r = list.remove(0);
            r.run();
        }
    }
}
