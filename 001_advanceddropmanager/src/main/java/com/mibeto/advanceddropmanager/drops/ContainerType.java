/*
 * Kinds of source a drop container can belong to, stored by name in config.
 */
package com.mibeto.advanceddropmanager.drops;

public enum ContainerType {

  MOB, BLOCK, MYTHIC, FISH, CUSTOM;

}
