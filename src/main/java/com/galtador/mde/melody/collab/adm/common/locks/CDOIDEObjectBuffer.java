package com.galtador.mde.melody.collab.adm.common.locks;

import com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager;
import org.eclipse.emf.ecore.EObject;

/**
 * A buffer which allows wrapping an eObject with its CDOId.
 */
public class CDOIDEObjectBuffer implements IRemoteAdminObject {

	/**
	 * The CDOId.
	 */
	protected CDOID cdoId;

	/**
	 * The buffered object.
	 */
	protected EObject eObject;

	/*
	 * The buffered object's label text.
	 */
	protected String labelText;

	/**
	 * The buffered object's image.
	 */
	protected Object labelImage;

	/**
	 * The buffered object's lock grade.
	 */
	protected IDurableLockingManager.LockGrade _lockGrade;

	/**
	 * Private constructor (call needed for read() only).
	 */
	private CDOIDEObjectBuffer() {
		super();
	}

	/**
	 * Complete constructor.
	 */
	public CDOIDEObjectBuffer(CDOID cdoId, EObject eObject) {
		super();
		// A null id fails here at once. readValue also goes through this constructor, so a null
		// CDOID read from the stream raises a runtime assertion error, which read() does not
		// catch.
		Assert.isNotNull(cdoId);
		this.cdoId = cdoId;
		this.eObject = eObject;
	}

	/**
	 * Static method for reading Buffer from socket IO.
	 */
	public static CDOIDEObjectBuffer read(IRemoteAdminDataInput in) {
		CDOIDEObjectBuffer result = null;
		if (in != null) {
			result = new CDOIDEObjectBuffer();
			try {
				// readValue builds a new buffer and does not fill this one, so its result replaces
				// the placeholder instance.
				result = (CDOIDEObjectBuffer) result.readValue(in);
			} catch (IOException exception) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * Only the CDOID and the object are read, in the same order writeValue writes them. Label
	 * text, label image and lock grade are not transferred and are null on the receiving side.
	 */
	public Object readValue(IRemoteAdminDataInput in) throws IOException {
		CDOIDEObjectBuffer result = null;
		if (in != null) {
			CDOID cdoId = in.readCDOID();
			// The cast throws a ClassCastException if the stream holds something other than an
			// EObject.
			EObject eObject = (EObject) in.readObject();
			result = new CDOIDEObjectBuffer(cdoId, eObject);
		}
		return result;
	}

	public void writeValue(IRemoteAdminDataOutput out) throws IOException {
		if (out != null) {
			out.writeCDOID(cdoId);
			out.writeObject(eObject);
		}
	}

	public CDOID getCdoId() {
		return cdoId;
	}

	public EObject geteObject() {
		return eObject;
	}

	/**
	 * Sets the eObject.
	 * @param eObject the eObject.
	 */
	public void seteObject(EObject eObject) {
		this.eObject = eObject;
	}

	/**
	 * Returns the lockGrade.
	 * @return the lockGrade.
	 */
	public IDurableLockingManager.LockGrade getLockGrade() {
		return _lockGrade;
	}

	/**
	 * Sets the lockGrade.
	 * @param lockGrade the lockGrade.
	 */
	public void setLockGrade(IDurableLockingManager.LockGrade lockGrade) {
		_lockGrade = lockGrade;
	}

	/**
	 * Returns the labelText.
	 * @return the labelText.
	 */
	public String getLabelText() {
		return labelText;
	}

	/**
	 * Sets the labelText.
	 * @param labelText the labelText.
	 */
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	/**
	 * Returns the labelImage.
	 * @return the labelImage.
	 */
	public Object getLabelImage() {
		return labelImage;
	}

	/**
	 * Sets the labelImage.
	 * @param labelImage the labelImage.
	 */
	public void setLabelImage(Object labelImage) {
		this.labelImage = labelImage;
	}

}
