/*
 * Declares a public class in the tools package that has no fields or methods.
 */
package com.mibeto.advanceddropmanager.tools;

public class DropToolManager {
}
