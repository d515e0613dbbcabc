package com.veldezo.shoumeng.sdk.game;

/**
 * Tells the game the player's choice in the exit dialog: leave the game or stay in it.
 */
public interface ExitCallback {
    /**
     * GameActivity finishes itself here.
     */
    void onExit();

    void onContinue();
}
