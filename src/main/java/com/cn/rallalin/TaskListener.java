package com.cn.rallalin;

/**
 * GenericTask callbacks: before run, on progress, on cancel, and after run with its TaskResult.
 */
public interface TaskListener {
	public String getName();
	public void onPreExecute(GenericTask task);
	public void onPostExecute(GenericTask task, TaskResult result);
	public void onProgressUpdate(GenericTask task, Object param);
	public void onCancelled(GenericTask task);
}
