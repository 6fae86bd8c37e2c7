/*
 * Callback contract with one no-argument click handler for implementers.
 */
package jalbetia.cartalk.service.pickupdrop;

public interface PickUpDropInterface {

    void onClick();
}
