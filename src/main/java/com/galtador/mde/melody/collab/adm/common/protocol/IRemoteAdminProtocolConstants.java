/*
 * Names the protocol ADMIN and gives each request a short signal ID, grouped by feature: common
 * requests at 1000 and 1001, durable lock and EObject requests at 100 to 103, and user management
 * at 201 to 204.
 */
package com.galtador.mde.melody.collab.adm.common.protocol;

/**
 * 
 * The constant associated to the remote admin protocol
 * 
 *
 */
public interface IRemoteAdminProtocolConstants {

	/**
	 * The name of the protocol.
	 */
	String PROTOCOL_NAME = "ADMIN";

	short SIGNAL_ID_COMMON_GET_AVAILABLE_REPOSITORIES = 0x3E8;
	short SIGNAL_ID_COMMON__GET_ELEMENT = 0x3E9;
	
	short SIGNAL_ID_DURABLE_LOCK__DELETE = 0x64;
	short SIGNAL_ID_DURABLE_LOCK__GET_ALL = 0x65;
	short SIGNAL_ID_DURABLE_LOCK__GET_USER_ID_FROM_DURABLE_LOCKING_ID = 0x66;
	short SIGNAL_ID_EOBJECT__GET_BY_CDOID = 0x67;

	short SIGNAL_ID_USERS_MANAGEMENT__GET_ALL_USERS = 0xC9;
	short SIGNAL_ID_USERS_MANAGEMENT__ADD_USER = 0xCA;
	short SIGNAL_ID_USERS_MANAGEMENT__MODIFY_USER = 0xCB;
	short SIGNAL_ID_USERS_MANAGEMENT__REMOVE_USER = 0xCC;
	
}
