package com.galtador.mde.melody.collab.adm.common.protocol;

/**
 * Marker interface for the remote admin protocol.
 * NOTE: no method is defined in this interface.
 */
public interface IRemoteAdminProtocol {
	
}
