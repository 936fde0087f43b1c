/*
 * Checks that Boms survive being written into a Bundle, flattened to a Parcel and read back, the
 * path they take when the Messenger crosses processes. Each test fills a Bom, sends it through
 * throughParcel and compares every getter with what was set, including the error state.
 */
package com.evvovio.api.bom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Boms cross the Messenger in a Bundle, which is parcelled when the service runs in another
 * process.
 */
@RunWith(RobolectricTestRunner.class)
public class BomParcelTest {

	/**
	 * Puts the Bom under one key, writes the whole Bundle to a Parcel, reads a new Bundle from it
	 * and returns what that holds under the same key.
	 */
	private static Bom throughParcel(Bom iBom) {
		Bundle aBundle = new Bundle();
		aBundle.putParcelable("Result", iBom);
		Parcel aParcel = Parcel.obtain();
		aBundle.writeToParcel(aParcel, 0);
		// Writing leaves the position at the end of the data; without the rewind, readBundle would
		// start past everything written.
		aParcel.setDataPosition(0);
		// The Bundle needs a class loader that can find the Bom classes to rebuild the Parcelable
		// from its class name.
		Bundle aRead = aParcel.readBundle(Bom.class.getClassLoader());
		aParcel.recycle();
		return aRead.getParcelable("Result");
	}

	/**
	 * Every field gets its own value, such as guids 5 to 8 and four different names, so two fields
	 * swapped between writing and reading would fail an assertion.
	 */
	@Test
	public void quizLevelKeepsEveryField() {
		QuizLevel aLevel = new QuizLevel();
		aLevel.setLevel(12);
		aLevel.setPictureGuid(34);
		aLevel.setPictureSrc("http://localhost/picture/12.png");
		aLevel.setRightOptionGuid(5);
		aLevel.setRightOptionName("Kyoto");
		aLevel.setOption1Guid(6);
		aLevel.setOption1Name("Lima");
		aLevel.setOption2Guid(7);
		aLevel.setOption2Name("Oslo");
		aLevel.setOption3Guid(8);
		aLevel.setOption3Name("Quito");
		aLevel.setEvvovioUrl("https://places.example/5");
		aLevel.setWikiUrl("https://en.wikipedia.org/wiki/Kyoto");
		aLevel.setRightOptionCountry("Japan");
		aLevel.setRightOptionDesc("Temples");
		aLevel.setRightOptionLat(35.0116);
		aLevel.setRightOptionLon(135.7681);
		aLevel.setPictureFile("/data/pictures/L12_P34.jpg");

		QuizLevel aRead = (QuizLevel) throughParcel(aLevel);
		// No error was set, so the read level must not report failure.
		assertFalse(aRead.failed());
		assertEquals(12, aRead.getLevel());
		assertEquals(34, aRead.getPictureGuid());
		assertEquals("http://localhost/picture/12.png", aRead.getPictureSrc());
		assertEquals(5, aRead.getRightOptionGuid());
		assertEquals("Kyoto", aRead.getRightOptionName());
		assertEquals(6, aRead.getOption1Guid());
		assertEquals("Lima", aRead.getOption1Name());
		assertEquals(7, aRead.getOption2Guid());
		assertEquals("Oslo", aRead.getOption2Name());
		assertEquals(8, aRead.getOption3Guid());
		assertEquals("Quito", aRead.getOption3Name());
		assertEquals("https://places.example/5", aRead.getEvvovioUrl());
		assertEquals("https://en.wikipedia.org/wiki/Kyoto", aRead.getWikiUrl());
		assertEquals("Japan", aRead.getRightOptionCountry());
		assertEquals("Temples", aRead.getRightOptionDesc());
		// A zero tolerance works because a double goes through the parcel bit for bit.
		assertEquals(35.0116, aRead.getRightOptionLat(), 0);
		assertEquals(135.7681, aRead.getRightOptionLon(), 0);
		assertEquals("/data/pictures/L12_P34.jpg", aRead.getPictureFile());
	}

	@Test
	public void fightListKeepsItsFightsAndItsError() {
		QuizFight aFight = new QuizFight();
		aFight.setFightId(3);
		aFight.setOpponentId(9);
		aFight.setOpponent("Bob");
		aFight.setMyScore(14);
		aFight.setOpponentScore(11);
		aFight.setMyRound(2);
		aFight.setOpponentRound(1);
		aFight.setTargetRound(3);
		aFight.setFightStatus("OPPONENT_TURN");
		QuizFightList aList = new QuizFightList();
		aList.setList(new ArrayList<QuizFight>());
		aList.getList().add(aFight);
		// The error sits next to a filled list, so both must travel together: failed() comes back
		// true, with the description and code 2 beside the fight.
		aList.setError("Invalid auth token", 2);

		QuizFightList aRead = (QuizFightList) throughParcel(aList);
		assertTrue(aRead.failed());
		assertEquals("Invalid auth token", aRead.getErrorDescription());
		assertEquals(2, aRead.getErrorCode());
		QuizFight aReadFight = aRead.getList().get(0);
		assertEquals(3, aReadFight.getFightId());
		assertEquals(9, aReadFight.getOpponentId());
		assertEquals("Bob", aReadFight.getOpponent());
		assertEquals(14, aReadFight.getMyScore());
		assertEquals(11, aReadFight.getOpponentScore());
		assertEquals(2, aReadFight.getMyRound());
		assertEquals(1, aReadFight.getOpponentRound());
		assertEquals(3, aReadFight.getTargetRound());
		assertEquals("OPPONENT_TURN", aReadFight.getFightStatus());
	}
}
