/*
 * Checks the task lifecycle in order: onPreExecute on the main thread with status RUNNING,
 * doInBackground off it, and progress and result back on it. It also checks that a task runs at
 * most once. The log is synchronized because the background and main threads both append to it.
 */
package app.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sj.awesomeimages.Waits;

@RunWith(RobolectricTestRunner.class)
public class CoroutinesAsyncTaskTest {
    @Test
    public void runsEachStepOnItsThreadOnce() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        CoroutinesAsyncTask<Integer, Integer, Integer> task = new CoroutinesAsyncTask<Integer, Integer, Integer>("t") {
            @Override
            public void onPreExecute() {
                log.add("pre " + onMain() + " " + status);
            }

            @Override
            public Integer doInBackground(Integer... params) {
                publishProgress(params[0] + 1);
                log.add("background " + onMain());
                return params[0] * 2;
            }

            @Override
            public void onProgressUpdate(Integer... values) {
                log.add("progress " + values[0] + " " + onMain());
            }

            @Override
            public void onPostExecute(Integer result) {
                log.add("post " + result + " " + onMain());
            }
        };
        assertEquals(TaskStatus.PENDING, task.status);
        // Input 21 gives progress 22 (21 + 1) and result 42 (21 * 2).
        task.execute(21);
        // A second execute while the task is running must throw.
        assertThrows(IllegalStateException.class, () -> task.execute(1));
        Waits.until(() -> task.status == TaskStatus.FINISHED);
        // "background false" comes before "progress 22 true", so publishProgress only queues the
        // update for the main thread and does not run it inline.
        assertEquals(Arrays.asList("pre true RUNNING", "background false", "progress 22 true", "post 42 true"), log);
        // A finished task also refuses to run again.
        assertThrows(IllegalStateException.class, () -> task.execute(1));
    }

    private static boolean onMain() {
        return Looper.getMainLooper().isCurrentThread();
    }
}
