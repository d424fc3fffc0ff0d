/*
 * Tests MainActivity's referral screen against a local short-link server. setUp starts
 * ShortLinkServer on a free port and points the magicdress.shortLinkApi property at it before
 * building the activity, and tearDown undoes both. Shares are checked through the chooser intent
 * the activity starts, and generate clicks by polling the result view.
 */
package com.ixravo.magicdress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import shortlinkapi.ShortLinkServer;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ShortLinkServer.start(0);
        // Set before the activity is built; the error test overrides it after setup, so each
        // request is expected to read the property when it is made.
        System.setProperty("magicdress.shortLinkApi", "http://127.0.0.1:" + server.getAddress().getPort());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("magicdress.shortLinkApi");
        server.stop(0);
    }

    private String sharedText() {
        // Takes the next started intent off Robolectric's queue, so each call must follow exactly
        // one share or generate that started a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The text to share sits in the intent wrapped inside the chooser.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Clicks referralGenerate and waits for the answer that the request thread posts back. */
    private String generate(String nickname) throws InterruptedException {
        TextView generated = activity.findViewById(R.id.referralGenerated);
        // Cleared so the loop below waits for a new answer rather than stopping at the previous
        // one.
        generated.setText("");
        ((TextView) activity.findViewById(R.id.referralNickname)).setText(nickname);
        activity.findViewById(R.id.referralGenerate).performClick();
        // At most 500 rounds of 20 ms, about 10 s, each running what the request thread posted; a
        // timeout returns empty text and fails the caller's assert.
        for (int i = 0; i < 500 && generated.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return generated.getText().toString();
    }

    @Test
    public void shareJoinsPrefixAndNickname() {
        String prefix = ((TextView) activity.findViewById(R.id.referralPrefix)).getText().toString();
        ((TextView) activity.findViewById(R.id.referralNickname)).setText("  ann ");
        activity.findViewById(R.id.referralShareButton).performClick();
        // The nickname is trimmed: "  ann " yields the prefix plus "ann".
        assertEquals(prefix + "ann", sharedText());

        ((TextView) activity.findViewById(R.id.referralNickname)).setText("");
        activity.findViewById(R.id.referralShareButton).performClick();
        assertEquals(prefix, sharedText());
    }

    @Test
    public void generateShowsAndSharesTheShortLink() throws Exception {
        String prefix = ((TextView) activity.findViewById(R.id.referralPrefix)).getText().toString();
        String shortLink = generate("ann");
        // the posted deep link is the referral link for the nickname
        assertEquals("https://referral.example/referral/" + ShortLinkServer.shortCode(prefix + "ann"), shortLink);
        assertEquals(shortLink, sharedText());
        String other = generate("carol");
        assertEquals("https://referral.example/referral/" + ShortLinkServer.shortCode(prefix + "carol"), other);
        // a blank nickname still requests one, for another link
        String blank = generate(" ");
        // Six digest bytes in unpadded Base64 give 8 characters.
        assertEquals(true, blank.matches("https://referral\\.example/referral/[A-Za-z0-9_-]{8}"));
        assertEquals(false, blank.equals(shortLink) || blank.equals(other));
        assertEquals(blank, sharedText());
    }

    @Test
    public void anAnswerWithoutShortLinkShowsError() throws Exception {
        // The base now carries a path the server does not handle, so no shortLink comes back and
        // both the view and the shared text show "error".
        System.setProperty("magicdress.shortLinkApi", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
        assertEquals("error", generate("ann"));
        assertEquals("error", sharedText());
    }
}
