/*
 * Holds two fixed login ID strings for built-in user accounts.
 */
package com.galtador.mde.melody.collab.adm.common.user;

public interface IDefaultUserConstants {

  static final String ADMINISTRATOR_LOGIN_ID = "Administrator";

  static final String IMPORTER_LOGIN_ID = "admin";
}
