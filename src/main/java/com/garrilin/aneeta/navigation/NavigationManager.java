/*
 * An interface with no methods, implemented by FragmentNavigationManager.
 */
package com.garrilin.aneeta.navigation;

public interface NavigationManager {
}
