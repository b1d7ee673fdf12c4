/*
 * Stand-in for Cold Sweat's Placement: where a new modifier goes in a trait's list.
 */
package com.momosoftworks.coldsweat.api.util.placement;

public enum Placement {
    LAST
}
