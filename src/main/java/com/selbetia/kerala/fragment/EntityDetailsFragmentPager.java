/*
 * Turns a list of entities into swipeable pages. Each position gets a new DetailsFragment built
 * from the entity at that position and the one shared SearchCriteria, and that entity's name as
 * its page title. The list is kept by reference and read on every call.
 */
package com.selbetia.kerala.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.filter.SearchCriteria;

import java.util.List;

/**
 * One DetailsFragment a page, one page an entity of the list.
 */
public class EntityDetailsFragmentPager extends FragmentStatePagerAdapter {
    private final List<Entity> entities;
    private final SearchCriteria criteria;

    public EntityDetailsFragmentPager(FragmentManager fragmentManager, List<Entity> entities, SearchCriteria criteria) {
        // Only the page on screen is resumed; neighbouring pages the pager keeps alive stop at
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.entities = entities;
        this.criteria = criteria;
    }

    @Override
    public Fragment getItem(int position) {
        return DetailsFragment.newInstance(entities.get(position), criteria);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return entities.get(position).getName();
    }
}
