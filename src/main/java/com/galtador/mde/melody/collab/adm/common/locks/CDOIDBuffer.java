package com.galtador.mde.melody.collab.adm.common.locks;

import com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;

import org.eclipse.emf.cdo.common.id.CDOID;

/**
 * A buffer which wraps a CDOId with its repositoryId and a branchId.
 */
public class CDOIDBuffer implements IRemoteAdminObject {

	/**
	 * The repository id.
	 */
	protected String repositoryId;
	/**
	 * The CDOId.
	 */
	protected CDOID cdoId;
	/**
	 * The branchId.
	 */
	protected int branchId;

	/**
	 * Protected constructor (call needed for read() only).
	 */
	protected CDOIDBuffer() {
		super();
	}

	/**
	 * Complete constructor.
	 */
	public CDOIDBuffer(String repo, CDOID id, int branch) {
		super();
		repositoryId = repo;
		cdoId = id;
		branchId = branch;
	}

	/**
	 * Static method for reading Buffer from socket IO.
	 */
	public static CDOIDBuffer read(IRemoteAdminDataInput in) {
		// Returns null when the input is null or when reading throws an IOException, so callers
		// must check the result instead of catching.
		CDOIDBuffer result = null;
		if (in != null) {
			// readValue is an instance method, so a placeholder instance is needed to call it. It
			// returns a fresh buffer and leaves this one unchanged.
			CDOIDBuffer tmp = new CDOIDBuffer();
			try {
				result = (CDOIDBuffer) tmp.readValue(in);
			} catch (IOException exception) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * The read order must match writeValue: repository id, CDOID, then branch id as an int. A null
	 * input gives null.
	 */
	public Object readValue(IRemoteAdminDataInput in) throws IOException {
		CDOIDBuffer result = null;
		if (in != null) {
			result = new CDOIDBuffer();
			result.repositoryId = in.readString();
			result.cdoId = in.readCDOID();
			result.branchId = in.readInt();
		}
		return result;
	}

	public void writeValue(IRemoteAdminDataOutput out) throws IOException {
		if (out != null) {
			out.writeString(repositoryId);
			out.writeCDOID(cdoId);
			out.writeInt(branchId);
		}
	}

	/**
	 * Returns the repositoryId.
	 * @return the repositoryId.
	 */
	public String getRepositoryId() {
		return repositoryId;
	}

	/**
	 * Returns the CDOId.
	 * @return the CDOId.
	 */
	public CDOID getCdoId() {
		return cdoId;
	}

	/**
	 * Returns the branchId.
	 * @return the branchId.
	 */
	public int getBranchId() {
		return branchId;
	}
}
