package com.evvovio.api.serviceinterface.queries;

import android.os.Parcelable;

/**
 * Queries sent to the APIService
 */
public interface Query extends Parcelable {}
