/*
 * Declares the read side of the remote admin data stream: on top of Net4j's ExtendedDataInput it
 * adds readers for lock areas, acknowledgments, elements, user data, CDO identifiers, branches and
 * CDOID/EObject buffers. Each reader has a write counterpart in IRemoteAdminDataOutput, so values
 * can only be read back in the same order they were written.
 */
package com.galtador.mde.melody.collab.adm.common.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.io.IOException;
import java.util.List;

import org.eclipse.emf.cdo.common.branch.CDOBranch;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.net4j.util.io.ExtendedDataInput;

public interface IRemoteAdminDataInput extends ExtendedDataInput {

	CDOLockAreaBuffer readCDOLockAreaBuffer() throws IOException;

	/**
	 * List readers return a List while the matching writers accept any Collection, so the read
	 * order is the order in which the writer iterated its collection.
	 */
	List<CDOLockAreaBuffer> readCDOLockAreaBuffers() throws IOException;

	AcknowledgmentObject readAknowledgement() throws IOException;
	
	ElementObject readElement() throws IOException;

	List<ElementObject> readElements() throws IOException;

	UserDataObject readUserData() throws IOException;

	List<UserDataObject> readUsersData() throws IOException;
	
	CDOIDBuffer readCDOIDBuffer() throws IOException;

	CDOID readCDOID() throws IOException;

	CDOBranch readCDOBranch() throws IOException;

	CDOIDEObjectBuffer readCDOIDEObjectBuffer() throws IOException;

	List<CDOIDEObjectBuffer> readCDOIDEObjectBuffers() throws IOException;

}
