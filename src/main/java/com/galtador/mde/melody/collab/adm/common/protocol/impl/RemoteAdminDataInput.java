/*
 * Decodes the remote-admin wire format from a Net4j ExtendedDataInput, mirroring
 * RemoteAdminDataOutput field for field. Single values are read by handing this stream to each
 * value type's static read method. Lists are read as an int count followed by that many values.
 * CDO identifiers are read by wrapping the same underlying delegate in a CDO data input. Branches
 * are read back from their integer ID. Reads must follow the exact order the peer wrote them,
 * because nothing in the stream marks where one value ends.
 */
package com.galtador.mde.melody.collab.adm.common.protocol.impl;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.cdo.common.branch.CDOBranch;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.internal.common.bundle.OM;
import org.eclipse.emf.cdo.spi.common.branch.CDOBranchUtil;
import org.eclipse.emf.cdo.spi.common.protocol.CDODataInputImpl;
import org.eclipse.net4j.util.io.ExtendedDataInput;
import org.eclipse.net4j.util.om.trace.ContextTracer;

public class RemoteAdminDataInput extends ExtendedDataInput.Delegating implements IRemoteAdminDataInput {

  /**
   * Tracer bound to CDO's protocol debug option, with CDODataInputImpl as its context class.
   */
  private static final ContextTracer TRACER = new ContextTracer(OM.DEBUG_PROTOCOL, CDODataInputImpl.class);

  /**
   * Every primitive read is forwarded to the delegate, so this object keeps no buffering or state
   * of its own, and the caller keeps ownership of the stream.
   */
  public RemoteAdminDataInput(ExtendedDataInput delegate) {
    super(delegate);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readCDOLockAreaBuffer()
   */
  public CDOLockAreaBuffer readCDOLockAreaBuffer() throws IOException {
    return CDOLockAreaBuffer.read(this);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readCDOLockAreaBuffers()
   */
  public List<CDOLockAreaBuffer> readCDOLockAreaBuffers() throws IOException {
    // The list is prefixed by an int count written by writeCDOLockAreaBuffers on the sending side;
    // a count of zero or a negative count leaves the loop unentered and yields an empty list.
    int nbLockAreaBuffer = readInt();

    List<CDOLockAreaBuffer> result = new ArrayList<CDOLockAreaBuffer>();
    CDOLockAreaBuffer current = null;

    for (int i = 0; i < nbLockAreaBuffer; i++) {
      current = readCDOLockAreaBuffer();
      // A null from the element reader is dropped rather than stored, so the result can be shorter
      // than the count: a count of 3 with one null read gives a list of 2, yet all 3 entries are
      // still consumed from the stream.
      if (current != null) {
        result.add(current);
      }
    }

    return result;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readCDOIDEObjectBuffer()
   */
  @Override
  public CDOIDEObjectBuffer readCDOIDEObjectBuffer() throws IOException {
    return CDOIDEObjectBuffer.read(this);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readCDOIDEObjectBuffers()
   */
  @Override
  public List<CDOIDEObjectBuffer> readCDOIDEObjectBuffers() throws IOException {
    // Same layout as the lock-area list: an int count, then each buffer read in turn, with null
    // entries skipped.
    int nbCDOIDEObjectBuffers = readInt();

    List<CDOIDEObjectBuffer> result = new ArrayList<CDOIDEObjectBuffer>();
    CDOIDEObjectBuffer current = null;

    for (int i = 0; i < nbCDOIDEObjectBuffers; i++) {
      current = readCDOIDEObjectBuffer();
      if (current != null) {
        result.add(current);
      }
    }

    return result;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readAknowledgement()
   */
  public AcknowledgmentObject readAknowledgement() throws IOException {
    return AcknowledgmentObject.read(this);
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readUserData()
   */
  public UserDataObject readUserData() throws IOException {
    return UserDataObject.read(this);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readUsersData()
   */
  public List<UserDataObject> readUsersData() throws IOException {
    // Count-prefixed like the other lists; each user entry is decoded by readUserData, and nulls
    // are not kept.
    int nbUsersData = readInt();

    List<UserDataObject> result = new ArrayList<UserDataObject>();
    UserDataObject current = null;

    for (int i = 0; i < nbUsersData; i++) {
      current = readUserData();
      if (current != null) {
        result.add(current);
      }
    }

    return result;
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readElement()
   */
  public ElementObject readElement() throws IOException {
    return ElementObject.read(this);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readCDOIDBuffer()
   */
  public CDOIDBuffer readCDOIDBuffer() throws IOException {
    return CDOIDBuffer.read(this);
  }

  /*
   * (non-Javadoc)
   * @see com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readElements()
   */
  public List<ElementObject> readElements() throws IOException {
    // Count-prefixed element list; the count fixes how many reads happen, independent of how many
    // non-null elements end up in the result.
    int nbElements = readInt();

    List<ElementObject> result = new ArrayList<ElementObject>();
    ElementObject current = null;

    for (int i = 0; i < nbElements; i++) {
      current = readElement();
      if (current != null) {
        result.add(current);
      }
    }

    return result;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readCDOID()
   */
  public CDOID readCDOID() throws IOException {
    // The CDO reader is built on the raw delegate rather than on this wrapper; it still consumes
    // from the same underlying stream, matching writeCDOID on the output side.
    return CDOIDUtil.read(new CDODataInputImpl.Default(getDelegate()));
  }

  /*
   * (non-Javadoc)
   * @see
   * com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput#readCDOBranch()
   */
  public CDOBranch readCDOBranch() throws IOException {
    // Only the branch's int ID travels on the wire, as written by writeCDOBranch.
    int branchID = readInt();
    // A new branch manager is created on every call, so no branch lookup state is shared between
    // reads.
    return (CDOBranchUtil.createBranchManager().getBranch(branchID));
  }

}
