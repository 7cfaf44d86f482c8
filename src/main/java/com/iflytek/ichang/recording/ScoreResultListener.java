/*
 * Forwards the lyric score of each successful engine result to the scorer's PlaybackCallback;
 * errors, null results and a missing listener are ignored.
 */
package com.iflytek.ichang.recording;

import com.iflytek.ses.ScoreResponse;
import com.iflytek.ses.SesLocalEngine;

final class ScoreResultListener implements SesLocalEngine.OnSesScoredListener {
	final LyricScorer scorer;

	ScoreResultListener(LyricScorer scorer) {
		this.scorer = scorer;
	}

	@Override
	public final void onScoredError(int i) {
	}

	@Override
	public final void onScoredSuccess(ScoreResponse responseObj) {
		if (responseObj == null || scorer.listener == null)
			return;
		responseObj.getSentenceIndex();
		scorer.listener.onScore(responseObj.getLyricScore());
	}
}
