package com.evvovio.api.webservices;

import com.evvovio.api.bom.QuizConfig;

/**
 * Fetches the quiz configuration, through WSPQuiz.fetchConfig.
 */
public class WSQuizFetchConfig extends WSPQuiz {
	public QuizConfig request() throws WSPException, Exception {
		return fetchConfig();
	}
}
