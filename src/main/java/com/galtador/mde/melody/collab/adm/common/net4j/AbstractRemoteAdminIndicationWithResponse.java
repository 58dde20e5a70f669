package com.galtador.mde.melody.collab.adm.common.net4j;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.common.protocol.impl.RemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.impl.RemoteAdminDataOutput;

import java.io.IOException;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Abstract Indication with response base class. Based on net4j IndicationWithResponse but using types from ARA
 * to offer our protocol like behaviour.
 */
public abstract class AbstractRemoteAdminIndicationWithResponse extends IndicationWithResponse {

	/**
	 * Registers this indication in the given protocol under the given signal ID.
	 */
	public AbstractRemoteAdminIndicationWithResponse(SignalProtocol<?> protocol, short signalID) {
		super(protocol, signalID);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.net4j.signal.IndicationWithResponse#indicating(org.eclipse.net4j.util.io.ExtendedDataInputStream)
	 */
	@Override
	protected final void indicating(ExtendedDataInputStream in) throws Exception {
		// Final, so subclasses only see the ARA input type. The net4j stream is wrapped again on
		// each call, and indicating runs before responding for the same signal.
		indicating(new RemoteAdminDataInput(in));
	}

	/**
	 * Indication part using only type offered by ARA.
	 * @param in
	 * @throws IOException
	 */
	protected abstract void indicating(IRemoteAdminDataInput in) throws IOException;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.net4j.signal.IndicationWithResponse#responding(org.eclipse.net4j.util.io.ExtendedDataOutputStream)
	 */
	@Override
	protected final void responding(ExtendedDataOutputStream out) throws Exception {
		// Final for the same reason. What the subclass writes here is the response that the
		// requesting side reads in its confirming method.
		responding(new RemoteAdminDataOutput(out));
	}

	/**
	 * Response part using only type offered by ARA.
	 * @param out
	 * @throws IOException
	 */
	protected abstract void responding(IRemoteAdminDataOutput out) throws IOException;
}
