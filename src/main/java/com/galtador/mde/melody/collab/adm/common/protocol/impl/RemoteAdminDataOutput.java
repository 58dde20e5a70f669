/*
 * Encodes remote-admin protocol values onto a Net4j ExtendedDataOutput, in the exact layout
 * RemoteAdminDataInput reads back. Single values serialise themselves through their writeValue
 * method, given this stream. Collections are written as an int size followed by each item in
 * iteration order. CDO identifiers go through a CDO data output wrapped around the same delegate.
 * Branches are reduced to their int ID. The order in which callers invoke these writes defines the
 * message, so a reader must make the matching reads in the same sequence.
 */
package com.galtador.mde.melody.collab.adm.common.protocol.impl;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;
import java.util.Collection;

import org.eclipse.emf.cdo.common.branch.CDOBranch;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.internal.common.bundle.OM;
import org.eclipse.emf.cdo.spi.common.protocol.CDODataOutputImpl;
import org.eclipse.net4j.util.io.ExtendedDataOutput;
import org.eclipse.net4j.util.om.trace.ContextTracer;

public class RemoteAdminDataOutput extends ExtendedDataOutput.Delegating implements
    IRemoteAdminDataOutput {

  /**
   * Tracer tied to CDO's protocol debug option, using CDODataOutputImpl as its context class.
   */
  private static final ContextTracer TRACER = new ContextTracer(OM.DEBUG_PROTOCOL,
      CDODataOutputImpl.class);

  /**
   * Every primitive write goes straight to the delegate; this wrapper adds no buffering, and
   * flushing or closing stays with whoever owns the delegate.
   */
  public RemoteAdminDataOutput(ExtendedDataOutput delegate) {
    super(delegate);
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeCDOLockAreaBuffer
   * (com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer)
   */
  public void writeCDOLockAreaBuffer(CDOLockAreaBuffer lockArea) throws IOException {
    // The lock area writes its own fields onto this stream, so their layout must match what
    // CDOLockAreaBuffer.read consumes.
    lockArea.writeValue(this);

  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeCDOLockAreaBuffers
   * (java.util.Collection<com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer>)
   */
  public void writeCDOLockAreaBuffers(Collection<CDOLockAreaBuffer> lockAreas)
      throws IOException {
    // The size must be written before any item, because the reader uses it as its loop bound; a
    // collection of 2 produces the int 2 followed by two encoded buffers.
    int size = lockAreas.size();
    writeInt(size);

    // Items are dereferenced one by one, so the collection must hold no null entries and must not
    // change between size() and the end of iteration.
    for (CDOLockAreaBuffer current : lockAreas) {
      writeCDOLockAreaBuffer(current);
    }

  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeCDOIDEObjectBuffer
   * (com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer)
   */
  public void writeCDOIDEObjectBuffer(CDOIDEObjectBuffer cdoIdEObject)
      throws IOException {
    cdoIdEObject.writeValue(this);

  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeCDOIDEObjectBuffers
   * (java.util.Collection<com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer>)
   */
  public void writeCDOIDEObjectBuffers(Collection<CDOIDEObjectBuffer> cdoIdEObjects)
      throws IOException {
    // Same size-then-items layout, read back by readCDOIDEObjectBuffers.
    int size = cdoIdEObjects.size();
    writeInt(size);

    for (CDOIDEObjectBuffer current : cdoIdEObjects) {
      writeCDOIDEObjectBuffer(current);
    }

  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeAknowledgement
   * (com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject)
   */
  public void writeAknowledgement(AcknowledgmentObject acknowledgment)
      throws IOException {
    acknowledgment.writeValue(this);
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeUserData
   * (com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject)
   */
  public void writeUserData(UserDataObject userData) throws IOException {
    userData.writeValue(this);
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeUsersData
   * (java.util.Collection<com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject
   * >)
   */
  public void writeUsersData(Collection<UserDataObject> usersData) throws IOException {
    // Writes the user count, then each user through writeUserData, matching readUsersData.
    int size = usersData.size();
    writeInt(size);

    for (UserDataObject current : usersData) {
      writeUserData(current);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeElement
   * (com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject)
   */
  public void writeElement(ElementObject element) throws IOException {
    element.writeValue(this);
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeCDOIDBuffer
   * (com.galtador.mde.melody.collab.adm.common.locks.CDOIDBuffer)
   */
  public void writeCDOIDBuffer(CDOIDBuffer id) throws IOException {
    id.writeValue(this);
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeElements
   * (java.util.Collection<com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject
   * >)
   */
  public void writeElements(Collection<ElementObject> elements) throws IOException {
    // Count-prefixed element list, consumed by readElements in the same order.
    int size = elements.size();
    writeInt(size);

    for (ElementObject current : elements) {
      writeElement(current);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeCDOID(org.eclipse.emf.cdo.common.id.CDOID)
   */
  public void writeCDOID(CDOID id) throws IOException {
    // Wraps the raw delegate so CDOIDUtil writes the identifier in CDO's own encoding onto the
    // same underlying stream; readCDOID unwraps it the same way.
    CDOIDUtil.write(new CDODataOutputImpl(getDelegate()), id);
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput#
   * writeCDOBranch
   * (org.eclipse.emf.cdo.common.branch.CDOBranch)
   */
  public void writeCDOBranch(CDOBranch branch) throws IOException {
    // Only the branch ID is sent, so the receiving side must resolve the branch from that ID
    // alone; the branch must not be null.
    writeInt(branch.getID());
  }

}
