package com.selbetia.kerala.manager;

/**
 * A tapped row of PropertyAdapter.
 */
public interface PropertyAdapterListener {
    void selectedRow(int position);
}
