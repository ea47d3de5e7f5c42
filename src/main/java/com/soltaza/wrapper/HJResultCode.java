package com.soltaza.wrapper;

/**
 * Names of the results sent to the game with dispatchResult.
 */
public enum HJResultCode {
    INIT_SUCCESS, INIT_FAILED, LOGIN_SUCCESS, LOGIN_FAILED, LOGOUT_SUCCESS,
    PAY_SUCCESS, PAY_FAILURE, EXIT_GAME, CONTINUE_GAME
}
