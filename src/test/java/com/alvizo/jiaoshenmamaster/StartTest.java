package com.alvizo.jiaoshenmamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvizo.jiaoshenmamaster.activity.GuideActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuide() throws Exception {
        Activity first = launch();
        assertTrue(first instanceof GuideActivity);
    }
}
