/*
 * Holds the shared service client and a lazily fetched ads switch. initializeServices must run
 * before showAds or any LevelFetcher query, because both go through LevelFetcher.
 */
package com.evvovio.quiz;

import android.content.Context;
import android.util.Log;

import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.QuizConfig;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;

/**
 * @Class     StaticApi
 * @Brief     Util class only with API static methods
 */
public class StaticApi
{
    public static EvvovioServiceInterface LevelFetcher;

    private static Boolean ShowAds = null;

    public static void initializeServices(Context iContext)
    {
        StaticApi.LevelFetcher = new EvvovioServiceInterface(iContext);
    }

    /**
     * Returns false until the remote config answers: the first call starts the fetch and returns
     * false, and later calls return the cached value. Each call made while the answer is pending
     * starts another fetch, because ShowAds stays null until a callback sets it.
     */
    public static boolean showAds() {
        boolean result = false;
        if (ShowAds == null) {
            // Config is fetched asynchronously; ads stay off until it arrives
            LevelFetcher.queryQuizFetchConfig(
                    new EvvovioServiceInterface.ServiceInterfaceCallback() {

                        @Override
                        public void execute(Bom iBom) {
                            QuizConfig aConfig = (QuizConfig) iBom;
                            StaticApi.ShowAds = aConfig.getAdsEnabled();
                        }

                        @Override
                        public void executeOnError(Bom iBom) {
                            Log.e("StaticApi::showAds", "Unable to retrieve ads config");
                            // A failed fetch caches false, so ads stay off and no further fetch is
                            // made.
                            StaticApi.ShowAds = false;
                        }
                    });
        } else {
            result = ShowAds;
        }
        return result;
    }
}
