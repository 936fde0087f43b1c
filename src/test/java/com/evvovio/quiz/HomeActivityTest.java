/*
 * Checks that the home screen, started against the game server that AppHost runs around each test,
 * caches the first eight quiz levels in the content provider. It also checks that the share and
 * contact buttons start chooser intents with the expected contents. readyLevels counts the cached
 * levels, and the launcher test also uses it to wait for level 1.
 */
package com.evvovio.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.evvovio.AppHost;
import com.evvovio.api.service.contentprovider.EvvovioServiceContentProvider;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void startServer() throws Exception {
		AppHost.start(true);
	}

	@After
	public void stopServer() {
		AppHost.stop();
	}

	@Test
	public void homeCachesTheFirstLevelsAndSharesAndContacts() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits until readyLevels reports all 8 of levels 1 to 8.
		AppHost.waitUntil(() -> readyLevels(home.getContentResolver(), 8) == 8);

		for (int button : new int[] { R.id.btArcade, R.id.btMultiplayer, R.id.btRanking, R.id.btContact, R.id.facebook_share_button })
			assertEquals(View.VISIBLE, home.findViewById(button).getVisibility());

		home.findViewById(R.id.facebook_share_button).performClick();
		// Share starts a chooser titled with the share string, whose wrapped intent carries the
		// app's store page address as text.
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(home.getString(R.string.share), share.getStringExtra(Intent.EXTRA_TITLE));
		Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.evvovio.quiz", shared.getStringExtra(Intent.EXTRA_TEXT));

		home.findViewById(R.id.btContact).performClick();
		// Contact starts a chooser wrapping an email intent of type message/rfc822, with the
		// default body text and exactly one recipient.
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(home.getString(R.string.email_default_text), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length == 1);
	}

	/** How many of the levels 1 to last the content provider holds ready. */
	static int readyLevels(ContentResolver resolver, int last) {
		// Counts rows whose _QUERY_STATE is 1, the value the provider test inserts, and whose
		// level is at most last; selection arguments are strings, so both numbers are passed as
		// text.
		Cursor cursor = resolver.query(Uri.parse(EvvovioServiceContentProvider.QuizLevel.CONTENT_URI),
				DataBaseHelper.COLUMNS_QUIZ_LEVEL, "_QUERY_STATE = ? AND level <= ?", new String[] { "1", String.valueOf(last) }, null);
		// Only the count is needed, so the cursor is closed before returning it.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
