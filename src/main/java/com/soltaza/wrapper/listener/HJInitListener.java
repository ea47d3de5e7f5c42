package com.soltaza.wrapper.listener;

/**
 * The game's listener: every SDK result reaches the game through it.
 */
public interface HJInitListener {
    void dispatchResult(int code, String msg, String data);
}
