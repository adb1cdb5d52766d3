/*
 * Defines the two tool kinds, DROP_CONTAINER and EDIT_CONTAINER, as enum constants.
 */
package com.mibeto.advanceddropmanager.tools;

public enum DropToolType {
  DROP_CONTAINER,
  EDIT_CONTAINER
}
