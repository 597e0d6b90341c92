package com.cn.rallalin;

/**
 * A TaskListener that does nothing; callers override only the callbacks they need.
 */
public abstract class TaskAdapter implements TaskListener {

	public String getName() {
		return "";
	}

	public void onPreExecute(GenericTask task) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}

	public void onCancelled(GenericTask task) {
	}
}
