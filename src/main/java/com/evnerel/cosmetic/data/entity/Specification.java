package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * A node of the specification tree of a goods. The id is a Long: the spec picker keys maps and view
 * tags with it and reads them back as Long; a value without a further level carries none, and the
 * picker matches such values against the products by their text.
 */
public class Specification {

    private Long id;
    private String specification;
    /**
     * May be null for a leaf.
     */
    private List<Specification> childList;

    public Long getId() {
        return id;
    }

    public String getSpecification() {
        return specification;
    }

    public List<Specification> getChildList() {
        return childList;
    }
}
