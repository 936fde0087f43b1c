/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.evvovio.quiz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evvovio.quiz.permission.C2D_MESSAGE";
    }
}
