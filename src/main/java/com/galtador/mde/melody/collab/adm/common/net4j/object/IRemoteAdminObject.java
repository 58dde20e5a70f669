package com.galtador.mde.melody.collab.adm.common.net4j.object;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;

/**
 * Interface including the read and write object method
 * 
 *
 */
public interface IRemoteAdminObject {
	
	/**
	 * Read the stream in entry and return the object  
	 * @param in
	 * @return object
	 * @throws IOException
	 */
	Object readValue(IRemoteAdminDataInput in) throws IOException;
	
	/**
	 * Write the object in the output stream
	 * @param out
	 * @throws IOException
	 */
	void writeValue(IRemoteAdminDataOutput out) throws IOException;
	
}
