/*
 * Wraps a list of RatingCreator items in a bean. The list stays null until setRatingCreators
 * supplies one.
 */
package jalbetia.cartalk.model.technician;

import java.util.ArrayList;

public class RatingCreatorList {
    private ArrayList<RatingCreator> ratingCreators;

    public ArrayList<RatingCreator> getRatingCreators() {
        return ratingCreators;
    }

    public void setRatingCreators(ArrayList<RatingCreator> ratingCreators) {
        this.ratingCreators = ratingCreators;
    }

}
