package com.evnerel.cosmetic.data.entity;

/**
 * An instalment plan offered on a goods detail. The spec picker only keeps the list; no field is
 * read in this version, so none is mapped.
 */
public class Instalment {
}
