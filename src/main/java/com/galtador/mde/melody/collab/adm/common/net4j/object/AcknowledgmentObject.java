package com.galtador.mde.melody.collab.adm.common.net4j.object;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;

/**
 * 
 * <p>
 * This simple object allows to, read, write an acknowledgment object's representation:</br>
 * {@link Boolean booleanStatus} + optional {@link String error message}</br>
 *
 */
public class AcknowledgmentObject implements IRemoteAdminObject {

	// ATTRIBUTES
	private boolean _isStatusOk;
	private String _errorMessage;

	
	// CONSTRUCTORS
	/**
	 * Hidden constructor
	 */
	@SuppressWarnings("unused")
	private AcknowledgmentObject() {
		super();
		// Sets the default message so that the instance read() uses only to call readValue() never
		// holds a null message.
		_errorMessage = getDefaultMessage();		
	}

	/**
	 * Main constructor
	 * 
	 * @param status (boolean)
	 * @param errorMessage (optional, String), useful when status is ko (false)
	 */
	public AcknowledgmentObject(boolean status, String errorMessage) {
		super();
		
		_isStatusOk = status;
		// A null or empty message is replaced by getDefaultMessage(), so an ok acknowledgment
		// still carries the default text.
		_errorMessage = (errorMessage != null && !errorMessage.equals("") ? errorMessage : getDefaultMessage() );
	}
	
	// METHODS
	/**
	 * Return the status ok or not
	 * @return a boolean value (true is ok, false is ko)
	 */
	final public boolean isStatusOk() {
		return _isStatusOk;
	}
	
	/**
	 * Return the message
	 * @return a string which represents an message
	 */
	final public String getMessage() {
		return _errorMessage;
	}


	/**
	 * Read and return an {@link AcknowledgmentObject}. 
	 * @param '{@link IRemoteAdminDataInput in}' an {@link IRemoteAdminDataInput}, cannot be null otherwise, an null {@link AcknowledgmentObject} is returned.
	 * @return an valid {@link AcknowledgmentObject} if everything is ok, otherwise null.
	 */
	public static AcknowledgmentObject read(IRemoteAdminDataInput in) {
		AcknowledgmentObject result = null;
		if (in != null) {
			AcknowledgmentObject tmp = new AcknowledgmentObject();
			try {
				// readValue() returns a new object, so tmp only serves to make the call; if the
				// stream fails, read() returns null.
				result = (AcknowledgmentObject) tmp.readValue(in);
			} catch (IOException exception) {
				result = null;
			}
		}
		return result;
	}

	
	// INTERFACE METHODS
	/* (non-Javadoc)
	 * @see com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject#readValue(com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput)
	 */
	@Override
	public Object readValue(IRemoteAdminDataInput in) throws IOException {
		AcknowledgmentObject result = null;
		if (in != null) {
			boolean status = in.readBoolean();
			// The message is on the wire only when the status is false, matching writeValue(); an
			// ok status reads no string and gets the default message.
			final String message = (status ? "" : in.readString());
			
			result = new AcknowledgmentObject(status, message);
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject#writeValue(com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput)
	 */
	@Override
	public void writeValue(IRemoteAdminDataOutput out) throws IOException {
		if (out != null) {
			out.writeBoolean(_isStatusOk);
			// Same layout as readValue(): the boolean comes first, then the message only for a ko
			// status.
			if (_isStatusOk == false) {
				out.writeString(_errorMessage);
			}
		}
	}

	
	// HELPERS
	/**
	 * Return an error message's by default
	 * @return a String
	 */
	protected String getDefaultMessage() {
		return "---";
	}
}
