/*
 * Builds the fixed data for the task filter list: a date group with four ranges and a status group
 * with sixteen job card statuses taken from Constants.VisitStatus. Each call makes a new map and
 * new lists, so callers can change them without affecting other callers.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jalbetia.cartalk.util.Constants;

public class SATaskFilterListItems {
    public static HashMap<String, List<String>> getData() {
        HashMap<String, List<String>> filterDetails = new HashMap<String, List<String>>();

        // Order matters: the list adapter reports a chosen row as its index plus one, so "< 24
        // hours" is 1 and "> 7 days" is 4.
        List<String> day = new ArrayList<String>();
        day.add("< 24 hours");
        day.add("Between 1 \u2013 3 days");
        day.add("Between 3 \u2013 7 days");
        day.add("> 7 days");

        List<String> jobCardStatus = new ArrayList<String>();
        jobCardStatus.add(Constants.VisitStatus.CUSTOMER_WALKIN.getStatus());
        jobCardStatus.add(Constants.VisitStatus.SA_ASSIGNED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.GATEIN_COMPLETE.getStatus());
        jobCardStatus.add(Constants.VisitStatus.INSPECTION_ASSIGNED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.INSPECTION_COMPLETED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.ESTIMATION_IN_PROGRESS.getStatus());
        jobCardStatus.add(Constants.VisitStatus.ESTIMATION_PROVIDED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.ESTIMATION_APPROVED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.JC_TO_GENERATE.getStatus());
        jobCardStatus.add(Constants.VisitStatus.CALLBACK_REQUESTED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.INITIAL_ESTIMATE_PENDING.getStatus());
        jobCardStatus.add(Constants.VisitStatus.INITIAL_ESTIMATION_IN_PROGRESS.getStatus());
        jobCardStatus.add(Constants.VisitStatus.INITIAL_CALLBACK_REQUESTED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.INITIAL_ESTIMATION_PROVIDED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.INITIAL_ESTIMATION_APPROVED.getStatus());
        jobCardStatus.add(Constants.VisitStatus.POST_INSPECTION_COMPLETED.getStatus());

        // In a HashMap, key iteration follows hashing rather than the order of these puts, and the
        // dialog builds its group list from that iteration order.
        filterDetails.put("Job card date", day);
        filterDetails.put("Job card status", jobCardStatus);
        return filterDetails;
    }
}
