/*
 * Callback that hands a task list back after a cancellation so counts can update.
 */
package jalbetia.cartalk.ui.dealership.technician.landing;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.TaskListObject;

public interface TaskCancelListener {
    void cancelTask(ArrayList<TaskListObject> tasks);
}
