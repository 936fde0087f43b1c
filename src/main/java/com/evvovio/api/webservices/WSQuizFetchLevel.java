package com.evvovio.api.webservices;

import com.evvovio.api.bom.QuizLevel;

import java.util.List;

/**
 * Fetches iMax quiz levels from iLevel on, through WSPQuiz.fetchLevel.
 */
public class WSQuizFetchLevel extends WSPQuiz {
	public List<QuizLevel> request(int iLevel, int iMax, String iLang) throws WSPException, Exception {
		return fetchLevel(iLevel, iLang, iMax);
	}
}
