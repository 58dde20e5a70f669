package com.galtador.mde.melody.collab.adm.common.net4j;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.common.protocol.impl.RemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.impl.RemoteAdminDataOutput;

import java.io.IOException;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Abstract Request with confirmation base class. Based on net4j RequestWithConfirmation but using types from ARA
 * to offer our protocol like behaviour.
 */
public abstract class AbstractRemoteAdminRequestWithConfirmation<T> extends RequestWithConfirmation<T> {

	/**
	 * Sends on the given protocol under the given signal ID, which the receiving indication must
	 * share.
	 */
	public AbstractRemoteAdminRequestWithConfirmation(SignalProtocol<?> protocol, short signalID) {
		super(protocol, signalID);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.net4j.signal.RequestWithConfirmation#requesting(org.eclipse.net4j.util.io.ExtendedDataOutputStream)
	 */
	@Override
	protected final void requesting(ExtendedDataOutputStream out) throws Exception {
		// Final, so subclasses only write through the ARA output type. The payload written here is
		// what the matching indication reads.
		requesting(new RemoteAdminDataOutput(out));
	}

	/**
	 * Request part using only type offered by ARA.
	 * @param out
	 * @throws IOException
	 */
	protected abstract void requesting(IRemoteAdminDataOutput out) throws IOException;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.net4j.signal.RequestWithConfirmation#confirming(org.eclipse.net4j.util.io.ExtendedDataInputStream)
	 */
	@Override
	protected final T confirming(ExtendedDataInputStream in) throws Exception {
		// The value the subclass returns becomes the result handed back to the caller that sent
		// this request.
		return confirming(new RemoteAdminDataInput(in));
	}

	/**
	 * Confirmation part using only type offered by ARA.
	 */
	protected abstract T confirming(IRemoteAdminDataInput in) throws IOException;
}
