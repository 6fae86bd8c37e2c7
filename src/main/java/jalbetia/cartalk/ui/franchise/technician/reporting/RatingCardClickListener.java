/*
 * A callback that receives the adapter position of a tapped rating card.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

public interface RatingCardClickListener {

    public void cardClick(int pos);
}
