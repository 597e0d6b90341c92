/*
 * Runs a GenericTask subclass whose result depends on its filter parameter and records what its
 * listener hears. The looper is paused, so after get() returns, the main looper has to be idled
 * before the listener's calls have run and can be checked. Filter "x" gives OK and any other
 * filter gives No_RESULT; a run cancelled with cancelRuning still reports its start but no result.
 */
package com.cn.rallalin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The background search the contact and group pickers run: the listener hears the start and the
 * result, with the task's own parameters; a search cancelled for a newer one reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GenericTaskTest {

    static class SearchTask extends GenericTask {
        @Override
        public TaskResult _doInBackground(TaskParams... params) {
            // Filter "x" gives OK and anything else gives No_RESULT.
            return "x".equals(params[0].get("filter")) ? TaskResult.OK : TaskResult.No_RESULT;
        }
    }

    static class Recorder extends TaskAdapter {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onPreExecute(GenericTask task) {
            heard.add("pre");
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            heard.add(result.name());
        }
    }

    private static List<String> run(String filter, boolean cancelRunning) throws Exception {
        Recorder recorder = new Recorder();
        SearchTask task = new SearchTask();
        task.setListener(recorder);
        TaskParams params = new TaskParams();
        params.put("filter", filter);
        task.execute(params);
        if (cancelRunning) {
            // cancelRuning is called straight after execute, before the background work is waited
            // on.
            task.cancelRuning();
        }
        // get waits for the background step; the idle that follows runs the callbacks queued on
        // the paused main looper.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        return recorder.heard;
    }

    @Test
    public void reportsTheResultOfItsParameters() throws Exception {
        assertEquals(java.util.Arrays.asList("pre", "OK"), run("x", false));
        assertEquals(java.util.Arrays.asList("pre", "No_RESULT"), run("y", false));
    }

    @Test
    public void cancelledSearchReportsNoResult() throws Exception {
        assertEquals(java.util.Arrays.asList("pre"), run("x", true));
    }
}
