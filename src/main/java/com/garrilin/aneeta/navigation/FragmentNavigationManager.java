package com.garrilin.aneeta.navigation;

import com.garrilin.aneeta.MainActivity;

/**
 * Holds the MainActivity it was obtained for; MainActivity swaps its fragments itself.
 */
public class FragmentNavigationManager implements NavigationManager {

    private MainActivity activity;

    public static FragmentNavigationManager obtain(MainActivity activity) {
        FragmentNavigationManager navigationManager = new FragmentNavigationManager();
        navigationManager.activity = activity;
        return navigationManager;
    }
}
