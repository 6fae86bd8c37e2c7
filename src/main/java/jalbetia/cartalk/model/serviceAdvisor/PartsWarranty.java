package jalbetia.cartalk.model.serviceAdvisor;

import java.io.Serializable;

/**
 * One entry of the parts warranty list ("warrantyData") that comes with a visit's estimate; the
 * screens only hand the list on.
 */
public class PartsWarranty implements Serializable {
}
