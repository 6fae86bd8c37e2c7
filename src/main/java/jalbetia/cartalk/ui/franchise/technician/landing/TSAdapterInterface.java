/*
 * Callbacks a task list adapter uses to pass row taps, scan or clear requests, visible-row counts
 * and the rows left after archiving back to its host screen.
 */
package jalbetia.cartalk.ui.franchise.technician.landing;

import java.util.ArrayList;

import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.technician.TaskListObject;

public interface TSAdapterInterface {
    void onItemClickListener(String obj);
    void onPhoneClick(String item);
    void RPMErrorCode(ManagerWorkList manWl, TaskListObject worklists, String option);
    void onSearch(int count);
    void cancelTask(ArrayList<TaskListObject> worklists);
}
