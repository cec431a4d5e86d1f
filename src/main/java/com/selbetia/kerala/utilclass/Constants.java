package com.selbetia.kerala.utilclass;

/**
 * Values shared across the app.
 */
public final class Constants {
    /**
     * The success value of every server response, and the "show" value of a category's
     * visibility flags.
     */
    public static final int SUCCESS = 1;
    /**
     * DialogueData action: confirming dials the dialogue's content.
     */
    public static final int ACTION_CALL = 1;

    private Constants() {
    }
}
