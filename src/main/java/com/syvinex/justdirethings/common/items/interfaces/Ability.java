/*
 * Abilities a ToggleableTool can be asked about; NIGHTVISION is currently the only value.
 */
package com.syvinex.justdirethings.common.items.interfaces;

public enum Ability {
    NIGHTVISION
}
