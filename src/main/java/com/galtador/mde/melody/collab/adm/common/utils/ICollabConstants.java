/*
 * Shared constants: an empty string, a space character and a three-dash placeholder.
 */
package com.galtador.mde.melody.collab.adm.common.utils;

public interface ICollabConstants {

  static final String EMPTY_STRING = ""; //$NON-NLS-1$

  static final char WHITE_CHAR = ' ';

  static final String UNKNOWN = "---";
}
