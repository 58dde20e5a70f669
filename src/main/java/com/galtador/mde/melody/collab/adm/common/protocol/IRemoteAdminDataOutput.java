/*
 * Declares the write side of the remote admin data stream, extending Net4j's ExtendedDataOutput
 * with one writer for each type that IRemoteAdminDataInput reads. A peer can decode only what was
 * written with the matching method in the same sequence, so adding a type here needs a matching
 * reader there.
 */
package com.galtador.mde.melody.collab.adm.common.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.io.IOException;
import java.util.Collection;

import org.eclipse.emf.cdo.common.branch.CDOBranch;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.net4j.util.io.ExtendedDataOutput;

public interface IRemoteAdminDataOutput extends ExtendedDataOutput {

	void writeCDOLockAreaBuffer(CDOLockAreaBuffer buffer) throws IOException;

	void writeCDOLockAreaBuffers(Collection<CDOLockAreaBuffer> buffers) throws IOException;

	/**
	 * AcknowledgmentObject, ElementObject and UserDataObject also lay out their own fields in
	 * writeValue. For example, an acknowledgment writes a status boolean and writes its message
	 * only when the status is false.
	 */
	void writeAknowledgement(AcknowledgmentObject acknowledgment) throws IOException;
	
	void writeElement(ElementObject element) throws IOException;

	void writeElements(Collection<ElementObject> elements) throws IOException;

	void writeUserData(UserDataObject userData) throws IOException;

	void writeUsersData(Collection<UserDataObject> usersData) throws IOException;
	
	void writeCDOIDBuffer(CDOIDBuffer buffer) throws IOException;

	void writeCDOID(CDOID id) throws IOException;

	void writeCDOBranch(CDOBranch branch) throws IOException;
	
	void writeCDOIDEObjectBuffer(CDOIDEObjectBuffer buffer) throws IOException;

	void writeCDOIDEObjectBuffers(Collection<CDOIDEObjectBuffer> buffers) throws IOException;
}
