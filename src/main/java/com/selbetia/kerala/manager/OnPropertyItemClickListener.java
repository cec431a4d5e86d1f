package com.selbetia.kerala.manager;

import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.filter.SearchCriteria;

import java.util.ArrayList;

/**
 * The host of an entity list opens the tapped entity.
 */
public interface OnPropertyItemClickListener {
    void selectedItem(ArrayList<Entity> entities, SearchCriteria criteria, int position);
}
