package com.galtador.mde.melody.collab.adm.common.locks;

import com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager;
import org.eclipse.emf.cdo.common.util.CDOCommonUtil;
import org.eclipse.osgi.util.NLS;

/**
 * A CDOLockArea buffer wrapper to allow transfer through IO ports.
 */
public class CDOLockAreaBuffer implements IRemoteAdminObject {

	/**
	 * This durable locking ID is used to identify the durable locking.
	 */
	protected String _durableLockingID;

	/**
	 * The repository ID where the locks management takes place.
	 */
	protected String _repositoryID;

	/**
	 * This allows to know who is "lock area owner".
	 */
	protected String _userID;

	/**
	 * This allows to know which branch ID is locked.
	 */
	protected int _branchID;

	/**
	 * The time stamp.
	 */
	protected long _timeStamp;

	/**
	 * Indicate if the lock area is read only.
	 */
	protected boolean _isReadOnly;

	/**
	 * Contains all the lock objects linked to this area.
	 */
	protected Map<CDOID, IDurableLockingManager.LockGrade> _locks = new HashMap<CDOID, IDurableLockingManager.LockGrade>();

	/**
	 * Protected constructor (call needed for dump() and read() only).
	 */
	protected CDOLockAreaBuffer() {
		super();
	}

	/**
	 * Creates a buffer from the given lock area.
	 * @param lockArea lockedArea to put in buffer
	 * @param repositoryID
	 */
	public static CDOLockAreaBuffer dump(IDurableLockingManager.LockArea lockArea, String repositoryID) {
		CDOLockAreaBuffer result = null;
		if (lockArea != null) {
			// Returns null for a null lock area. Only the branch ID is kept, not the branch
			// object, so every field can be written as a plain value.
			result = new CDOLockAreaBuffer();
			result._durableLockingID = lockArea.getDurableLockingID();
			result._repositoryID = repositoryID;
			result._userID = lockArea.getUserID();
			result._branchID = lockArea.getBranch().getID();
			result._timeStamp = lockArea.getTimeStamp();
			result._isReadOnly = lockArea.isReadOnly();
			Map<CDOID, IDurableLockingManager.LockGrade> locks = lockArea.getLocks();
			if (locks != null && !locks.isEmpty()) {
				result._locks.putAll(locks);
			}
		}
		return result;
	}

	/**
	 * Static method for reading Buffer from socket IO.
	 */
	public static CDOLockAreaBuffer read(IRemoteAdminDataInput in) {
		CDOLockAreaBuffer result = null;
		if (in != null) {
			CDOLockAreaBuffer tmp = new CDOLockAreaBuffer();
			try {
				// An IOException from the stream gives null, never a partly read buffer.
				result = (CDOLockAreaBuffer) tmp.readValue(in);
			} catch (IOException exception) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * Reads the layout written by writeValue in the same order: locking ID, repository ID, user
	 * ID, branch ID, time stamp, read-only flag, then the lock count followed by that many CDOID
	 * and grade pairs. A null input gives null.
	 */
	public Object readValue(IRemoteAdminDataInput in) throws IOException {
		CDOLockAreaBuffer result = null;
		if (in != null) {
			result = new CDOLockAreaBuffer();
			result._durableLockingID = in.readString();
			result._repositoryID = in.readString();
			result._userID = in.readString();
			result._branchID = in.readInt();
			result._timeStamp = in.readLong();
			result._isReadOnly = in.readBoolean();
			// A new map on every read, so received locks are never mixed with earlier content.
			result._locks = new HashMap<CDOID, IDurableLockingManager.LockGrade>();
			int size = in.readInt();
			CDOID key = null;
			int value = 0;
			for (int i = 0; i < size; i++) {
				key = in.readCDOID();
				value = in.readInt();
				// Grades travel as their int value and are turned back with LockGrade.get. A CDOID
				// that appears twice keeps the last grade read.
				result._locks.put(key, IDurableLockingManager.LockGrade.get(value));
			}
		}
		return result;
	}

	public void writeValue(IRemoteAdminDataOutput out) throws IOException {
		if (out != null) {
			out.writeString(_durableLockingID);
			out.writeString(_repositoryID);
			out.writeString(_userID);
			out.writeInt(_branchID);
			out.writeLong(_timeStamp);
			out.writeBoolean(_isReadOnly);
			// The count goes first so the reader knows how many pairs follow. For example, with
			// two locks the stream holds 2, then two CDOID and int pairs. HashMap iteration order
			// is unspecified, which does not matter because the reader rebuilds a map.
			out.writeInt(_locks.size());
			Iterator<Map.Entry<CDOID, IDurableLockingManager.LockGrade>> it = _locks.entrySet().iterator();
			Map.Entry<CDOID, IDurableLockingManager.LockGrade> current = null;
			while (it.hasNext()) {
				current = it.next();
				out.writeCDOID(current.getKey());
				out.writeInt(current.getValue().getValue());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String result = "";
		result += NLS.bind(LockAreaMessages.toString_lockID, _durableLockingID);
		result += " " + NLS.bind(LockAreaMessages.toString_repositoryID, _repositoryID);
		result += " " + NLS.bind(LockAreaMessages.toString_userID, _userID);
		result += " " + NLS.bind(LockAreaMessages.toString_branchID, Long.toString(_branchID));
		result += " " + NLS.bind(LockAreaMessages.toString_timeStamp, CDOCommonUtil.formatTimeStamp(_timeStamp));
		result += " " + NLS.bind(LockAreaMessages.toString_isReadOnly, Boolean.toString(_isReadOnly));
		// "---" is shown when the locks map is null; dump and readValue always fill one, so only a
		// subclass can leave it null.
		result += " " + NLS.bind(LockAreaMessages.toString_locksSize, (_locks != null ? Integer.toString(_locks.size()) : "---"));
		return result;
	}

	/**
	 * Returns the lockID.
	 * @return the lockID.
	 */
	public String getDurableLockingID() {
		return _durableLockingID;
	}

	/**
	 * Returns the repositoryID.
	 * @return the repositoryID.
	 */
	public String getRepositoryID() {
		return _repositoryID;
	}

	/**
	 * Returns the userID.
	 * @return the userID.
	 */
	public String getUserID() {
		return _userID;
	}

	/**
	 * Returns the branchID.
	 * @return the branchID.
	 */
	public int getBranchID() {
		return _branchID;
	}

	/**
	 * Returns the timeStamp.
	 * @return the timeStamp.
	 */
	public long getTimeStamp() {
		return _timeStamp;
	}

	/**
	 * Returns the isReadOnly.
	 * @return the isReadOnly.
	 */
	public boolean isReadOnly() {
		return _isReadOnly;
	}

	/**
	 * Returns the locks.
	 * @return the locks.
	 */
	public Map<CDOID, IDurableLockingManager.LockGrade> getLocks() {
		return _locks;
	}

}
