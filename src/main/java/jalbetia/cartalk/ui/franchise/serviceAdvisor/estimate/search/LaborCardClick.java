/*
 * Declares the callbacks that a tapped card in the labour or part search list uses to hand its
 * item back.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.search;

import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;

public interface LaborCardClick {

    void onLaborCardClick(LaborEstimateItem labourModel);
    void onPartCardClick(PartEstimateItem partModel);
}
