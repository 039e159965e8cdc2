/*
 * Callback for task creation: success carries no data, failure carries a message.
 */
package com.calroria.workbench.i.task;

public interface ITaskListener {
    void onTaskCreated();

    void onFailure(String message);
}
