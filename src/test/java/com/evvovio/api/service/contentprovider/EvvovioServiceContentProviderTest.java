/*
 * Exercises the service's content provider through the application's ContentResolver, and the
 * BomFactory helpers that save and load business objects through it. The first test inserts a
 * quiz-level row, reads it back by the row URI the insert returned, and then updates it under a
 * selection. The second hands a two-score ranking to BomFactory twice and checks that reading it
 * back yields two scores, not four. The first test expects an empty quiz-level table when it
 * starts, which is why the new row id is 1.
 */
package com.evvovio.api.service.contentprovider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evvovio.api.bom.QuizRanking;
import com.evvovio.api.bom.QuizScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The service's cache: the content provider, and the Boms that BomFactory stores in it and reads
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class EvvovioServiceContentProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void theRowThatAnInsertAnswersCanBeReadAndUpdated() {
		ContentValues level = new ContentValues();
		level.put("level", 3);
		level.put("_QUERY_STATE", 1);
		// The returned URI is the table URI plus the new row id; with nothing inserted before,
		// that id is 1, giving CONTENT_URI + "/1".
		Uri row = resolver.insert(Uri.parse(EvvovioServiceContentProvider.QuizLevel.CONTENT_URI), level);
		assertEquals(EvvovioServiceContentProvider.QuizLevel.CONTENT_URI + "/1", row.toString());

		// A null projection reads every column
		Cursor cursor = resolver.query(row, null, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(3, cursor.getInt(cursor.getColumnIndexOrThrow("level")));
		cursor.close();

		level.put("level", 4);
		// The same ContentValues is reused with level now 4; the selection level = ? with "3"
		// matches the row inserted above, so exactly one row changes.
		assertEquals(1, resolver.update(row, level, "level = ?", new String[] { "3" }));
	}

	private static QuizScore score(int userGuid, String name) {
		QuizScore score = new QuizScore();
		score.setUserGuid(userGuid);
		score.setName(name);
		return score;
	}

	@Test
	public void aRankingGivenTwiceIsStoredOnceAndReadBackWithItsScores() throws Exception {
		QuizRanking ranking = new QuizRanking();
		ranking.setList(new ArrayList<QuizScore>());
		ranking.getList().add(score(1, "Ann"));
		ranking.getList().add(score(2, "Bob"));
		BomFactory.giveToContentManager(resolver, BomFactory.BOM_QUIZ_RANKING, ranking);
		// The second call with the same ranking must not add rows: two scores go in twice, and the
		// read below still finds 2.
		BomFactory.giveToContentManager(resolver, BomFactory.BOM_QUIZ_RANKING, ranking);

		// A null selection, null arguments and no sort order read back the whole stored ranking.
		QuizRanking stored = (QuizRanking) BomFactory.createFromContentManager(resolver, BomFactory.BOM_QUIZ_RANKING, null, null, null);
		assertEquals(2, stored.getList().size());
	}
}
