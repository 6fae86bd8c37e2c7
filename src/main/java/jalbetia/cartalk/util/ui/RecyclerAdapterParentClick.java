/*
 * Takes Object, so each receiver casts it to whatever its adapter passes.
 */
package jalbetia.cartalk.util.ui;

/**
 * Hands a tapped row's item from an adapter back to the screen that owns it.
 */
public interface RecyclerAdapterParentClick {
    void adapterParentClick(Object o);
}
