/*
 * Declares an empty, final, package-private class with no members.
 */
package com.evnerel.cosmetic.utils.imagecompress;

final class Preconditions {
}
