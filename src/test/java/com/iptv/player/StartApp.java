/*
 * Prints the names that HomeTest.cardNames finds on the home screen once startHome reports that
 * the channels have loaded.
 */
package com.iptv.player;

import org.junit.Test;

/**
 * Starts the app under Robolectric with the portal and box stand-ins and prints the names on the
 * home screen's cards. Not part of the test run: mvn test -Dtest=StartApp
 */
public class StartApp extends StandInCase {
    @Test
    public void start() throws Exception {
        MainActivity home = startHome();
        System.out.println("Home screen cards:");
        for (String name : HomeTest.cardNames(home)) System.out.println("  " + name);
    }
}
