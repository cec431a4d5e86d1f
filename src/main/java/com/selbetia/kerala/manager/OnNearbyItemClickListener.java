package com.selbetia.kerala.manager;

/**
 * Marks an activity that can host DetailsFragment, whose nearby rows open more details.
 */
public interface OnNearbyItemClickListener {
}
