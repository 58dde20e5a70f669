/*
 * Tests one round trip of the add-user signal over the JVM transport. The test registers a server
 * protocol factory whose protocol answers SIGNAL_ID with an AddUserIndication, then opens a client
 * protocol on the "admin" connector. AddUserRequest writes the user, the indication reads it and
 * responds with a refusing acknowledgment built from that user, and the request reads the
 * acknowledgment back. The assertions check both the status and the message.
 */
package com.galtador.mde.melody.collab.adm.common.net4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminProtocolConstants;

import java.io.IOException;

import org.eclipse.net4j.Net4jUtil;
import org.eclipse.net4j.jvm.JVMUtil;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.signal.SignalReactor;
import org.eclipse.net4j.util.container.ContainerUtil;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.lifecycle.LifecycleUtil;
import org.eclipse.spi.net4j.ServerProtocolFactory;
import org.junit.Test;

/**
 * An admin request and indication, written as the admin client and server write them, exchanging
 * objects over Net4j's JVM transport.
 */
public class RemoteAdminSignalTest {

	/**
	 * Both the request and the indication are built with this ID. The server protocol compares
	 * incoming signals against it to pick AddUserIndication.
	 */
	private static final short SIGNAL_ID = IRemoteAdminProtocolConstants.SIGNAL_ID_USERS_MANAGEMENT__ADD_USER;

	/** The client's side: sends a user and returns the server's acknowledgment. */
	private static class AddUserRequest extends AbstractRemoteAdminRequestWithConfirmation<AcknowledgmentObject> {
		private final UserDataObject user;

		AddUserRequest(SignalProtocol<?> protocol, UserDataObject user) {
			super(protocol, SIGNAL_ID);
			this.user = user;
		}

		@Override
		protected void requesting(IRemoteAdminDataOutput out) throws IOException {
			out.writeUserData(user);
		}

		@Override
		protected AcknowledgmentObject confirming(IRemoteAdminDataInput in) throws IOException {
			return in.readAknowledgement();
		}
	}

	/** The server's side: refuses the user it was sent, naming it and its password length. */
	private static class AddUserIndication extends AbstractRemoteAdminIndicationWithResponse {
		private UserDataObject user;

		AddUserIndication(SignalProtocol<?> protocol) {
			super(protocol, SIGNAL_ID);
		}

		@Override
		protected void indicating(IRemoteAdminDataInput in) throws IOException {
			user = in.readUserData();
		}

		@Override
		protected void responding(IRemoteAdminDataOutput out) throws IOException {
			// For user "bob" with password "pwd", the message is "bob exists, 3". Matching that
			// text shows the user ID and the full password length both arrived.
			out.writeAknowledgement(new AcknowledgmentObject(false, user.getUserID() + " exists, " + user.getPassword().length));
		}
	}

	@Test
	public void requestReachesTheIndicationAndReturnsItsResponse() throws Exception {
		IManagedContainer container = ContainerUtil.createContainer();
		Net4jUtil.prepareContainer(container);
		JVMUtil.prepareContainer(container);
		container.registerFactory(new ServerProtocolFactory(IRemoteAdminProtocolConstants.PROTOCOL_NAME) {
			public Object create(String description) {
				return new SignalProtocol<Object>(IRemoteAdminProtocolConstants.PROTOCOL_NAME) {
					@Override
					protected SignalReactor createSignalReactor(short signalID) {
						// Any other signal ID falls back to the default reactor lookup.
						return signalID == SIGNAL_ID ? new AddUserIndication(this) : super.createSignalReactor(signalID);
					}
				};
			}
		});
		container.activate();
		try {
			// The acceptor must exist before the client opens the connector with the same name.
			JVMUtil.getAcceptor(container, "admin");
			SignalProtocol<Object> client = new SignalProtocol<Object>(IRemoteAdminProtocolConstants.PROTOCOL_NAME);
			client.open(JVMUtil.getConnector(container, "admin"));

			AcknowledgmentObject answer = new AddUserRequest(client, new UserDataObject("bob", "pwd".toCharArray())).send();

			assertFalse(answer.isStatusOk());
			assertEquals("bob exists, 3", answer.getMessage());
			// The client is closed only when the assertions pass, while the container is
			// deactivated in every case.
			client.close();
		} finally {
			LifecycleUtil.deactivate(container);
		}
	}
}
