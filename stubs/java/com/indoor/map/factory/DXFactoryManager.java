/*
 * Stand-in for the Daxi SDK's DXFactoryManager: only a type here; there is no indoor map in this
 * build. Written for this app's calls; not the original library.
 */
package com.indoor.map.factory;

public class DXFactoryManager {
}
