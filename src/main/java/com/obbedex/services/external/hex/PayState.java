/*
 * Where a pay session stands; LaunchDelegate starts it at PAYING.
 */
package com.obbedex.services.external.hex;

public enum PayState {
  IDLE, PAYING, SUCCESS, CANCELED, FAILED
}
