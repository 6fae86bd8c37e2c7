/*
 * Callback that delivers a chosen position, pos, to its implementer.
 */
package jalbetia.cartalk.ui.franchise.security;

public interface SecurityGateInterface {
    void selectedFragment(int pos);
}
