/* Stand-in for Firebase's direct executor: runs each task at once on the calling thread. */
package he;

import java.util.concurrent.Executor;

public enum j_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
