package com.ixravo.magicdress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTheDressScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.what_colours), ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(3, drawer.getAdapter().getCount());
        TextView vote = activity.findViewById(R.id.tvVoteResult);
        assertNotNull(vote);
        assertEquals(activity.getString(R.string.vote), vote.getText().toString());
    }
}
