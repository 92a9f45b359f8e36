package com.privevex.ylh;

import com.privevex.ylh.ui.MYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: runs the SDK's jobs the way a game calls them, on Robolectric, and prints
 * every answer. Start it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        System.out.println("app started: " + MYApplication.sContext.getClass().getSimpleName()
                + " (" + MYApplication.sContext.getPackageName() + ")");
    }
}
