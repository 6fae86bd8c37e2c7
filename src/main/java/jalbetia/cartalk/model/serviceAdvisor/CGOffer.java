/*
 * Holds a single name value with a no-argument constructor and plain accessors.
 */
package jalbetia.cartalk.model.serviceAdvisor;

public class CGOffer {

    String name;

    public CGOffer() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
