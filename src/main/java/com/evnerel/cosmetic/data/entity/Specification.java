package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * A node of the specification tree of a goods. The id is a long: the spec picker keys maps and view
 * tags with it and reads them back as Long.
 */
public class Specification {

    private long id;
    private String specification;
    /**
     * May be null for a leaf.
     */
    private List<Specification> childList;

    public long getId() {
        return id;
    }

    public String getSpecification() {
        return specification;
    }

    public List<Specification> getChildList() {
        return childList;
    }
}
